package app.library.ads.nativead

/**
 * Style overrides for TemplateAdView; the template's own look is used, so it holds none.
 */
class NativeAdStyles
