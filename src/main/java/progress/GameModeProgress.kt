package progress

import androidx.annotation.StringRes
import androidx.preference.PreferenceManager
import com.dralelia.numbergame.gamesettings.GameModeType
import de.dralelia.game2048.helpers.PrefsHelper
import gamemode.GameModeTitleResolver
import mode.ModeSettings

/**
 * A classic mode's best score, kept by the game in default preferences, and its leaderboard.
 */
class GameModeProgress(private val type: GameModeType) {

    fun bestScore(): Long =
        PreferenceManager.getDefaultSharedPreferences(PrefsHelper.getAppContext()).getLong(ModeSettings(type).scoreKey, 0)

    /**
     * The mode's leaderboard key, the same string the result screen uses for it.
     */
    @StringRes
    fun levelId(): Int = GameModeTitleResolver(type).titleRes
}
