package adapters

import android.view.View
import androidx.core.view.isVisible

/**
 * The binding adapters the hand-written bindings call.
 */
object BindingAdapters {

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.isVisible = visible
    }
}
