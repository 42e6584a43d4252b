package adapters

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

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
        view.background = GradientDrawable().apply {
            cornerRadius = view.resources.getDimension(radius)
            setColor(ContextCompat.getColor(view.context, color))
        }
    }

    /** 0 leaves the view without an image. */
    @JvmStatic
    fun setIconRes(view: ImageView, @DrawableRes icon: Int) {
        view.setImageResource(icon)
    }
}
