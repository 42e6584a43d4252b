/*
 * Shows a tile value next to the value it doubles into and, when the done flag is set, the value
 * it came from. The tile, the three colours and the flag are read from the arguments that
 * newInstance builds. When the flag is set, close, OK and claim each store diamondsFor(tile)
 * through DiamondsRepository, tell the host activity, and then dismiss. The shared rewardClaimed
 * flag lets only the first of these clicks act. The saved dialog state from GameSettings decides
 * which buttons show while a rewarded video is available.
 */
package de.dralelia.game2048.ui.gamenumbers.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.ironsource.mediationsdk.IronSource
import de.dralelia.game2048.R
import de.dralelia.game2048.databinding.DialogNumberTileDoneV2Binding
import de.dralelia.game2048.diamonds.DiamondsRepository
import de.dralelia.game2048.helpers.GameSettings
import de.dralelia.game2048.helpers.TileDoneDialogState
import de.dralelia.game2048.ui.gamenumbers.Magic2048Activity
import dialog.BaseDialog
import kotlinx.coroutines.launch
import effects.ContrastChecker
import views.setDrawableTint

class DialogTileDoneV2 : BaseDialog() {
    private val viewBinding: DialogNumberTileDoneV2Binding by viewBinding(DialogNumberTileDoneV2Binding::bind)

    /**
     * Each argument is read lazily on first use, after newInstance has filled the arguments at
     * construction. requireArguments throws when there are none, while the colour readers fall
     * back to 0.
     */
    private val tile: Int by lazy { readTileArg() }
    private val tileColor: Int by lazy { readTileColorArg() }
    private val previousTileColor: Int by lazy { readPreviousTileColorArg() }
    private val nextTileColor: Int by lazy { readNextTileColorArg() }
    private val isTileDone: Boolean by lazy { readTileDoneArg() }
    /**
     * Read once per dialog instance. It only matters when the tile is done and IronSource reports
     * a rewarded video available.
     */
    private val dialogState: TileDoneDialogState by lazy { defaultDialogState() }
    /**
     * Set by the first of close, OK or claim and never reset, so at most one reward path runs for
     * each dialog.
     */
    private var rewardClaimed = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_number_tile_done_v2, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For tile 256 this gives 128 and 512, and diamondsFor gives 20.
        val previousTile = tile / 2
        val nextTile = tile * 2
        val diamonds = diamondsFor(tile)

