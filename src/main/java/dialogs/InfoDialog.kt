package dialogs

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import de.dralelia.game2048.R
import de.dralelia.game2048.helpers.PrefsHelper

/**
 * The game's info with a way to rate it; as the rate dialog (isRate) it only asks for a rating.
 * Rating stops the rate dialog for good.
 */
class InfoDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val isRate = requireArguments().getBoolean(ARG_IS_RATE)
        return AlertDialog.Builder(requireContext())
            .setTitle(if (isRate) R.string.dialog_rate_title else R.string.dialog_info_title)
            .setMessage(if (isRate) R.string.dialog_rate_message else R.string.dialog_info_message)
            .setPositiveButton(R.string.dialog_rate_now) { _, _ -> rate() }
            .setNegativeButton(R.string.dialog_rate_later, null)
            .create()
    }

    private fun rate() {
        PrefsHelper.setShowRateDialog(false)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName))
        // Without a store app there is nothing to open.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        }
    }

    companion object {
        private const val ARG_IS_RATE = "is_rate"

        @JvmStatic
        fun newInstance(isRate: Boolean = false) = InfoDialog().apply {
            arguments = bundleOf(ARG_IS_RATE to isRate)
        }
    }
}
