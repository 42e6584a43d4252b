package adapters

import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import viewextensions.setRoundedBackgroundRes

/**
 * What the bindings set on their views.
 */
object BindingAdapters {

    /** Hidden views take no space. */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.isVisible = visible
    }

    /** A solid background in the colour with corners of the given radius. */
    @JvmStatic
    fun setRoundedBackground(view: View, @DimenRes radius: Int, @ColorRes color: Int) {
        view.setRoundedBackgroundRes(radius, color)
    }

    /** 0 leaves the view without an image. */
    @JvmStatic
    fun setIconRes(view: ImageView, @DrawableRes icon: Int) {
        view.setImageResource(icon)
    }
}
