/*
 * Runs the levels home screen: it binds a LevelsViewModel to the layout, turns the view model's
 * click and reward events into dialogs, leaderboards, ads and game launches, and rearranges the
 * button row for the third-button type. onCreate sets up everything once, in a fixed order.
 * onStart counts visits and shows either an interstitial or the rate dialog. onResume and onPause
 * start and stop the special-offer countdown. The visit count is stored in PrefsHelper under
 * LAUNCHES_VARIABLE and is shared by incrementLaunchCount and maybeShowRateDialog.
 */
package de.dralelia.game2048.ui.levels

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DiffUtil
import by.kirich1409.viewbindingdelegate.viewBinding
import ads.AdManager
import com.aldatra.ads.rewarded.ironsource.IronSourceRewardedVideoManager
import com.aldatra.analytics.AnalyticsEvent
import analytics.AnalyticsProvider
import com.aldatra.utils.extensions.EventResumedObserver
import app.adapter.FixedBindingAdapter
import model.Purchase
import dialogs.InfoDialog
import app.analytics.ActionEvent
import app.analytics.GameEvent
import app.analytics.GameEvents
import app.game.MagicGameStorage
import logging.Logger
import listitems.ListItemModel
import startup.AppInitializer
import de.dralelia.game2048.BR
import de.dralelia.game2048.R
import de.dralelia.game2048.abstracts.GooglePlayServicesActivity
import app.layout.LevelsLayoutBinding as ActivityLevelsHomeBinding
import de.dralelia.game2048.helpers.GameSettings
import de.dralelia.game2048.helpers.PrefsHelper
import de.dralelia.game2048.ui.dailyreward.DailyRewardDialog
import de.dralelia.game2048.ui.gamenumbers.Magic2048Activity
import de.dralelia.game2048.ui.gamenumbers.Main2048Activity
import de.dralelia.game2048.ui.settings.SettingsHostActivity
import de.dralelia.game2048.ui.specialoffer.DialogSpecialOffer
import de.dralelia.game2048.ui.specialoffer.SpecialOfferManager
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Suppress("unused", "UNUSED_PARAMETER")
@FlowPreview
class LevelsHomeActivity : GooglePlayServicesActivity() {

  /**
   * Bound to the view with id rootLayout inside the layout named by layoutId, so that id must
   * exist in levels_layout.
   */
  private val viewBinding: ActivityLevelsHomeBinding by viewBinding(ActivityLevelsHomeBinding::bind, R.id.rootLayout)
  /**
   * The factory builds the model with the application and true, and viewModels keeps the same
   * instance across configuration changes.
   */
  private val viewModel by viewModels<LevelsViewModel> { createViewModelFactory() }
  private val levelsAdapter by lazy { createAdapter() }
  /**
   * Lazy, but first touched in onCreate through requestNotificationPermission, which is early
   * enough because registerForActivityResult fails once the activity has reached STARTED.
   */
  private val permissionLauncher by lazy { registerPermissionLauncher() }
  private val adManager by lazy { createAdManager() }
  /**
   * Stays null unless the daily reward is enabled, because only loadRewardedVideo assigns it;
   * showDoubleRewardVideo then shows no ad.
   */
  private var rewardedVideoManager: IronSourceRewardedVideoManager? = null
  /**
   * Holds the latest game-launch coroutine so a new item click cancels the previous one; it runs
   * in lifecycleScope and so is also cancelled when the activity is destroyed.
   */
  private var pendingJob: Job? = null

