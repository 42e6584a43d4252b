package de.dralelia.game2048.ui.gamenumbers

import android.widget.Toast
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import de.dralelia.game2048.abstracts.GooglePlayServicesActivity

abstract class Base2048Activity : GooglePlayServicesActivity() {

    @JvmField
    var restartRequested = false

    /** The game's full-screen ads; none is set up while the ads managers stay out (README). */
    @JvmField
    protected val adManager: GameAdManager? = null

    /** Keeps a mode's best score under its default-preferences key. */
    fun saveScore(score: Long, key: String) {
        PreferenceManager.getDefaultSharedPreferences(this).edit { putLong(key, score) }
    }

    fun showLoadingMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    open fun onGameRestart() {
        // override if needed to restart
    }

    protected val gameOverLauncher = registerForActivityResult(GameOverContract()) { result ->
        when (result) {
            GameOver2048Activity.GameOverResult.RESTART -> {
                // Set before onGameRestart so an override can read it. Other results are ignored.
                restartRequested = true
                onGameRestart()
            }
            else -> {}
        }
    }

}
