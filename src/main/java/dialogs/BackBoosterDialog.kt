/*
 * newInstance puts the reward count in the arguments, and onCreateDialog reads it back for the
 * message. On the watch-video button the count goes to the host's grantBackBoosterAmount, so the
 * host must be a Main2048Activity or the cast throws; "No" only closes.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import de.dralelia.game2048.R
import de.dralelia.game2048.ui.gamenumbers.Main2048Activity

/**
 * Offers more back (undo) boosters for a rewarded video.
 */
class BackBoosterDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws when the dialog was not made by newInstance; a missing count
        // reads as 0.
        val count = requireArguments().getInt(KEY_COUNT)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialog_back_booster_title)
            .setMessage(getString(R.string.dialog_booster_message, count))
            .setPositiveButton(R.string.dialog_watch_video) { _, _ ->
                (requireActivity() as Main2048Activity).grantBackBoosterAmount(count)
            }
            .setNegativeButton(R.string.dialog_no, null)
            .create()
    }

    companion object {
        private const val KEY_COUNT = "reward_count"

        @JvmStatic
        fun newInstance(rewardCount: Int) = BackBoosterDialog().apply {
            arguments = bundleOf(KEY_COUNT to rewardCount)
        }
    }
}
