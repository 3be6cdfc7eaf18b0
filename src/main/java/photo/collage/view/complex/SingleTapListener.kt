package photo.collage.view.complex

import android.view.GestureDetector
import android.view.MotionEvent

import app.collage.editor.EditorHelper

/**
 * Passes confirmed single taps to the layout while no fragment is shown
 */
class SingleTapListener(layout: LayerLayout) : GestureDetector.SimpleOnGestureListener() {
    val layout: LayerLayout

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        // While a fragment is shown, taps are consumed without opening a cell popup.
        if (EditorHelper.currentFragment != null) {
            return false
        }
        layout.checkPressedPopUp(event)
        return super.onSingleTapConfirmed(event)
    }

    init {
        this.layout = layout
    }
}
