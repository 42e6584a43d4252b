/*
 * Home screen: wires the start, leaderboard, info, daily-reward and settings controls to their
 * actions and logs an analytics event for most taps. On Android 13 and later it asks for the
 * notification permission during creation. When the rewarded-video flag is on, it builds an ad
 * manager whose listener is the shared HomeViewModel. showDoubleRewardVideo stores the pending
 * diamonds in that view model before the ad plays; the view model's reward callback later emits an
 * event that this activity shows as a toast.
 */
package de.dralelia.game2048.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.aldatra.ads.rewarded.ironsource.IronSourceRewardedVideoManager
import com.aldatra.analytics.AnalyticsEvent
import com.aldatra.utils.extensions.EventResumedObserver
import com.dralelia.numbergame.gamesettings.GameModeType
import de.dralelia.game2048.R
import de.dralelia.game2048.abstracts.GooglePlayServicesActivity
import de.dralelia.game2048.helpers.GameSettings
import de.dralelia.game2048.helpers.PrefsHelper
import de.dralelia.game2048.ui.dailyreward.DailyRewardDialog
import de.dralelia.game2048.ui.gamenumbers.Main2048Activity
import de.dralelia.game2048.ui.levels.LevelsActivity
import de.dralelia.game2048.ui.settings.SettingsHostActivity
import dialogs.InfoDialog
import analytics.AnalyticsProvider
import app.analytics.GameEvent
import app.analytics.GameEvents
import startup.AppInitializer
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@FlowPreview
class HomeActivity : GooglePlayServicesActivity() {
    override fun getAnalyticsEvent(): AnalyticsEvent {
        return GameEvents.HomeEvent.serialize()
    }

