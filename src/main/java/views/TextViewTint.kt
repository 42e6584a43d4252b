package views

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes

/**
 * A rounded background of the given corner radius in the given colour.
 */
fun TextView.setTintColor(@DimenRes cornerRadius: Int, @ColorInt color: Int) {
    background = GradientDrawable().apply {
        this.cornerRadius = resources.getDimension(cornerRadius)
        setColor(color)
    }
}
