/*
 * Shows a five-day daily reward strip and reacts to events from DailyRewardViewModel.
 * onViewCreated binds the view model into the data-binding layout, starts the observers and fills
 * the fixed day labels. Each rewardInfo emission redraws all five day cells through bindDayRewards
 * and updateDayView. One-shot events are read with getContentIfNotHandled and acted on only when
 * it returns non-null. Claim results go to the hosting activity only when it is a HomeActivity or
 * a LevelsHomeActivity.
 */
package de.dralelia.game2048.ui.dailyreward

import de.dralelia.game2048.helpers.analytics.monitoring.Screen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import de.dralelia.game2048.BR
import de.dralelia.game2048.R
import de.dralelia.game2048.databinding.DialogDailyRewardBinding
import de.dralelia.game2048.ui.home.HomeActivity
import de.dralelia.game2048.ui.levels.LevelsHomeActivity
import dialog.BaseDialog
import kotlinx.coroutines.FlowPreview
import reward.DayRewardAmounts
import rewards.RewardInfo
import unnamed.BorderDrawer

@FlowPreview
class DailyRewardDialog : BaseDialog() {

    companion object {
        fun newInstance(): DailyRewardDialog = DailyRewardDialog()
    }

    private val binding by viewBinding(DialogDailyRewardBinding::bind)

    private val viewModel by viewModels<DailyRewardViewModel>()

    /**
     * These values are lazy, so resources and context are read on first use while drawing, not
     * when the fragment is constructed.
     */
    private val borderRadius by lazy { resources.getDimensionPixelSize(R.dimen.daily_reward_item_border_radius).toFloat() }
    private val selectedColor by lazy { ContextCompat.getColor(requireContext(), R.color.rewardItemBorderColor) }
    private val defaultColor by lazy { ContextCompat.getColor(requireContext(), R.color.defaultRewardItemBorderColor) }

    private val insetY by lazy { resources.getDimensionPixelSize(R.dimen.margin_normal).toFloat() }
    private val insetX by lazy { resources.getDimensionPixelSize(R.dimen.margin_width_normal).toFloat() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_daily_reward, container)

    override fun onStart() {
        super.onStart()
        logScreen(Screen.DAILY_REWARD)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.setVariable(BR.viewModel, viewModel)
        // Setting the lifecycle owner lets LiveData used by the layout's binding expressions
        // update with the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner

        observeViewModel()
        bindDayLabels()
    }

    private fun bindDayRewards(dayRewardModel: RewardInfo) {
        // The buttons and the counter are mutually exclusive: the buttons show only while the
        // reward is claimable, and the counter shows otherwise.
        binding.buttons.isVisible = dayRewardModel.isClaimable()
        binding.counter.isVisible = !dayRewardModel.isClaimable()

        updateDayView(binding.firstDayBorderView, binding.ivFirstDayDiamonds, binding.tvFirstDayDiamonds, 1, dayRewardModel)
        updateDayView(binding.secondDayBorderView, binding.ivSecondDayDiamonds, binding.tvSecondDayDiamonds, 2, dayRewardModel)
        updateDayView(binding.thirdDayBorderView, binding.ivThirdDayDiamonds, binding.tvThirdDayDiamonds, 3, dayRewardModel)
        updateDayView(binding.fourthDayBorderView, binding.ivFourthDayDiamonds, binding.tvFourthDayDiamonds, 4, dayRewardModel)
        updateDayView(binding.fifthDayBorderView, binding.ivFifthDayDiamonds, binding.tvFifthDayDiamonds, 5, dayRewardModel)
    }

