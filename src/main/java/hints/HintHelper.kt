package hints

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.doOnLayout
import app.ui.effects.AnimationHelper

/**
 * A hint bubble by an anchor view inside the screen's root layout.
 */
object HintHelper {

    /**
     * Adds the hint to root when it is not there yet and places it centred over the anchor, or
     * under it when [below]; [animate] fades it in.
     */
    @JvmStatic
    fun showHint(root: ViewGroup, hint: TextView, @StringRes message: Int, anchor: View, below: Boolean, animate: Boolean) {
        hint.setText(message)
        if (hint.parent == null) {
            root.addView(hint)
        }
        hint.visibility = View.VISIBLE
        hint.doOnLayout {
            val bounds = Rect()
            anchor.getDrawingRect(bounds)
            root.offsetDescendantRectToMyCoords(anchor, bounds)
            val maxX = (root.width - hint.width).coerceAtLeast(0).toFloat()
            hint.x = (bounds.centerX() - hint.width / 2f).coerceIn(0f, maxX)
            hint.y = if (below) bounds.bottom.toFloat() else (bounds.top - hint.height).toFloat()
        }
        if (animate) {
            AnimationHelper.fadeIn(hint, 300L, null)
        }
    }

    @JvmStatic
    fun hideHint(root: ViewGroup, hint: TextView) {
        hint.clearAnimation()
        root.removeView(hint)
    }
}