  /**
   * The permission request comes first so the launcher is registered before STARTED. The view
   * model and lifecycleOwner are set on the binding before the observers and views are set up, so
   * LiveData used by the layout updates from the start.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    requestNotificationPermission()
    if (GameSettings.isAppInitializationEnabled()) {
      AppInitializer(applicationContext).initialize()
    }
    viewBinding.setVariable(BR.viewModel, viewModel)
    viewBinding.lifecycleOwner = this
    observeViewModel()
    setupViews()
  }

  override fun onStart() {
    super.onStart()
    // This runs on every onStart, including each return from a game screen, so the count tracks
    // visits to this screen rather than app launches. It is incremented before
    // showInterstitialOrRateDialog, so the first visit is checked as launch 1.
    incrementLaunchCount()
    showInterstitialOrRateDialog()
  }

  override fun onResume() {
    super.onResume()
    // Pairs with onPause: each resume asks the view model for the special-offer state again, and
    // that state can restart the countdown through applyThirdButton.
    refreshSpecialOffer()
  }

  override fun onPause() {
    super.onPause()
    // The countdown is only started in the SPECIAL_OFFER branch, where the view is made visible,
    // so a hidden view has nothing to stop.
    if (viewBinding.specialOffer.isVisible) {
      viewBinding.specialOffer.stopCountdown()
    }
  }

  override val layoutId: Int = R.layout.levels_layout

  override fun getAnalyticsEvent(): AnalyticsEvent = GameEvents.LevelsScreen.serialize()

  /**
   * On API 33 and above it asks only when the permission is missing and no rationale is due; if
   * the system says a rationale should be shown, nothing is requested. The result goes to
   * onPermissionResult.
   */
  private fun requestNotificationPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (ContextCompat.checkSelfPermission(
          this,
          Manifest.permission.POST_NOTIFICATIONS
        ) != PackageManager.PERMISSION_GRANTED
      ) {
        if (!shouldShowRequestPermissionRationale(
            Manifest.permission.POST_NOTIFICATIONS
          )
        ) {
          permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
      }
    }
  }

  /**
   * Each wrapped event is acted on only when getContentIfNotHandled returns content. A tap on a
   * level opens its leaderboard and a long press starts the game. thirdButtonType is not wrapped,
   * so every emission, including a re-delivery after recreation, reapplies the button layout.
   */
  private fun observeViewModel() = viewModel.run {
    diamonds.observe(this@LevelsHomeActivity) { purchase ->
      purchase?.getContentIfNotHandled()?.let { data ->
        handlePurchaseSuccess(data)
      }
    }
    diamondsRewardEvent.observe(this@LevelsHomeActivity, EventResumedObserver(this@LevelsHomeActivity) { event ->
      event.getContentIfNotHandled()?.let { showAddedDiamonds(it) }
    })
    levelClickEvent.observe(this@LevelsHomeActivity) { event ->
      event?.getContentIfNotHandled()?.let {
        handleLeaderboardClick()
      }
    }
    levelLongClickEvent.observe(this@LevelsHomeActivity) { event ->
      event?.getContentIfNotHandled()?.let { item ->
        handleItemClick(item)
      }
    }
    infoClickEvent.observe(this@LevelsHomeActivity) { event ->
      event?.getContentIfNotHandled()?.let { handleInfoClick() }
    }
    leaderboardsClickEvent.observe(this@LevelsHomeActivity) { event ->
      event?.getContentIfNotHandled()?.let { openAllLeaderboards(isRedesign = true) }
    }
    dailyRewardClickEvent.observe(this@LevelsHomeActivity) { event ->
      event?.getContentIfNotHandled()?.let { handleDailyRewardClick() }
    }
    thirdButtonType.observe(this@LevelsHomeActivity) { handleThirdButton(it) }
  }

  private fun maybeShowRateDialog() {
    if (PrefsHelper.shouldShowRateDialog()) {
      val launchesCount = PrefsHelper.getLong(LAUNCHES_VARIABLE)
      val interval = GameSettings.getRateDialogInterval()
      // For example, with an interval of 5 the dialog shows on visits 5, 10, 15 and so on; an
      // interval of 0 or less never shows it and also avoids a modulo by zero.
      if (interval > 0 && launchesCount % interval == 0L) {
        InfoDialog.newInstance(true).show(supportFragmentManager, "dialog_rate")
      }
    }
  }

  private fun setupViews() {
    // When settings are disabled the icon keeps whatever visibility the layout gives it and gets
    // no click listener.
    if (GameSettings.isSettingsEnabled()) {
      viewBinding.imageView.visibility = View.VISIBLE
      viewBinding.imageView.setOnClickListener {
        openSettings()
      }
    }
    onCreateHook()
    updateDailyRewardVisibility()
    setupRecyclerView()
  }

  private fun setupRecyclerView() {
    viewBinding.levelsList.run {
      // With no item animator, list changes are applied without animation.
      itemAnimator = null
      adapter = levelsAdapter
    }
  }

  private fun incrementLaunchCount() {
    // Read-modify-write of a Long; the first call reads the stored default and writes it plus one.
    PrefsHelper.putLong(LAUNCHES_VARIABLE, PrefsHelper.getLong(LAUNCHES_VARIABLE) + 1)
  }

  private fun refreshSpecialOffer() {
    viewModel.launchSpecialOffer()
  }

  /**
   * Each branch first sets the visibility of the two optional views, then clones the root layout's
   * current constraints, links secondButton and thirdButton through whichever optional view is
   * visible (or directly for NONE), and commits with applyTo. Both sides of each link are
   * connected, so the buttons form a chain; connections not overwritten here keep their cloned
   * values.
   */
  private fun applyThirdButton(type: LevelsViewModel.ThirdButtonType) {
    when (type) {
      LevelsViewModel.ThirdButtonType.NONE -> {
        viewBinding.specialOffer.visibility = View.GONE
        viewBinding.btnDailyReward.visibility = View.GONE
        ConstraintSet().apply {
          clone(viewBinding.rootLayout)
          connect(viewBinding.secondButton.id, ConstraintSet.END, viewBinding.thirdButton.id, ConstraintSet.START)
          connect(viewBinding.thirdButton.id, ConstraintSet.START, viewBinding.secondButton.id, ConstraintSet.END)
          applyTo(viewBinding.rootLayout)
        }
      }
      LevelsViewModel.ThirdButtonType.DAILY_REWARD -> {
        viewBinding.specialOffer.visibility = View.GONE
        viewBinding.btnDailyReward.visibility = View.VISIBLE
        ConstraintSet().apply {
          clone(viewBinding.rootLayout)
          connect(viewBinding.secondButton.id, ConstraintSet.END, viewBinding.btnDailyReward.id, ConstraintSet.START)
          connect(viewBinding.btnDailyReward.id, ConstraintSet.START, viewBinding.secondButton.id, ConstraintSet.END)
          connect(viewBinding.btnDailyReward.id, ConstraintSet.END, viewBinding.thirdButton.id, ConstraintSet.START)
          connect(viewBinding.thirdButton.id, ConstraintSet.START, viewBinding.btnDailyReward.id, ConstraintSet.END)
          applyTo(viewBinding.rootLayout)
        }
      }
      LevelsViewModel.ThirdButtonType.SPECIAL_OFFER -> {
        viewBinding.specialOffer.visibility = View.VISIBLE
        viewBinding.btnDailyReward.visibility = View.GONE
        // The remaining time is set before startCountdown so the countdown begins from the current
        // value.
        viewBinding.specialOffer.setTime(SpecialOfferManager.getTimeLeft())
        viewBinding.specialOffer.startCountdown()
        viewBinding.specialOffer.setOnClickListener { showSpecialOfferDialog() }
        viewBinding.specialOffer.setTextColor(R.color.red)
        ConstraintSet().apply {
          clone(viewBinding.rootLayout)
          connect(viewBinding.secondButton.id, ConstraintSet.END, viewBinding.specialOffer.id, ConstraintSet.START)
          connect(viewBinding.specialOffer.id, ConstraintSet.START, viewBinding.secondButton.id, ConstraintSet.END)
          connect(viewBinding.specialOffer.id, ConstraintSet.END, viewBinding.thirdButton.id, ConstraintSet.START)
          connect(viewBinding.thirdButton.id, ConstraintSet.START, viewBinding.specialOffer.id, ConstraintSet.END)
          applyTo(viewBinding.rootLayout)
        }
      }
    }
  }


  private fun createViewModelFactory(): ViewModelProvider.Factory {
    return viewModelFactory {
      initializer {
        LevelsViewModel(application, true)
      }
    }
  }

  /**
   * The same flag drives the button's visibility and the loading of the rewarded video. A later
   * thirdButtonType emission can still change the button's visibility through applyThirdButton.
   */
  private fun updateDailyRewardVisibility() {
    GameSettings.isDailyRewardEnabled().let { shouldShow ->
      viewBinding.btnDailyReward.visibility = if (shouldShow) View.VISIBLE else View.GONE
      if (shouldShow) {
        loadRewardedVideo()
      }
    }
  }

  private fun loadRewardedVideo() {
    // The same placement id is read again in showDoubleRewardVideo when the ad is shown.
    val placeId =
      getString(R.string.settings_iron_source_video_level_screen_place_id)
    rewardedVideoManager = IronSourceRewardedVideoManager(
      this,
      "YOUR_IRONSOURCE_APP_KEY",
      placeId,
      AnalyticsProvider.getTracker()
    ).apply {
      // The view model is the listener, so ad callbacks go to it rather than to this activity.
      setListener(viewModel)
    }
  }

  private fun logAnalyticsEvent(event: GameEvent) = logEvent(event.serialize())

  private fun showDailyRewardDialog() {
    logAnalyticsEvent(GameEvent.DailyRewardLevelsEvent)
    DailyRewardDialog.newInstance().show(supportFragmentManager, "DialogDailyReward")
  }

  private fun showSpecialOfferDialog() = DialogSpecialOffer.newInstance().show(supportFragmentManager, "DialogPause")

  private fun showInfoDialog() {
    logAnalyticsEvent(GameEvent.RateUsLevelsEvent)
    InfoDialog.newInstance().show(supportFragmentManager, "dialog")
  }

  private fun openSettings() {
    logAnalyticsEvent(GameEvent.SettingsLevelsEvent)
    SettingsHostActivity.start(this)
  }

  private fun onCreateHook() {

  }

  /**
   * At most one of the two runs per onStart; when an interstitial is due, the rate dialog is
   * skipped for that visit.
   */
  private fun showInterstitialOrRateDialog() {
    if (LevelsActivity.shouldShowInterstitial()) {
      adManager.showInterstitial(this)
    } else {
      maybeShowRateDialog()
    }
  }

  private fun showSelectedLeaderboard() {
    showLeaderboard()
  }

  /**
   * Read from the view model on every access, so it follows the level selected most recently.
   */
  override val leaderboardKeyId: Int
    get() = viewModel.selectedLevel

  private fun onLevelItemClick(levelItemUiModel: ListItemModel) {
    // A non-null type starts the classic game with the configured initial boosters; a null type
    // starts the magic mode instead.
    val gameModeType = levelItemUiModel.type
    if (gameModeType != null) {
      pendingJob?.cancel()
      pendingJob = lifecycleScope.launch {
        if (GameSettings.isRedesignEnabled()) {
          startActivity(
            Main2048Activity.newIntent(
              this@LevelsHomeActivity, gameModeType,
              GameSettings.getInitialBoosters()
            )
          )
        } else {
          startActivity(
            Main2048Activity.newIntent(
              this@LevelsHomeActivity, gameModeType,
              GameSettings.getInitialBoosters()
            )
          )
        }
      }
    } else {
      pendingJob?.cancel()
      pendingJob = lifecycleScope.launch {
        var magicHarderMode: Boolean = PrefsHelper.getBoolean("de.dralelia.game_2048.magic_harder_mode_opena", false)
        // This counts as a first start only when both stored magic scores are zero.
        val firstStart: Boolean = PrefsHelper.getLong("de.dralelia.game_2048_high_magic_score") == 0L &&
            MagicGameStorage.getScore(
              PreferenceManager.getDefaultSharedPreferences(this@LevelsHomeActivity)
            ) == 0L
        // Once the harder-mode preference is true it always wins. Otherwise harder mode is forced
        // only on a first start when hard mode is available.
        magicHarderMode = magicHarderMode || (firstStart && GameSettings.isHardModeAvailable())
        startActivity(
          Magic2048Activity.createIntent(
            this@LevelsHomeActivity,
            GameSettings.getMagicBackBoosterPrice(),
            GameSettings.getMagicCleanBoosterPrice(),
            magicHarderMode
          )
        )
      }
    }
  }

  /**
   * Each list item binds the item to BR.item and the view model to BR.handler, so item clicks
   * reach the view model's events.
   */
  private fun createAdapter(): FixedBindingAdapter = FixedBindingAdapter(R.layout.levels_list_item, LevelItemDiffCallback(), viewModel, BR.item, BR.handler)

  /**
   * The count is formatted into the message string and shown as a long toast.
   */
  fun showAddedDiamonds(addedDiamondsCount: Int) {
    Toast.makeText(this, getString(R.string.message_dimanod_add, addedDiamondsCount), Toast.LENGTH_LONG)
      .show()
  }

  fun showDoubleRewardVideo(diamondsCount: Int) {
    // The reward is stored on the view model before the ad is shown so that the listener can pay
    // it out later. If no manager exists, the value is still stored but no ad appears.
    viewModel.pendingReward = diamondsCount
    rewardedVideoManager?.let {
      val placeId = getString(R.string.settings_iron_source_video_level_screen_place_id)
      it.showAd(placeId)
    }
  }

  private fun createAdManager(): AdManager = AdManager(application = application)

  private fun registerPermissionLauncher() = registerForActivityResult(
    ActivityResultContracts.RequestPermission()
  ) { isGranted ->
    onPermissionResult(isGranted)
  }

  private fun onPermissionResult(isGranted: Boolean) {
  }

  private fun handlePurchaseSuccess(data: Purchase) {
    // Refreshing the offer lets the third button change once the purchase has gone through.
    refreshSpecialOffer()
    logEvent(ActionEvent.BoughtSpecialOfferAction.serialize())
    Logger.info("onHandleSuccessPurchase: " + data.productId)
    Toast.makeText(this, R.string.disable_ads_success, Toast.LENGTH_LONG).show()
  }

  private fun handleLeaderboardClick() {
    showSelectedLeaderboard()
  }

  private fun handleItemClick(item: ListItemModel) {
    onLevelItemClick(item)
  }

  private fun handleDailyRewardClick() {
    showDailyRewardDialog()
  }

  private fun handleInfoClick() {
    showInfoDialog()
  }

  private fun handleThirdButton(type: LevelsViewModel.ThirdButtonType) {
    applyThirdButton(type)
  }

  /**
   * Both checks use full equality, so an item whose contents change is not seen as the same item.
   * DiffUtil then handles it as a removal plus an insertion rather than an in-place change.
   */
  class LevelItemDiffCallback : DiffUtil.ItemCallback<ListItemModel>() {
    override fun areItemsTheSame(
      oldItem: ListItemModel,
      newItem: ListItemModel
    ): Boolean {
      return isSameItem(oldItem, newItem)
    }

    override fun areContentsTheSame(
      oldItem: ListItemModel,
      newItem: ListItemModel
    ): Boolean {
      return compareContents(oldItem, newItem)
    }

    private fun compareContents(
      oldItem: ListItemModel,
      newItem: ListItemModel
    ): Boolean {
      return oldItem == newItem
    }

    private fun isSameItem(
      oldItem: ListItemModel,
      newItem: ListItemModel
    ): Boolean {
      return oldItem == newItem
    }

  }

  companion object {
    /**
     * The preference key under which the screen visit count is stored.
     */
    private const val LAUNCHES_VARIABLE = "de.dralelia.brainstorm.launches_level_page"

    fun start(context: Context) {
      context.startActivity(Intent(context, LevelsHomeActivity::class.java).apply {
        // With CLEAR_TOP, if this activity is already in the task, the activities above it are
        // finished and it is brought back to the front.
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      })
    }
  }
}
