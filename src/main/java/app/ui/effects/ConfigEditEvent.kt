package app.ui.effects

/**
 * A value handed out once: getContentIfNotHandled returns it the first time only, peekContent
 * always.
 */
open class ConfigEditEvent<out T>(val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }
}

/**
 * The content without handling it; null when there is no event.
 */
fun <T> ConfigEditEvent<T>?.peekContent(): T? = this?.content
