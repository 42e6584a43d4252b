/*
 * Starts common view animations: a decelerating number counter for a TextView, an endless scale
 * pulse, and alpha fades. Each helper returns early, with null where it returns a value, when
 * given a null view. The counter and pulse animators start at once and are returned so callers can
 * cancel them, while the fades report completion through AnimationEndListener.
 */
package app.ui.effects

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import java.util.Locale

object AnimationHelper {

    fun animateCounter(
        tv: TextView?,
        fromValue: Int,
        toValue: Int,
        format: String = "%s",
        postfix: String = "",
        duration: Long = 2000L
    ): Animator? {
        if (tv == null) return null
        val animator = ValueAnimator.ofInt(fromValue, toValue)
        animator.duration = duration
        animator.interpolator = DecelerateInterpolator()
        // Each frame rewrites the text with the current integer, so the label moves from fromValue
        // to toValue, fast at first and slowing near the end.
        animator.addUpdateListener { updateCounterText(tv, format, postfix, it) }
        animator.start()
        return animator
    }

    private fun updateCounterText(
        tv: TextView,
        format: String,
        postfix: String,
        animation: ValueAnimator
    ) {
        // The postfix is joined to the number before formatting, so both fill the single %s:
        // format "Score: %s", value 120 and postfix " pts" give "Score: 120 pts".
        tv.text = String.format(Locale.ENGLISH, format, animation.animatedValue.toString()+postfix)
    }

    @JvmStatic
    fun pulseView(
        v: View?,
        scale: Float,
        pulseTime: Int
    ): ObjectAnimator? {
        return startPulse(v, scale, pulseTime, 0)
    }

    private fun startPulse(
        v: View?,
        scale: Float,
        pulseTime: Int,
        startDelay: Long
    ): ObjectAnimator? {
        if (v == null) return null
        val anim = ObjectAnimator.ofPropertyValuesHolder(
            v,
            PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, scale)
        )
        anim.duration = pulseTime.toLong()
        anim.repeatMode = ObjectAnimator.REVERSE
        // Scaling to scale and back repeats forever until the returned animator is cancelled; for
        // example, scale 1.1 with pulseTime 500 grows over 500 ms and shrinks over 500 ms.
        anim.repeatCount = ObjectAnimator.INFINITE
        anim.startDelay = startDelay
        anim.start()
        return anim
    }

    fun fadeOut(v: View?, duration: Long, listener: AnimationEndListener?, fillAfter: Boolean) {
        if (v == null) return
        val anim = AlphaAnimation(1.0f, 0.0f)
        anim.duration = duration
        // Alpha view animations do not change the view's alpha property, so without fillAfter the
        // view shows fully again when the animation ends.
        anim.fillAfter = fillAfter
        anim.setAnimationListener(listener)
        v.startAnimation(anim)
    }

    fun fadeIn(v: View?, duration: Long, listener: AnimationEndListener? = null) {
        if (v == null) return
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.duration = duration
        anim.fillAfter = true
        anim.setAnimationListener(listener)
        v.startAnimation(anim)
    }



    /**
     * Adapts a lambda to Animation.AnimationListener, calling it only when an animation ends.
     */
    class AnimationEndListener(private val listener: () -> Unit) : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            listener()
        }

        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
    }
}
