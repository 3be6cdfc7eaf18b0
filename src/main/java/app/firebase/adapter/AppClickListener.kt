/*
 * Click handler that opens its URL with an ACTION_VIEW intent started through the adapter's
 * context.
 */
package app.firebase.adapter

import android.content.Intent
import android.net.Uri
import android.view.View

class AppClickListener(
        val adapter: FirebaseAppAdapter,
        val url: String
) : View.OnClickListener {

    override fun onClick(view: View) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // An ActivityNotFoundException when no app handles the URI lands in the catch below.
            adapter.mContext.startActivity(intent)
        } catch (e: Exception) {
            // opening the link is best effort, failures are ignored
        }
    }

}
