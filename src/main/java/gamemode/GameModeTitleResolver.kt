package gamemode

import androidx.annotation.StringRes
import com.dralelia.numbergame.gamesettings.GameModeType
import de.dralelia.game2048.R

class GameModeTitleResolver(private val type: GameModeType) {

    /**
     * The mode's display title; the result screen also uses it as the mode's leaderboard key.
     */
    @get:StringRes
    val titleRes: Int
        get() = when (type) {
            GameModeType.FOUR -> R.string.mode_title_four
            GameModeType.FIVE -> R.string.mode_title_five
            GameModeType.SIX -> R.string.mode_title_six
            GameModeType.SEVEN -> R.string.mode_title_seven
            GameModeType.EIGHT -> R.string.mode_title_eight
            GameModeType.TIME_MODE -> R.string.mode_title_time
        }
}
