/*
 * Lists the languages the app offers, each with two locale codes, and maps each to the string
 * resource that holds its display name. It also works out which entry is currently in effect: it
 * checks the AppCompat app-level locale first, then the system default, and falls back to ENGLISH.
 */
package de.dralelia.game2048.ui.settings.language.models

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import de.dralelia.game2048.R
import java.util.Locale

/**
 * languageId is compared with Locale.getDefault().language, and languageIdApi33 with the app
 * locale's full language tag. The two codes differ only for INDONESIAN ("in" versus "id").
 */
enum class AppLanguage(val languageId: String, val languageIdApi33: String) {
    ENGLISH("en", "en"),
    ARABIC("ar", "ar"),
    GERMANY("de", "de"),
    SPAIN("es", "es"),
    FRANCE("fr", "fr"),
    INDONESIAN("in", "id"),
    ITALY("it", "it"),
    PORTUGAL("pt", "pt"),
    RUSSIAN("ru", "ru"),
    TURKISH("tr", "tr"),
    UKRAINIAN("uk", "uk"),
    VIETNAM("vi", "vi"),
    THAI("th", "th");

    @StringRes
    @Suppress("KotlinConstantConditions")
    fun getNameResId(): Int {
        val resId = when (this) {
            ENGLISH -> R.string.settings_language_en
            ARABIC -> R.string.settings_language_ar
            GERMANY -> R.string.settings_language_de
            SPAIN -> R.string.settings_language_es
            FRANCE -> R.string.settings_language_fr
            INDONESIAN -> R.string.settings_language_in
            ITALY -> R.string.settings_language_it
            PORTUGAL -> R.string.settings_language_pt
            RUSSIAN -> R.string.settings_language_ru
            THAI -> R.string.settings_language_th
            TURKISH -> R.string.settings_language_tr
            UKRAINIAN -> R.string.settings_language_uk
            VIETNAM -> R.string.settings_language_vi
        }
        return resId
    }

    companion object {
        /**
         * The tag is compared whole, so an app locale of "de" picks GERMANY, while "de-DE" matches
         * no entry and yields ENGLISH. An empty app locale list gives null at index 0, which falls
         * through to the system language.
         */
        fun getCurrentLanguage(): AppLanguage {
            // App-level locale takes precedence; otherwise fall back to the system locale
            return AppCompatDelegate.getApplicationLocales()[0]?.let { locale ->
                entries.firstOrNull { it.languageIdApi33 == locale.toLanguageTag() } ?: ENGLISH
            } ?: run {
                val currentLanguage = Locale.getDefault().language
                entries.firstOrNull { it.languageId == currentLanguage } ?: ENGLISH
            }
        }
    }
}
