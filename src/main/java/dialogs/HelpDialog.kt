/*
 * A plain alert with the rules text and an OK button that only closes it; it takes no arguments
 * and calls nothing on its host.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import de.dralelia.game2048.R

/**
 * The rules, for a first game without the tutorial overlay.
 */
class HelpDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_help_title)
            .setMessage(R.string.dialog_help_message)
            .setPositiveButton(R.string.dialog_ok, null)
            .create()

    companion object {
        @JvmStatic
        fun newInstance() = HelpDialog()
    }
}