    /**
     * Draws one day cell. Because && binds tighter than ||, the border is highlighted when the
     * current day equals uiDay, or for cell 5 whenever the current day is 5 or later. For example,
     * on day 7 cells 1–4 use the default color and cell 5 is highlighted.
     */
    private fun updateDayView(borderView: View, diamondsImageView: ImageView, diamondsTextView: TextView, uiDay: Int, dayRewardModel: RewardInfo) {
        BorderDrawer.drawBorder(
            requireContext(),
            borderView,
            borderRadius,
            if (uiDay == 5 && dayRewardModel.currentDay() >= 5 || dayRewardModel.currentDay() == uiDay) selectedColor
            else defaultColor, insetX, insetY
        )

        // last day logic
        if (uiDay == 5) {
            // The fifth cell always shows the chest and its amount, and its margin is never
            // changed.
            diamondsImageView.setImageResource(R.drawable.ic_diamonds_chest)
            diamondsTextView.isVisible = true
        } else {
            // Cells before the current day show the claimed icon with a top margin and hide their
            // amount. On day 3, cells 1 and 2 are claimed, and cells 3 and 4 show the chest with
            // no margin and a visible amount. The margin is reset to 0 explicitly because
            // rewardInfo can emit again, and a margin left from an earlier pass would otherwise
            // remain.
            diamondsImageView.setImageResource(if (dayRewardModel.currentDay() > uiDay) R.drawable.ic_diamond_claimed else R.drawable.ic_diamonds_chest)
            val layoutParams = diamondsImageView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(0, if (dayRewardModel.currentDay() > uiDay) resources.getDimensionPixelSize(R.dimen.daily_reward_claimed_icon_margin_top) else 0, 0, 0)
            diamondsImageView.layoutParams = layoutParams

            diamondsTextView.isVisible = dayRewardModel.currentDay() <= uiDay
        }
    }

    private fun observeViewModel() {
        viewModel.rewardInfo.observe(viewLifecycleOwner) { rewardModel ->
            bindDayRewards(rewardModel)
        }
        viewModel.dismissEvent.observe(viewLifecycleOwner) {
            // The dismiss event is consumed once, so a later re-observation does not close the
            // dialog again.
            if (it?.getContentIfNotHandled() != null) {
                dismiss()
            }
        }
        viewModel.claimResult.observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.let { diamondsAmount ->
                showAddedDiamonds(diamondsAmount)
            }
        }
        // Every duration value is passed on, and handleShortDuration decides whether to reload.
        viewModel.durationMs.observe(viewLifecycleOwner) { duration ->
            handleShortDuration(duration)
        }
        viewModel.videoUnavailable.observe(viewLifecycleOwner) {
            if (it?.getContentIfNotHandled() != null) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.err_sdk_not_load_msg),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        viewModel.doubleClaimResult.observe(viewLifecycleOwner) { doubleAmount ->
            doubleAmount?.getContentIfNotHandled()?.let {
                showDoubleRewardVideo(it)
            }
        }
    }

    private fun handleShortDuration(duration: Long) {
        // A reload happens only when the duration is strictly below one second: 999 triggers
        // loadData, but 1000 does not.
        if (duration < 1000L) {
            viewModel.loadData()
        }
    }

    private fun bindDayLabels() {
        binding.apply {
            tvFirstDay.text = getString(R.string.daily_reward_day, "1")
            tvSecondDay.text = getString(R.string.daily_reward_day, "2")
            tvThirdDay.text = getString(R.string.daily_reward_day, "3")
            tvFourthDay.text = getString(R.string.daily_reward_day, "4")
            // The last label reads "5+" because the fifth cell stands for day five and every later
            // day, matching the highlighting rule in updateDayView.
            tvFifthDay.text = getString(R.string.daily_reward_day, "5+")

            tvFirstDayDiamonds.text = "+${DayRewardAmounts.amountForDay(1)}"
            tvSecondDayDiamonds.text = "+${DayRewardAmounts.amountForDay(2)}"
            tvThirdDayDiamonds.text = "+${DayRewardAmounts.amountForDay(3)}"
            tvFourthDayDiamonds.text = "+${DayRewardAmounts.amountForDay(4)}"
            tvFifthDayDiamonds.text = "+${DayRewardAmounts.amountForDay(5)}"
        }
    }

    private fun showAddedDiamonds(addedDiamondsCount: Int) {
        // requireActivity throws if the dialog is detached. A host of any other type receives
        // nothing.
        when (val activity = requireActivity()) {
            is HomeActivity -> {
                activity.showDiamondsToast(addedDiamondsCount)
            }

            is LevelsHomeActivity -> {
                activity.showAddedDiamonds(addedDiamondsCount)
            }
        }
    }

    private fun showDoubleRewardVideo(reward: Int) {
        when (val activity = requireActivity()) {
            is HomeActivity -> {
                activity.showDoubleRewardVideo(reward)
            }

            is LevelsHomeActivity -> {
                activity.showDoubleRewardVideo(reward)
            }
        }

        // The dialog is dismissed after the hand-off whatever the host type, including when no
        // branch matched.
        dismiss()
    }
}
