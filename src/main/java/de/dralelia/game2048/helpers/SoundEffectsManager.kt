/*
 * Plays preloaded sounds by index from a shared sound pool, and releases that pool when the
 * observed lifecycle owner is destroyed.
 */
package de.dralelia.game2048.helpers

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import logging.LoggerHolder
import sound.SoundHolder

class SoundEffectsManager(
    val soundHolder: SoundHolder
) : DefaultLifecycleObserver {

    fun playSound(index: Int) {
        val soundId = soundHolder.sounds[index]
        if (soundId != null) {
            // A zero id is logged the same way as a missing entry, instead of being played.
            if (soundId != 0) {
                // Full left and right volume, priority 0, no loop, normal playback rate.
                soundHolder.soundPool.play(soundId, 1f, 1f, 0, 0, 1f)
            } else {
                LoggerHolder.logger.d()
            }
        } else {
            LoggerHolder.logger.d()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        soundHolder.soundPool.release()
    }
}
