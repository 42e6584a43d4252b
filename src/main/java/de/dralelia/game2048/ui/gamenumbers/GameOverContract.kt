/*
 * Connects the Activity Result API to the game-over screen. createIntent copies the game mode,
 * biggest tile, tile color, score and high score from the caller's Bundle into the launch Intent.
 * parseResult turns the screen's reply back into a GameOverResult.
 */
package de.dralelia.game2048.ui.gamenumbers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import de.dralelia.game2048.helpers.GameSettings

class GameOverContract : ActivityResultContract<Bundle, GameOver2048Activity.GameOverResult?>() {

    override fun createIntent(context: Context, input: Bundle): Intent {
        val intentClass = if (GameSettings.isNowMode()) {
            GameOver2048Activity::class.java
        } else {
            GameOver2048Activity::class.java
        }
        // Keys missing from the input bundle arrive as 0 for the tile, color and scores and as
        // null for the mode, because the typed Bundle getters fall back to those defaults.
        return Intent(context, intentClass).apply {
            putExtra(
                "game_mode_type",
                input.getSerializable("game_mode_type")
            )
            putExtra(
                "biggest_tile",
                input.getInt("biggest_tile")
            )
            putExtra(
                "biggest_tile_color",
                input.getInt("biggest_tile_color")
            )
            putExtra("score", input.getLong("score"))
            putExtra(
                "high_score",
                input.getLong("high_score")
            )
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): GameOver2048Activity.GameOverResult? {
        // A cancelled screen or a reply without an Intent yields null, so callers must treat null
        // as no choice made.
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            intent.getSerializableExtra("game_over_result_tag") as GameOver2048Activity.GameOverResult
        } else {
            null
        }
    }
}
