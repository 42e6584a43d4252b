package unnamed

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.View
import androidx.annotation.ColorInt

object BorderDrawer {

    private const val BORDER_WIDTH_DP = 2

    /**
     * Makes the view's background a rounded frame of the given colour, inset from its edges by
     * insetX and insetY.
     */
    fun drawBorder(context: Context, view: View, radius: Float, @ColorInt color: Int, insetX: Float, insetY: Float) {
        val frame = GradientDrawable().apply {
            cornerRadius = radius
            setStroke((BORDER_WIDTH_DP * context.resources.displayMetrics.density).toInt(), color)
        }
        view.background = InsetDrawable(frame, insetX.toInt(), insetY.toInt(), insetX.toInt(), insetY.toInt())
    }
}
