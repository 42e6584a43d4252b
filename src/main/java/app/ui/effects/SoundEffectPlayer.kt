/*
 * Plays short sounds from raw resources through one SoundPool. Every given resource is loaded once
 * at construction, and each resource id is mapped to the pool's sound id. play takes the raw
 * resource id, and release frees the pool.
 */
package app.ui.effects

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import timber.log.Timber

class SoundEffectPlayer(
    context: Context,
    maxStreams:Int,
    vararg rawSoundIds:Int
) {

    private val soundPool:SoundPool
    private val loadedSounds:Map<Int,Int>

    init {
        soundPool = SoundPool.Builder()
            .setMaxStreams(maxStreams)
            .setAudioAttributes(
                AudioAttributes.Builder().apply {
                    setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    setUsage(AudioAttributes.USAGE_MEDIA)
                }.build()
            )
            .build()
        // Zero resource ids are skipped, so play for 0 only logs an error.
        loadedSounds = rawSoundIds.filter { it !=0 }.associateWith {
            soundPool.load(context,it,1)
        }
    }

    fun play(soundId: Int, leftVolume: Float=1f, rightVolume: Float=1f, priority: Int=0, loop:Int =0, rate:Float = 1f) {
        val loadedSoundId = loadedSounds[soundId]
            .also {
                if (it  == null) Timber.e("This soundId has not been initialized in init block")
                // A missing id means the resource was not passed to the constructor; in both error
                // cases nothing plays.
                if (it == 0) Timber.e("This soundId has not been correctly loaded")
            }?.takeIf { it != 0 }?:return
        soundPool.play(loadedSoundId,leftVolume,rightVolume,priority,loop,rate)
    }

    fun release() {
        soundPool.release()
    }




}
