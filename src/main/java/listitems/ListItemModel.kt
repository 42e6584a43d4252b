package listitems

import com.dralelia.numbergame.gamesettings.GameModeType

/**
 * One row of the mode list: a classic mode (type) or, with no type, Magic 2048; level is the best
 * score shown, levelId the string id of the mode's leaderboard.
 */
data class ListItemModel(
    val type: GameModeType?,
    val icon: Int?,
    val level: String,
    val title: String,
    val levelId: Int
)
