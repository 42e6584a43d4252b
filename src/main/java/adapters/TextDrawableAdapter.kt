package adapters

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.widget.TextViewCompat

object TextDrawableAdapter {

    /** The drawable after the text; null removes it. */
    @JvmStatic
    fun setDrawable(view: TextView, drawable: Drawable?) {
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(view, null, null, drawable, null)
    }
}
