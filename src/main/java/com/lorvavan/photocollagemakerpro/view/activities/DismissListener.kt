/*
 * Dismisses whichever dialog it is attached to, with one shared instance reused for any dialog
 * button.
 */
package com.lorvavan.photocollagemakerpro.view.activities

import android.content.DialogInterface

class DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
    companion object {
        val instance = DismissListener()
    }
}