    override val layoutId: Int = R.layout.activity_home

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, HomeActivity::class.java)
            // CLEAR_TOP finishes any activities above an existing HomeActivity in the task and
            // brings that instance forward, so returning home does not stack a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    /**
     * Activity-scoped, so it survives configuration changes; the same instance is the ad listener,
     * which lets reward callbacks reach the pending count set here.
     */
    private val viewModel: HomeViewModel by viewModels()

    /**
     * Stays null unless initRewardedVideo ran.
     */
    private var rewardedVideoManager: IronSourceRewardedVideoManager? = null
    /**
     * Kept so a repeated start tap cancels the earlier pending launch before queueing a new one.
     */
    private var startGameJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run in onCreate: it first touches the lazy launcher, and registerForActivityResult
        // has to be called before the activity is started.
        requestNotificationPermission()

        if (GameSettings.isAppInitializationEnabled()) {
            AppInitializer(applicationContext).initialize()
        }

        findViewById<View>(R.id.ivGameIcon).setOnClickListener {
            logAppIconClick()
        }

        findViewById<View>(R.id.tvStart).setOnClickListener {
            startGame()
        }

        findViewById<View>(R.id.ivStart).setOnClickListener {
            startGame()
        }

        findViewById<View>(R.id.tvPlayServices).setOnClickListener {
            openAllLeaderboards()
        }
        findViewById<View>(R.id.ivPlayServices).setOnClickListener {
            openAllLeaderboards()
        }

        findViewById<View>(R.id.tvInfo).setOnClickListener {
            showInfoDialog()
        }
        findViewById<View>(R.id.ivInfo).setOnClickListener {
            showInfoDialog()
        }

        findViewById<View>(R.id.tvRating).setOnClickListener {
            showDailyReward()
        }

        findViewById<View>(R.id.ivDailyRewards).setOnClickListener {
            showDailyReward()
        }

        findViewById<View>(R.id.ivSettings).apply {
            isVisible = GameSettings.isSettingsEnabled()
            setOnClickListener {
                openSettings()
            }
        }

        findViewById<View>(R.id.ivSettings).isVisible = GameSettings.isSettingsEnabled()

        // One flag gates both the icon and the ad manager. When it is off, rewardedVideoManager
        // stays null and showDoubleRewardVideo only records the count.
        val rewardedVideoEnabled = GameSettings.isRewardedVideoEnabled()
        findViewById<View>(R.id.ivDiamonds).isVisible = rewardedVideoEnabled
        if (rewardedVideoEnabled) {
            initRewardedVideo()
        }

        viewModel.diamondsEvents.observe(this, EventResumedObserver(this, {
            // A null result from getContentIfNotHandled shows no toast.
            it.getContentIfNotHandled()?.let(::showDiamondsToast)
        }))
    }

    /**
     * Formats the credited amount into the congratulation string, e.g. 10 when 5 pending diamonds
     * were doubled.
     */
    fun showDiamondsToast(addedDiamondsCount: Int) {
        Toast.makeText(
            this,
            getString(R.string.congratulation_diamonds_added, addedDiamondsCount),
            Toast.LENGTH_LONG
        )
            .show()
    }

    private fun showDailyReward() {
        logEvent(GameEvent.DailyRewardHomeEvent.serialize())
        DailyRewardDialog.newInstance().show(supportFragmentManager, "DialogDailyReward")
    }

    private fun showInfoDialog() {
        logEvent(GameEvent.RateUsHomeEvent.serialize())
        InfoDialog.newInstance().show(supportFragmentManager, "dialog")
    }

    private fun startGame() {
        logEvent(GameEvent.StartHomeEvent.serialize())

        // A stored count of 0 counts as a first visit to the level page.
        val launchesCount = PrefsHelper.getLong("de.dralelia.brainstorm.launches_level_page")
        // Example: flag on and count 0 opens the game directly in FOUR mode with the initial
        // boosters; any other count, or the flag off, opens the level list.
        if (GameSettings.isDirectGameStartEnabled() && launchesCount == 0L) {
            startGameJob?.cancel()
            startGameJob = lifecycleScope.launch {
                this@HomeActivity.startActivity(
                    Main2048Activity.newIntent(
                        this@HomeActivity,
                        GameModeType.FOUR,
                        GameSettings.getInitialBoosters()
                    )
                )

            }
        } else {
            startActivity(LevelsActivity.createIntent(this))
        }
    }

    private fun openSettings() {
        logEvent(GameEvent.SettingsHomeEvent.serialize())
        SettingsHostActivity.start(this)
    }

    private fun initRewardedVideo() {
        // The same placement resource is used in showDoubleRewardVideo and compared in the view
        // model; if they differ, no diamonds are credited.
        val placementName = getString(R.string.rewarded_video_diamonds)
        rewardedVideoManager = IronSourceRewardedVideoManager(
            this,
            "YOUR_IRONSOURCE_APP_KEY",
            placementName,
            AnalyticsProvider.getTracker()
        ).apply {
            setListener(viewModel)
        }

    }

    /**
     * Lazy, so the contract is registered on first access, which happens during onCreate through
     * requestNotificationPermission.
     */
    private val permissionLauncher: ActivityResultLauncher<String> by lazy { createPermissionLauncher() }

    private fun createPermissionLauncher(): ActivityResultLauncher<String> {
        return registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            onPermissionResult(isGranted)
        }
    }

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip the
        // request entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return

        when {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED -> {
                // User already granted permission
            }

            shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> {
                // No rationale is shown and the permission is not requested
            }

            else -> {
                // Shows the system prompt; the answer arrives in onPermissionResult.
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)

            }
        }
    }

    private fun onPermissionResult(isGranted: Boolean) {

    }

    private fun logAppIconClick() {
        logEvent(GameEvent.AppIconEvent.serialize())
    }

    fun showDoubleRewardVideo(diamondsCount: Int) {
        // Set before showAd because the reward callback reads this value to decide whether and how
        // much to credit.
        viewModel.diamondsCount = diamondsCount
        rewardedVideoManager?.showAd(getString(R.string.rewarded_video_diamonds))
    }

}
