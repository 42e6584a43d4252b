/*
 * Wraps one SoundEffectPlayer per observer. play forwards a raw resource id to it, and onDestroy
 * releases it, which only happens once the observer has been added to a lifecycle.
 */
package de.dralelia.game2048.helpers

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.effects.SoundEffectPlayer

/**
 * Plays short sounds for a screen and releases them when the screen is destroyed.
 */
class SoundLifecycleObserver private constructor(private val player: SoundEffectPlayer) : DefaultLifecycleObserver {

    fun play(rawResId: Int) {
        player.play(rawResId)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        player.release()
    }

    companion object {
        /**
         * With the constructor private, create is the only way in. The spread passes each raw id
         * to the player along with maxStreams.
         */
        fun create(application: Application, maxStreams: Int, rawResIds: IntArray): SoundLifecycleObserver =
            SoundLifecycleObserver(SoundEffectPlayer(application, maxStreams, *rawResIds))
    }
}
