/*
 * Defines the rows of the settings screen with their title strings. For each row it decides
 * whether it belongs to the appearance group, which icon it shows, and whether it is offered given
 * the current ads, billing and game settings state.
 */
package de.dralelia.game2048.ui.settings.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.dralelia.game2048.R
import de.dralelia.game2048.helpers.GameSettings

enum class SettingItemType(@StringRes val nameResId: Int) {
    TILES_WITH_SHADOW(R.string.settings_theme_tile_with_shadow),
    DARK_MODE(R.string.settings_theme_dark_mode),
    LANGUAGE(R.string.settings_item_lng),

    ADS(R.string.settings_item_ads),
    SHOP(R.string.settings_item_shop),

    SHARING(R.string.settings_item_share),

    PRIVACY_POLICY(R.string.settings_item_privacy_policy),
    TERMS_CONDITIONS(R.string.settings_item_terms_and_conditions),

    LOCAL_CONFIG(R.string.settings_item_local_config),
    IRON_SOURCE(R.string.settings_item_iron_source),
    DEMO(R.string.settings_item_demo);

    fun isAppearanceSetting(): Boolean {
        return when (this) {

            TILES_WITH_SHADOW,
            DARK_MODE -> true

            else -> false
        }
    }

    @Suppress("KotlinConstantConditions")
    @DrawableRes
    fun getIconResId(): Int {
        // Only these four rows get a drawable; every other row returns 0.
        return when (this) {
            LANGUAGE -> R.drawable.ic_language
            ADS -> R.drawable.ic_close_ads
            SHOP -> R.drawable.ic_premium
            SHARING -> R.drawable.ic_share_and_earn
            else -> 0
        }
    }

    fun isAvailable(isAdsDisabled: Boolean, isBillingConnected: Boolean): Boolean {
        // ADS is offered only while ads are still on and billing is connected: (false, true) gives
        // true, and (true, true) gives false. DEMO, IRON_SOURCE and LOCAL_CONFIG are never
        // offered, and rows without their own case are always offered.
        return when (this) {
            ADS -> !isAdsDisabled && isBillingConnected
            DEMO,
            IRON_SOURCE,
            LOCAL_CONFIG -> false

            SHOP -> GameSettings.isShopEnabled()
            SHARING -> GameSettings.isSharingEnabled()
            else -> true
        }

    }
}
