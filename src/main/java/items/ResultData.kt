package items

import androidx.annotation.ColorRes

/**
 * The badge of a shop row: its text on a background of the colour.
 */
data class ResultData(val text: String, @ColorRes val colorResId: Int)
