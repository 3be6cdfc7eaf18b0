/*
 * Logs a failed Firestore read, tagged with the class name of the given logger.
 */
package app.firestore

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

class AppsFailureListener(
        private val source: AppsLogger
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        Log.e(source::class.java.name, "error: ${e.message}")
    }

}
