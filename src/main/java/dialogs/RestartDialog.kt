/*
 * "Yes" calls startNewGame on the host, so the host must be a Main2048Activity or the cast throws.
 * "No" only closes the dialog and leaves the running game as it was.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import de.dralelia.game2048.R
import de.dralelia.game2048.ui.gamenumbers.Main2048Activity

/**
 * Asks before a running game is replaced by a new one.
 */
class RestartDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_restart_title)
            .setMessage(R.string.dialog_restart_message)
            .setPositiveButton(R.string.dialog_restart_yes) { _, _ ->
                (requireActivity() as Main2048Activity).startNewGame()
            }
            .setNegativeButton(R.string.dialog_no, null)
            .create()

    companion object {
        @JvmStatic
        fun newInstance() = RestartDialog()
    }
}
