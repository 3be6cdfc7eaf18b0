package com.lorvavan.photocollagemakerpro.view.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Runs listener, if any, once the animation ends.
 */
class ScrollEndListener(private val listener: Runnable?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        listener?.run()
    }
}
