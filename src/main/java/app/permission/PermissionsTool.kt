/*
 * Gates an action behind runtime permissions. `runWithPermissions` wraps the action and its
 * permissions in a `PermissionsItem`. On Android M and above, with a required permission missing,
 * it shows a `PrivacyDialog` whose dismissal hands the item to `PermissionDialogListener`, which
 * requests the permissions. Otherwise the action runs at once. In the code here, `pendingRequests`
 * is only ever added to, and the action is not run after a grant.
 */
package app.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import app.privacy.dialog.PrivacyDialog
import java.util.ArrayList

class PermissionsTool(
        val context: Context,
        private val urlResId: Int) {

    /**
     * One dialog per tool is reused for every call, so its dismiss listener is replaced each time
     * it is shown.
     */
    private var dialog: PrivacyDialog = PrivacyDialog(context, urlResId)
    val pendingRequests = ArrayList<PermissionsItem>()

    // An importance indicates whether it is a must-need permission (true) or not (false)
    fun needsPermissions(vararg permissions: PermissionImportance): Boolean{
        // Below Android M this always returns false, because permissions are granted at install
        // time there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // filter must-need permissions
            val permissionsList = permissions.toList()
                    .filter { it.importance }

            // Only required permissions are counted. For example, with two required permissions
            // and one granted, 1 < 2 returns true. Optional ones never cause a true result, and a
            // call with no required permissions gives 0 < 0, which is false.
            val checked = permissionsList
                            .count {
                    context.checkSelfPermission(it.name) == PackageManager.PERMISSION_GRANTED
                }

            if (checked < permissionsList.size) return true
        }
        return false
    }

    fun runWithPermissions(function: () -> Unit,
                           code: Int,
                           vararg permissions: PermissionImportance) {
        val item = PermissionsItem(
                function = function,
                code = code,
                permissions = permissions)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && needsPermissions(*item.permissions)) {
            if (context is Activity) {
                // Any exception from setting up or showing the dialog is swallowed, and the
                // function is not run.
                try {
                    dialog.also {
                        // If the dialog is already showing, this request is dropped and its
                        // function does not run.
                        if (!it.isShowing) {
                            it.apply {
                                setOnDismissListener(PermissionDialogListener(
                                        tool = this@PermissionsTool,
                                        item = item))
                                show()
                            }
                        }
                    }
                } catch (e: Exception) {}
            } else {
                Log.e("PermissionsTool", "runWithPermissions: context is not Activity")
            }
        } else {
            // This branch runs the action immediately, either below M or when every required
            // permission is granted. Optional permissions are not requested here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.e("PermissionsTool", "runWithPermissions: Go")
            }
            item.function()
        }
    }

    /* Data Class */
    data class PermissionsItem(
            val function: () -> Unit,
            val code: Int,
            val permissions: Array<out PermissionImportance>
    ) {
        // permissions are compared by content
        override fun equals(other: Any?): Boolean {
            // The function is compared by its own `equals`, while `permissions` is compared by
            // content rather than by array identity.
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as PermissionsItem

            if (function != other.function) return false
            if (code != other.code) return false
            if (!permissions.contentEquals(other.permissions)) return false

            return true
        }

        override fun hashCode(): Int {
            // This combines the same fields as `equals`, using the array's content hash, so equal
            // items hash alike.
            var result = function.hashCode()
            result = 31 * result + code
            result = 31 * result + permissions.contentHashCode()
            return result
        }
    }

    /**
     *  When PermissionImportance is used in arguments, change the second parameter to false (not required) or true (required)
     *  e.g. [TYPE: PermissionImportance("name", true)]
     */
    data class PermissionImportance(val name: String, val importance: Boolean)
    // e.g. (Manifest.permission.WRITE_EXTERNAL_STORAGE, true)

}
