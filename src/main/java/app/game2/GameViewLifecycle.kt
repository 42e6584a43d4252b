package app.game2

import app.ui.effects.SwipeGestureListener
import com.dralelia.numbergame.game.MainView
import java.lang.ref.WeakReference

/**
 * The tutorial overlay's swipes: swipe left ends the first step only while active, swipe up ends
 * the tutorial only after it. Down and right do nothing.
 */
abstract class GameViewLifecycle constructor(view: MainView) : SwipeGestureListener(view.context) {
    /**
     * A weak reference keeps this listener from holding the view alive. Game calls are skipped
     * once it is gone.
     */
    private val viewRef: WeakReference<MainView> = WeakReference(view)
    private var active = true

    final override fun onSwipeUp() {
        if (active) return
        active = true
        viewRef.get()?.game?.helpMove(0, false)
        onTutorialDone()
    }

    final override fun onSwipeLeft() {
        if (active) {
            active = false
            viewRef.get()?.game?.helpMove(3, true)
            onFirstStepDone()
        }
    }

    final override fun onSwipeDown() {
        // ignore
    }

    final override fun onSwipeRight() {
        // ignore
    }

    abstract fun onFirstStepDone()
    abstract fun onTutorialDone()
}
