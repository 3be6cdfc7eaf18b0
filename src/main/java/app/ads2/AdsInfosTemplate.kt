/*
 * Holds a mutable enabled flag and three optional ad code strings.
 */
package app.ads2

data class AdsInfosTemplate(
    var isEnabled: Boolean,
    var bannerCode: String?,
    var interCode: String?,
    var nativeCode: String?
)
