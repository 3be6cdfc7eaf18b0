/*
 * When the privacy dialog closes, this records the item as pending and asks the system for its
 * permissions. The item's code is passed as the request code, so a result can be matched back to
 * the item in `pendingRequests`.
 */
package app.permission

import android.app.Activity
import android.content.DialogInterface
import java.util.ArrayList

class PermissionDialogListener(
        private val tool: PermissionsTool,
        private val item: PermissionsTool.PermissionsItem
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        // Add PermissionsItem to pendingRequests
        tool.pendingRequests.add(item)

        // Request
        val permissionList = ArrayList<String>()
        item.permissions.forEach { permissionList.add(it.name) }
        (tool.context as Activity).apply {
            // The cast throws if the context is not an Activity. `runWithPermissions` attaches
            // this listener only after checking for an Activity.
            requestPermissions(permissionList.toTypedArray(), item.code)
        }
    }

}
