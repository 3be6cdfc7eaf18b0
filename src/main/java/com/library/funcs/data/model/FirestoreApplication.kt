package com.library.funcs.data.model

/**
 * One app of the "CollageNewApps" collection. The order name, icon, link matters: the adapter
 * destructures it. type is "recommended_apps" or "other_apps".
 */
data class FirestoreApplication(
    var name: String = "",
    var icon: String = "",
    var link: String = "",
    var type: String = ""
)
