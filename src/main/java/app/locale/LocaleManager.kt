/*
 * Builds a context whose configuration uses a locale made from a language code, and also makes
 * that locale the JVM default. Codes that contain both "pt" and "BR" map to Portuguese (Brazil),
 * and any other code is used as a bare language. On API 24 and above, the chosen locale is placed
 * ahead of the system's default locales. The caller must use the returned context, because the
 * original one is not changed.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.LocaleList
import androidx.annotation.RequiresApi
import java.util.Locale

class LocaleManager {
    fun wrapContext(context: Context?, languageCode: String): Context? {
        return createLocalizedContext(context, languageCode)
    }

    private fun createLocalizedContext(context: Context?, languageCode: String): Context? {
        val locale = when {
            isPortugueseBrazil(languageCode) -> Locale("pt", "BR")
            else -> Locale(languageCode)
        }
        Locale.setDefault(locale)

        val resources = context?.resources
        val configuration = Configuration(resources?.configuration)

        if (SDK_INT >= Build.VERSION_CODES.N) {
            applyLocales(configuration, locale)
            return context?.createConfigurationContext(configuration)
        } else {
            configuration.setLocale(locale)
            return context?.createConfigurationContext(configuration)
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun applyLocales(configuration: Configuration, locale: Locale) {
        // mutableSetOf keeps insertion order and removes duplicates, so the chosen locale stays
        // first and appears only once.
        val referencedLocales = mutableSetOf<Locale>().apply {
            add(locale)
            val defaultLocales = LocaleList.getDefault()
            for (i in 0 until defaultLocales.size()) {
                add(defaultLocales[i])
            }
        }.toTypedArray()
        configuration.setLocales(LocaleList(*referencedLocales))
    }

    companion object {
        fun isPortugueseBrazil(language: String): Boolean {
            // This is a substring check, so "pt-BR", "pt_BR" and "ptBR" all match.
            return language.contains("pt") && language.contains("BR")
        }
    }
}
