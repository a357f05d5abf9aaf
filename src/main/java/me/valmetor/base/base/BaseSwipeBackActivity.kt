/*
 * Watches every touch before the views see it. A press inside the left edge band starts a velocity
 * tracker, and each move feeds it. On release, a long enough or fast enough rightward drag calls
 * onBackPressed and consumes the release. Any other gesture resets the state and passes on
 * unchanged.
 */
package me.valmetor.base.base

import android.view.MotionEvent
import android.view.VelocityTracker

/**
 * A screen the user can close by swiping right from its left edge, as with the back key.
 */
abstract class BaseSwipeBackActivity<T : BasePresenter<*>?> : BaseActivity<T>() {

    private var edgeDownX = -1f
    private var velocityTracker: VelocityTracker? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val edge = EDGE_DP * resources.displayMetrics.density
                // The band is 20 dp wide. At density 3 that is 60 px, so a press at x=50 starts a
                // swipe and a press at x=70 stores -1, meaning no swipe.
                edgeDownX = if (ev.x <= edge) ev.x else -1f
                velocityTracker?.recycle()
                velocityTracker = if (edgeDownX >= 0) VelocityTracker.obtain() else null
                velocityTracker?.addMovement(ev)
            }
            MotionEvent.ACTION_MOVE -> velocityTracker?.addMovement(ev)
            MotionEvent.ACTION_UP -> {
                val tracker = velocityTracker
                if (edgeDownX >= 0 && tracker != null) {
                    tracker.addMovement(ev)
                    tracker.computeCurrentVelocity(1000)
                    val dx = ev.x - edgeDownX
                    val width = window.decorView.width
                    // The velocity is in px per second because of computeCurrentVelocity(1000). On
                    // a 1080 px window, a drag past 360 px closes the screen, and so does any
                    // rightward drag faster than 1500 px/s.
                    if (dx > width / 3f || (dx > 0 && tracker.xVelocity > FLING_PX_PER_S)) {
                        endSwipe()
                        onBackPressed()
                        return true
                    }
                }
                endSwipe()
            }
            MotionEvent.ACTION_CANCEL -> endSwipe()
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun endSwipe() {
        edgeDownX = -1f
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private companion object {
        const val EDGE_DP = 20
        const val FLING_PX_PER_S = 1500f
    }
}
