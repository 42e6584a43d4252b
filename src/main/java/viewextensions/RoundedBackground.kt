/*
 * Gives a view a new filled, rounded GradientDrawable background; the resource variant resolves
 * the colour resource and passes the result to the colour-int variant.
 */
package viewextensions

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat

/**
 * A rounded background of the given corner radius in the given colour.
 */
fun View.setRoundedBackgroundColor(@DimenRes cornerRadius: Int, @ColorInt color: Int) {
    background = GradientDrawable().apply {
        // getDimension yields pixels, so the dimen is already scaled for the screen.
        this.cornerRadius = resources.getDimension(cornerRadius)
        setColor(color)
    }
}

fun View.setRoundedBackgroundRes(@DimenRes cornerRadius: Int, @ColorRes color: Int) {
    setRoundedBackgroundColor(cornerRadius, ContextCompat.getColor(context, color))
}
