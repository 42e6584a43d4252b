package views

import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * The drawable as the background, tinted with the colour; each view gets its own copy.
 */
fun TextView.setDrawableTint(@DrawableRes drawableRes: Int, @ColorInt color: Int) {
    background = ContextCompat.getDrawable(context, drawableRes)?.mutate()?.also {
        DrawableCompat.setTint(it, color)
    }
}
