package effects

import androidx.core.graphics.ColorUtils

object ContrastChecker {

    /**
     * Whether dark text reads better than white on this colour.
     */
    fun isLightColor(color: Int): Boolean = ColorUtils.calculateLuminance(color) > 0.5
}
