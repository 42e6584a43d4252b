/*
 * newInstance stores the tile value and its colour in the arguments, and onCreateDialog reads them
 * back. It then inflates the tile view, writes the value, tints the background with the colour and
 * picks black or white text by the colour's luminance; OK only closes.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import de.dralelia.game2048.R
import effects.ContrastChecker
import views.setTintColor

/**
 * Shows a new best tile in its board colour.
 */
class BestTileDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val tile = requireArguments().getInt(KEY_TILE)
        val color = requireArguments().getInt(KEY_COLOR)
        val view = layoutInflater.inflate(R.layout.dialog_best_tile, null)
        view.findViewById<TextView>(R.id.tileText).apply {
            text = tile.toString()
            setTintColor(R.dimen.gameover_max_number_background, color)
            // Luminance above 0.5 counts as light: white (luminance 1.0) gets black text, black
            // (luminance 0) gets white text.
            setTextColor(ContextCompat.getColor(context, if (ContrastChecker.isLightColor(color)) R.color.black else R.color.white))
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_best_tile_title)
            .setView(view)
            .setPositiveButton(R.string.dialog_ok, null)
            .create()
    }

    companion object {
        private const val KEY_TILE = "tile"
        private const val KEY_COLOR = "tile_color"

        @JvmStatic
        fun newInstance(tile: Int, color: Int) = BestTileDialog().apply {
            arguments = bundleOf(KEY_TILE to tile, KEY_COLOR to color)
        }
    }
}
