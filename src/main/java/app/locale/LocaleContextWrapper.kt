/*
 * Switches the process default locale and the application context's resources to a given locale.
 * wrapWithLocale acts only when the passed context differs from its application context.
 * updateLocale then sets the default locale and returns early if the resources already list that
 * locale first. Otherwise it copies the configuration, sets the locale on the copy and pushes it
 * into the resources in place.
 */
package app.locale

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.LocaleList
import androidx.annotation.RequiresApi
import androidx.core.os.ConfigurationCompat
import java.util.Locale

abstract class LocaleContextWrapper protected constructor() : ContextWrapper(null) {

    companion object {

        fun wrapWithLocale(
            context: Context,
            locale: Locale
        ) {
            val appContext: Context? = context.applicationContext
            // Passing the application context itself does nothing, because the two compare equal.
            if (appContext != context) updateLocale(appContext!!, locale)
        }

        private fun updateLocale(
            context: Context,
            locale: Locale
        ) {
            Locale.setDefault(locale)

            val resources = context.resources
            if (ConfigurationCompat.getLocales(resources.configuration)[0] == locale) return

            val newConfig = Configuration(resources.configuration)
            // API 24 and above get a full locale list; older releases set a single locale.
            if (SDK_INT >= Build.VERSION_CODES.N) setLocalesCompat(
                configuration = newConfig,
                locale = locale
            ) else newConfig.setLocale(locale)

            @Suppress("DEPRECATION") resources.updateConfiguration(
                newConfig,
                resources.displayMetrics
            )
        }

        /**
         * Puts the given locale first, followed by the system's default locales.
         */
        @RequiresApi(Build.VERSION_CODES.N) private fun setLocalesCompat(
            configuration: Configuration, locale: Locale
        ) {
            val defaultLocales = LocaleList.getDefault()
            // The linked set keeps insertion order and drops any default locale equal to the
            // chosen one: fr with defaults [en, fr] gives [fr, en].
            val candidates =
                linkedSetOf(locale, *List(defaultLocales.size()) { defaultLocales[it] }
                    .toTypedArray())
            configuration.setLocales(LocaleList(*candidates.toTypedArray()))
        }
    }
}
