package items

import de.dralelia.game2048.ui.settings.language.models.AppLanguage

/**
 * A row of the language list; isSelected marks the app's language.
 */
data class LanguageItem(val language: AppLanguage, val name: String, val isSelected: Boolean)
