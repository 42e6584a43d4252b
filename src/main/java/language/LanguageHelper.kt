package language

import android.content.Context
import java.util.Locale

/**
 * The language the player chose in Settings, kept in the app's preferences file; the device's
 * language until one is chosen.
 */
object LanguageHelper {

    private const val PREFS = "PREFS_2048"
    private const val KEY_LANGUAGE = "de.dralelia.language"

    fun getLanguage(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null)
            ?: Locale.getDefault().language

    fun saveLanguage(context: Context, language: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply()
    }
}
