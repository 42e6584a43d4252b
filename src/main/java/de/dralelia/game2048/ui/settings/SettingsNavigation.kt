package de.dralelia.game2048.ui.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.dralelia.game2048.R

/**
 * The steps from the settings list, as actions of R.navigation.nav_settings.
 */
object SettingsNavigation {

    fun languageAction(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_language)

    fun shopAction(): NavDirections = ActionOnlyNavDirections(R.id.action_settings_to_shop)
}
