/*
 * Stores three values for each of two booster kinds in a private SharedPreferences file named
 * BOOSTER: an availability flag, a count and a progress number. init must run before any other
 * call, because prefs is lateinit and touching it earlier throws. Each public method switches on
 * BoosterViewType and hands off to a private getter or setter that reads or writes exactly one
 * key. Reads of keys never written return false or 0.
 */
package app.booster

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.aldatra.core.view.booster.BoosterViewType

object BoosterPrefs  {

    private lateinit var prefs: SharedPreferences

    /**
     * These getters read the preferences again on every access, so a value written by a setter
     * below is seen by the next read.
     */
    private val isBackAvailable get() = prefs.getBoolean(KEY_IS_BOOSTER_BACK_AVAILABLE, false)
    private val backMoves get() = prefs.getInt(KEY_BOOSTER_BACK_MOVES, 0)
    private val backProgress get() = prefs.getInt(KEY_BOOSTER_BACK_PROGRESS, 0)

    private val isCleanAvailable get() = prefs.getBoolean(KEY_IS_BOOSTER_CLEAN_AVAILABLE, false)
    private val cleanCount get() = prefs.getInt(KEY_BOOSTER_CLEAN_COUNT, 0)
    private val cleanProgress get() = prefs.getInt(KEY_BOOSTER_CLEAN_PROGRESS, 0)

    fun init(context: Context) {
        this.prefs = context.getSharedPreferences("BOOSTER", Context.MODE_PRIVATE)
    }

    fun getCount(boosterType: BoosterViewType): Int {
        // This when is an expression, so it must cover every BoosterViewType; a new booster type
        // will not compile here until it is mapped.
        return when(boosterType) {
            BoosterViewType.Back -> backMoves
            BoosterViewType.Clean -> cleanCount
        }
    }

    fun isAvailable(boosterType: BoosterViewType): Boolean {
        return when(boosterType) {
            BoosterViewType.Back -> isBackAvailable
            BoosterViewType.Clean -> isCleanAvailable
        }
    }

    fun getProgress(boosterType: BoosterViewType): Int {
        return when(boosterType) {
            BoosterViewType.Back -> backProgress
            BoosterViewType.Clean -> cleanProgress
        }
    }

    /**
     * Writes through the matching setter and returns the value unchanged, e.g. storeCount(Clean,
     * 3) stores 3 under the clean count key and returns 3.
     */
    fun storeCount(boosterType: BoosterViewType, value: Int) : Int {
        return when(boosterType) {
            BoosterViewType.Back -> storeBackMoves(value)
            BoosterViewType.Clean -> storeCleanCount(value)
        }
    }

    /**
     * Unlike storeCount, these setters take the value first and the booster type second.
     */
    fun setAvailable(isActive: Boolean, boosterType: BoosterViewType) {
        when(boosterType) {
            BoosterViewType.Back -> setBackAvailable(isActive)
            BoosterViewType.Clean -> setCleanAvailable(isActive)
        }
    }

    fun setCount(count: Int, boosterType: BoosterViewType) {
        when(boosterType) {
            BoosterViewType.Back -> setBackMoves(count)
            BoosterViewType.Clean -> setCleanCount(count)
        }
    }

    fun setProgress(progress: Int, boosterType: BoosterViewType) {
        when(boosterType) {
            BoosterViewType.Back -> setBackProgress(progress)
            BoosterViewType.Clean -> setCleanProgress(progress)
        }
    }

    private fun storeBackMoves(count: Int): Int {
        setBackMoves(count)
        return count
    }

    private fun storeCleanCount(count: Int): Int {
        setCleanCount(count)
        return count
    }

    private fun setBackAvailable(isActive: Boolean) {
        // The core-ktx edit block applies by default, so memory is updated at once and the disk
        // write happens later.
        prefs.edit {
            putBoolean(KEY_IS_BOOSTER_BACK_AVAILABLE, isActive)
        }
    }

    private fun setBackMoves(count: Int) {
        prefs.edit {
            putInt(KEY_BOOSTER_BACK_MOVES, count)
        }
    }

    private fun setBackProgress(progress: Int) {
        prefs.edit {
            putInt(KEY_BOOSTER_BACK_PROGRESS, progress)
        }
    }

    private fun setCleanAvailable(isActive: Boolean) {
        prefs.edit {
            putBoolean(KEY_IS_BOOSTER_CLEAN_AVAILABLE, isActive)
        }
    }

    private fun setCleanCount(count: Int) {
        prefs.edit {
            putInt(KEY_BOOSTER_CLEAN_COUNT, count)
        }
    }

    private fun setCleanProgress(progress: Int) {
        prefs.edit {
            putInt(KEY_BOOSTER_CLEAN_PROGRESS, progress)
        }
    }

    /**
     * These strings are the saved keys; renaming one makes previously saved values read back as
     * the defaults.
     */
    private const val KEY_IS_BOOSTER_BACK_AVAILABLE = "2048_booster_available"
    private const val KEY_BOOSTER_BACK_MOVES = "2048_booster_moves"
    private const val KEY_BOOSTER_BACK_PROGRESS = "2048_booster_progress"

    private const val KEY_IS_BOOSTER_CLEAN_AVAILABLE = "2048_booster_clean_available"
    private const val KEY_BOOSTER_CLEAN_COUNT = "2048_booster_clean_count"
    private const val KEY_BOOSTER_CLEAN_PROGRESS = "2048_booster_clean_progress"
}
