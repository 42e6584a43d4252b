/*
 * View-layer helpers: a dp-to-pixel conversion by the display density, and lifecycle-bound
 * LiveData observers, one for plain values and one that unwraps one-shot events.
 */
package ui.extensions

import android.content.Context
import android.util.TypedValue
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.ui.effects.ConfigEditEvent

/**
 * For example, 8 dp at density 2 gives 16 px.
 */
fun dpToPx(context: Context, dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

/**
 * Hands each event's content to onEvent once; an event already handled is skipped.
 */
fun <T> observeEvent(owner: LifecycleOwner, liveData: LiveData<ConfigEditEvent<T>>, onEvent: (T) -> Unit) {
    liveData.observe(owner) { event -> event?.getContentIfNotHandled()?.let(onEvent) }
}

fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, onChanged: (T) -> Unit) {
    liveData.observe(owner) { onChanged(it) }
}
