package binding

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Binding adapters of the layouts' fixed styling.
 */
object BindingAdapters {

    /**
     * The panel drawable as the view's background, outlined in the given colour.
     */
    @JvmStatic
    fun setBackground(view: View, @DrawableRes drawableRes: Int, @ColorRes strokeColorRes: Int) {
        val drawable = ContextCompat.getDrawable(view.context, drawableRes)?.mutate()
        val strokeWidth = view.resources.displayMetrics.density.toInt().coerceAtLeast(1)
        (drawable as? GradientDrawable)?.setStroke(strokeWidth, ContextCompat.getColor(view.context, strokeColorRes))
        view.background = drawable
    }
}