        with(viewBinding) {
            textValue2.text = getString(if (isTileDone) R.string.dialog_tile_done_v2_subtitle_button else R.string.dialog_tile_done_v2_subtitle_diamonds)
            // A colour argument of 0 falls back to R.color.six for the background, and a missing
            // key also reads as 0. Dark colours get text colour two and light ones get eight.
            tvTile.setDrawableTint(R.drawable.shape_round_rectangle, tileColor.takeIf { it != 0 } ?: ContextCompat.getColor(requireContext(), R.color.six))
            if (!ContrastChecker.isLightColor(tileColor)) {
                tvTile.setTextColor(ContextCompat.getColor(requireContext(), R.color.two))
            } else {
                tvTile.setTextColor(ContextCompat.getColor(requireContext(), R.color.eight))
            }
            tvTile.text = tile.toString()
            tvTileNext.setDrawableTint(R.drawable.shape_round_rectangle, nextTileColor.takeIf { it != 0 } ?: ContextCompat.getColor(requireContext(), R.color.six))
            if (!ContrastChecker.isLightColor(nextTileColor)) {
                tvTileNext.setTextColor(ContextCompat.getColor(requireContext(), R.color.two))
            } else {
                tvTileNext.setTextColor(ContextCompat.getColor(requireContext(), R.color.eight))
            }
            tvTileNext.text = nextTile.toString()
            if (isTileDone) {
                // Without a rewarded video only OK is offered, whatever the saved dialog state is.
                if (IronSource.isRewardedVideoAvailable()) {
                    when (dialogState) {
                        TileDoneDialogState.TWO_BUTTONS -> {
                            btnOk.visibility = View.VISIBLE
                            btnClaimX2.visibility = View.VISIBLE
                        }

                        TileDoneDialogState.CONTINUE -> {
                            btnOk.visibility = View.VISIBLE
                            btnClaimX2.visibility = View.GONE
                        }

                        TileDoneDialogState.CLAIM_X2 -> {
                            btnOk.visibility = View.GONE
                            btnClaimX2.visibility = View.VISIBLE
                        }
                    }
                } else {
                    btnOk.visibility = View.VISIBLE
                    btnClaimX2.visibility = View.GONE
                }
                tvTilePrev.visibility = View.VISIBLE
                tvTilePrev.setDrawableTint(R.drawable.shape_round_rectangle, previousTileColor.takeIf { it != 0 } ?: ContextCompat.getColor(requireContext(), R.color.six))
                if (!ContrastChecker.isLightColor(previousTileColor)) {
                    tvTilePrev.setTextColor(ContextCompat.getColor(requireContext(), R.color.two))
                } else {
                    tvTilePrev.setTextColor(ContextCompat.getColor(requireContext(), R.color.eight))
                }
                // Alpha 56 out of 255 dims the previous tile, which is shown together with the
                // lock view.
                tvTilePrev.background.alpha = 56
                tvTilePrev.text = previousTile.toString()
                lock.visibility = View.VISIBLE
                // Set to full opacity in both branches, so the next tile is never left dimmed.
                tvTileNext.background.alpha = 255
                textValue1.text = diamonds.toString()
            } else {
                btnOk.visibility = View.VISIBLE
                btnClaimX2.visibility = View.GONE
                tvTilePrev.visibility = View.INVISIBLE
                lock.visibility = View.INVISIBLE
                tvTileNext.background.alpha = 255
            }
            description.visibility = if(isTileDone) View.VISIBLE else View.GONE
            diamondsLayout.visibility = if(isTileDone) View.VISIBLE else View.GONE
            // The amount is captured when the view is built. closeDialog recomputes the same value
            // from tile.
            btnClaimX2.setOnClickListener { onClaimClicked(diamonds) }
            imageClose.setOnClickListener { onCloseClicked() }
            btnOk.setOnClickListener { onOkClicked() }
        }
    }

    private fun onCloseClicked() {
        closeDialog()
    }

    private fun onOkClicked() {
        closeDialog()
    }

    /**
     * Dismissing after the state is saved throws, so a late click does nothing. A second click
     * while the reward is being stored does nothing either.
     */
    private fun closeDialog() {
        if (isStateSaved || rewardClaimed) return
        rewardClaimed = true
        // Without the done flag nothing is stored and the dialog closes at once.
        if (isTileDone) {
            val diamonds = diamondsFor(tile)
            lifecycleScope.launch {
                DiamondsRepository.addDiamonds(
                    requireContext(),
                    diamonds
                )
            }.invokeOnCompletion {
                // Runs once the coroutine has finished, whatever its outcome
                if (!isStateSaved && isAdded) {
                    // Only a Magic2048Activity host is told about the claimed amount. Any other
                    // host just sees the dialog dismissed.
                    when (val activity = requireActivity()) {
                        is Magic2048Activity -> activity.onDiamondsClaimed(diamonds)
                    }
                    dismiss()
                }
            }
        } else {
            dismiss()
        }
    }

    private fun onClaimClicked(diamonds: Int) {
        // This adds the same base amount as closeDialog. The activity is told through
        // onRewardedDiamonds instead of onDiamondsClaimed.
        if (rewardClaimed) return
        rewardClaimed = true
        lifecycleScope.launch {
            if (isTileDone) {
                DiamondsRepository.addDiamonds(requireContext(), diamonds)
            }
        }.invokeOnCompletion {
            // If the fragment was detached or its state saved before storing finished, the dialog
            // stays open. Because rewardClaimed stays true, later clicks do nothing.
            if (!isStateSaved && isAdded) {
                if (isTileDone) {
                    val activity = requireActivity()
                    when (activity) {
                        is Magic2048Activity -> activity.onRewardedDiamonds(diamonds)
                    }
                }
                dismiss()
            }
        }
    }

    companion object {
        /**
         * The keys index fragment arguments, so the values come back when the system recreates the
         * dialog.
         */
        private const val TILE_EXTRA = "tile_extra"
        private const val TILE_COLOR_EXTRA = "tile_color_extra"
        private const val PREVIOUS_TILE_COLOR_EXTRA = "previous_tile_color_extra"
        private const val NEXT_TILE_COLOR_EXTRA = "next_tile_color_extra"
        private const val TILE_DONE_EXTRA = "tile_done_extra"

        /**
         * This is the only shown place that fills the arguments. Creating the dialog without them
         * makes readTileArg and readTileDoneArg throw when tile or isTileDone is first used.
         */
        fun newInstance(tile: Int, tileColor: Int, previousTileColor: Int, nextTileColor: Int, isTileDone: Boolean) =
            DialogTileDoneV2().apply {
                arguments = bundleOf(
                    TILE_EXTRA to tile,
                    TILE_COLOR_EXTRA to tileColor,
                    PREVIOUS_TILE_COLOR_EXTRA to previousTileColor,
                    NEXT_TILE_COLOR_EXTRA to nextTileColor,
                    TILE_DONE_EXTRA to isTileDone
                )
            }
    }

    /**
     * Bundle.getInt yields 0 for a missing key, and 0 is also Color.TRANSPARENT. Both cases
     * therefore end at the R.color.six fallback in onViewCreated.
     */
    private fun readNextTileColorArg() =
        arguments?.getInt(NEXT_TILE_COLOR_EXTRA) ?: Color.TRANSPARENT

    private fun readPreviousTileColorArg() =
        arguments?.getInt(PREVIOUS_TILE_COLOR_EXTRA) ?: Color.TRANSPARENT

    private fun defaultDialogState() =
        GameSettings.getTileDoneDialogState()

    private fun readTileDoneArg() =
        requireArguments().getBoolean(TILE_DONE_EXTRA)

    private fun readTileColorArg() =
        arguments?.getInt(TILE_COLOR_EXTRA) ?: Color.TRANSPARENT

    private fun readTileArg() =
        requireArguments().getInt(TILE_EXTRA)

    /**
     * Ten diamonds for 128 and ten more for each doubling: 256 gives 20, 2048 gives 50.
     */
    private fun diamondsFor(tile: Int) =
        (Integer.numberOfTrailingZeros(tile) - 6) * 10
}
