package photo.collage.view.complex

import android.view.GestureDetector
import android.view.MotionEvent

import app.collage.editor.EditorHelper

/**
 * Single tap and double tap gesture listener that passes confirmed single taps
 * to the layout to determine what was tapped
 */
class TapGestureListener(layout: LayerLayout) : GestureDetector.SimpleOnGestureListener() {
    val layout: LayerLayout

    /**
     * Confirmed single taps arrive only after the double-tap timeout, so a double tap never opens
     * a popup.
     */
    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        if (EditorHelper.currentFragment != null) {
            return false
        }
        layout.checkPressedPopUp(event)
        return super.onSingleTapConfirmed(event)
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        // The default returns false, so a double tap triggers nothing here.
        return super.onDoubleTap(event)
    }

    init {
        this.layout = layout
    }
}
