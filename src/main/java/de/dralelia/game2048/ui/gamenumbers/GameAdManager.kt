package de.dralelia.game2048.ui.gamenumbers

/**
 * The classic game's full-screen ads, as the game screen drives them.
 */
interface GameAdManager {
    fun onNewGame()
    fun isLoaded(): Boolean
    fun load(placement: String)
    fun show()
    fun onExit()
}
