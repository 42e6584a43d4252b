package items

import androidx.annotation.StringRes
import de.dralelia.game2048.ui.settings.models.SettingItemType

/**
 * A row of the settings list: its title, the price shown beside it (remove ads) and, for the two
 * switches, whether it is on.
 */
data class SettingItemModel(
    val type: SettingItemType,
    @StringRes val nameResId: Int,
    val price: String?,
    val checked: Boolean,
) {
    /** Each type is one row. */
    val id: Int
        get() = type.ordinal
}
