/*
 * Turns touch events on a view into four swipe callbacks that subclasses implement. onTouch feeds
 * every event to a GestureDetector. Its fling handler picks the dominant axis, checks distance and
 * speed, and calls the matching callback.
 */
package app.ui.effects

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

abstract class SwipeGestureListener(ctx: Context) : View.OnTouchListener {
    private val detector: GestureDetector

    abstract fun onSwipeLeft()
    abstract fun onSwipeRight()
    abstract fun onSwipeUp()
    abstract fun onSwipeDown()

    companion object {
        // Distance is in pixels and velocity in pixels per second, as reported for a fling; a
        // swipe must exceed both limits.
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }

    init {
        detector = GestureDetector(ctx, GestureHandler())
    }

    final override fun onTouch(v: View, event: MotionEvent): Boolean {
        return detector.onTouchEvent(event)
    }

    private inner class GestureHandler : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // Accepting the down event lets the detector keep tracking the gesture so it can
            // report the fling.
            return true
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            try {
                // Without a start event, the start is taken as 0.
                val diffY = e2.y - (e1?.y ?: 0f)
                val diffX = e2.x - (e1?.x ?: 0f)

                // Equal distances go to the vertical branch. For example, diffX -150, diffY 40 and
                // velocityX -800 call onSwipeLeft.
                if (abs(diffX) > abs(diffY)) {
                    if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight()
                        } else {
                            onSwipeLeft()
                        }
                        return true
                    }
                } else {
                    if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeDown()
                        } else {
                            onSwipeUp()
                        }
                        return true
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return false
        }
    }
}
