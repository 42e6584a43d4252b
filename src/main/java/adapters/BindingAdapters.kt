package adapters

import android.view.View
import androidx.core.view.isVisible

/**
 * What the bindings set on views beyond their own setters.
 */
object BindingAdapters {

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.isVisible = visible
    }
}
