package de.dralelia.game2048.ui.gamenumbers

import de.dralelia.game2048.abstracts.GooglePlayServicesActivity

abstract class Base2048Activity : GooglePlayServicesActivity() {

    var restartRequested = false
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
