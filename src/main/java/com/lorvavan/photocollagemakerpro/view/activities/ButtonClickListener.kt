package com.lorvavan.photocollagemakerpro.view.activities

import android.content.Intent
import android.graphics.Bitmap
import android.view.View

import app.collage.editor.EditorHelper
import app.collage.editor.LogoHolder

/**
 * Top bar buttons of the editor: kind 0 is Back (asks before leaving), kind 1 is Save (flattens
 * the collage into LogoHolder and opens the preview).
 */
class ButtonClickListener(private val kind: Int, private val activity: Ixtezo_EditingActivity) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 0) {
            Ixtezo_EditingActivity.showExitAlertFor(activity)
        } else if (kind == 1) {
            // Pending text is applied and the sticker frames are cleared so they are not captured.
            activity.gotoMainPage()
            // The copy outlives the drawing cache, which the next capture destroys.
            LogoHolder.bitmap = EditorHelper.frameView!!.captureBitmap().copy(Bitmap.Config.ARGB_8888, false)
            activity.startActivity(Intent(activity, Ixtezo_PreviewActivity::class.java))
        }
    }
}
