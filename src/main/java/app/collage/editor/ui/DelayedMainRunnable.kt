package app.collage.editor.ui

import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_MainActivity

class DelayedMainRunnable(private val activity: Ixtezo_MainActivity) : Runnable {
    /**
     * When run, requests storage permission on the activity.
     */
    override fun run() {
        Ixtezo_MainActivity.requestStoragePermission(activity)
    }
}
