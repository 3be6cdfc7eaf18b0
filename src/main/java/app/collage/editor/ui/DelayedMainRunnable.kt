package app.collage.editor.ui

import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_MainActivity

class DelayedMainRunnable(private val callback: MainActivityCallback) : Runnable {
    /**
     * When run, requests storage permission on the activity that the callback holds.
     */
    override fun run() {
        Ixtezo_MainActivity.requestStoragePermission(callback.`this$0`)
    }
}
