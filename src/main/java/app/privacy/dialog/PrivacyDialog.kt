/*
 * Privacy dialog in which the go button dismisses it and tapping the privacy text opens the URL
 * from a string resource with an ACTION_VIEW intent.
 */
package app.privacy.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import app.library.funcs.R

class PrivacyDialog(
        context: Context,
        urlResId: Int
) : Dialog(context, R.style.PrivacyDialog) {

    init {
        setContentView(R.layout.ixtezo_dialog_privacy)
        findViewById<View>(R.id.btnGo).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.tvPrivacy).setOnClickListener {
            // -1 marks a missing URL resource; then only an error is logged and nothing opens.
            if (urlResId != -1) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(context.getString(urlResId))
                context.startActivity(intent)
            } else Log.e(this.javaClass.name, "PrivacyDialog: Privacy URL is null")
        }
    }

}
