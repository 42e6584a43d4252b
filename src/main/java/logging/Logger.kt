package logging

import timber.log.Timber

/**
 * The app's one logger, over Timber (TimberInitializer plants the tree). tag gives a logger whose
 * messages carry that tag.
 */
object Logger {

    @JvmStatic
    fun log(message: String) = Timber.d(message)

    @JvmStatic
    fun info(message: String) = Timber.i(message)

    @JvmStatic
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun error(throwable: Throwable?, message: String) = Timber.e(throwable, message)

    @JvmStatic
    fun tag(tag: String) = Tagged(tag)

    class Tagged(private val tag: String) {
        fun log(message: String) = Timber.tag(tag).d(message)

        fun debug(message: String) = Timber.tag(tag).d(message)

        fun warn(message: String) = Timber.tag(tag).w(message)
    }
}
