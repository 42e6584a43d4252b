package adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import java.util.Locale

/**
 * The binding adapters the special offer and daily reward bindings call.
 */
object BindingAdapters {

    /**
     * A rounded background filled with one colour and framed by another.
     */
    @JvmStatic
    fun setLayeredBackground(
        view: View,
        @DimenRes radius: Int,
        @ColorRes fillColor: Int,
        @DimenRes strokeWidth: Int,
        @ColorRes strokeColor: Int
    ) {
        view.background = GradientDrawable().apply {
            cornerRadius = view.resources.getDimension(radius)
            setColor(ContextCompat.getColor(view.context, fillColor))
            setStroke(view.resources.getDimensionPixelSize(strokeWidth), ContextCompat.getColor(view.context, strokeColor))
        }
    }

    /**
     * A duration in milliseconds as hours, minutes and seconds, e.g. 3,725,000 as "01:02:05".
     */
    @JvmStatic
    fun setDurationText(view: TextView, durationMs: Long) {
        val seconds = durationMs / 1000
        view.text = String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
