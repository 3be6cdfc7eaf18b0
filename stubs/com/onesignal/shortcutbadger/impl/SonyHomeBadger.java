// Stand-in for ShortcutBadger's Sony launcher badger (not served here): named only as a
// parameter type by app.badge.sony.SonyBadgeQueryHandler, which never uses it.
package com.onesignal.shortcutbadger.impl;

public class SonyHomeBadger {
}
