/*
 * Plays a scroll hint on the editing bar. Once the runnable posted to svEditingContainer runs and
 * a further 500 ms pass, it animates scrollX to the width of llEditingBarScrollable. When that
 * animation calls back, it waits another 500 ms and scrolls back to 0. Each step is nested in the
 * previous step's callback, which keeps the order fixed.
 */
package app.collage.editor.ui

import android.os.Handler
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import com.lorvavan.photocollagemakerpro.R
import com.lorvavan.photocollagemakerpro.view.activities.Ixtezo_EditingActivity

class ScrollToEditingBarRunnable(private val activity: Ixtezo_EditingActivity) : Runnable {
    override fun run() {
        (activity.findViewById<View>(R.id.svEditingContainer) as HorizontalScrollView).post(object : Runnable {
            override fun run() {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        activity.animateScrollX((activity.findViewById<View>(R.id.llEditingBarScrollable) as LinearLayout).width,
                            object : Runnable {
                                override fun run() {
                                    Handler().postDelayed(object : Runnable {
                                        override fun run() {
                                            activity.animateScrollX(0)
                                        }
                                    }, 500)
                                }
                            })
                    }
                }, 500)
            }
        })
    }
}
