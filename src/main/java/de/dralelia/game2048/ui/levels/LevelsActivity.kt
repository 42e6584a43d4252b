/*
 * Lets the player pick a board mode or the magic game and starts the matching game activity. Each
 * onStart bumps a stored launch counter, and that counter decides whether an interstitial ad or,
 * failing that, a rate dialog appears. A view model's LiveData drives the special offer banner and
 * its countdown, and the countdown is stopped in onPause and restarted after onResume asks the
 * view model to refresh the offer. A purchase event from the view model refreshes the offer, logs
 * it and shows a toast.
 */
package de.dralelia.game2048.ui.levels

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.preference.PreferenceManager
import ads.AdManager
import app.analytics.ActionEvent
import app.analytics.GameEvents
import com.aldatra.analytics.AnalyticsEvent
import com.dralelia.numbergame.gamesettings.GameModeType
import de.dralelia.game2048.R
import de.dralelia.game2048.abstracts.FullScreenActivity
import de.dralelia.game2048.helpers.GameSettings
import de.dralelia.game2048.helpers.PrefsHelper
import de.dralelia.game2048.ui.gamenumbers.Magic2048Activity
import de.dralelia.game2048.ui.gamenumbers.Main2048Activity
import de.dralelia.game2048.ui.specialoffer.DialogSpecialOffer
import de.dralelia.game2048.ui.specialoffer.SpecialOfferManager
import de.dralelia.game2048.view.specialoffer.SpecialOfferView
import dialogs.InfoDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import app.game.MagicGameStorage

class LevelsActivity : FullScreenActivity(), View.OnClickListener {

    companion object Launcher {

        fun createIntent(context: Context): Intent {
            return Intent(context, LevelsActivity::class.java)
        }

        /**
         * Tests the stored launch count against the interstitial interval, optionally counting a
         * launch not yet stored; e.g. interval 5 and 9 stored launches give false, but true with
         * includeCurrent (10 % 5 == 0). A zero or negative interval disables ads and also keeps
         * the modulo from running with zero.
         */
        fun shouldShowInterstitial(includeCurrent: Boolean = false): Boolean {
            val launches = PrefsHelper.getLong("de.dralelia.brainstorm.launches_level_page")
            val current = if (includeCurrent) launches + 1 else launches
            val interval: Long = GameSettings.getInterstitialInterval()
            return interval > 0 && current % interval == 0L
        }
    }

    /**
     * Built on first use only, so no AdManager exists until an interstitial is actually due.
     */
    private val adManagerLazy = lazy { createAdManager(this) }
    private val adManager: AdManager by adManagerLazy

    /**
     * The factory hands LevelsViewModel the application and false instead of using the default
     * constructor path.
     */
    private val viewModelLazy = viewModels<LevelsViewModel>(
        factoryProducer = { createViewModelFactory(this) }
    )
    private val viewModel by viewModelLazy

    private fun createViewModelFactory(activity: LevelsActivity): ViewModelProvider.Factory {
        return viewModelFactory {
            addInitializer(LevelsViewModel::class) {
                activity.createViewModel(this)
            }
        }
    }

    private fun createViewModel(extras: CreationExtras): LevelsViewModel {
        return LevelsViewModel(application, false)
    }

    private lateinit var specialOfferView: SpecialOfferView

    private fun createAdManager(activity: LevelsActivity): AdManager {
        return AdManager(activity.application)
    }

    /**
     * Holds the launch job of the latest mode tap so a newer tap can cancel it.
     */
    private var clickJob: Job? = null

    /**
     * Read-modify-write on the same key that shouldShowInterstitial and maybeShowRateDialog read,
     * so it must run before either of them.
     */
    private fun incrementLaunchCount() {
        PrefsHelper.putLong(
            "de.dralelia.brainstorm.launches_level_page",
            PrefsHelper.getLong("de.dralelia.brainstorm.launches_level_page") + 1
        )
    }

    /**
     * Shows at most one of the two: the rate dialog is only considered when no interstitial is
     * due.
     */
    private fun showInterstitialOrRateDialog() {
        if (shouldShowInterstitial()) {
            adManager.showInterstitial(this)
        } else {
            maybeShowRateDialog()
        }
    }

    private fun refreshSpecialOffer() {
        viewModel.launchSpecialOffer()
    }

    private fun showSpecialOfferDialog() {
        DialogSpecialOffer.newInstance().show(supportFragmentManager, "DialogPause")
    }

    /**
     * Needs both the helper's general permission and the counter hitting the rate interval; e.g.
     * interval 3 with 6 launches shows it, 7 does not.
     */
    private fun maybeShowRateDialog() {
        if (PrefsHelper.shouldShowRateDialog()) {
            val launches = PrefsHelper.getLong("de.dralelia.brainstorm.launches_level_page")
            val interval: Long = GameSettings.getRateDialogInterval()
            if (interval > 0 && launches % interval == 0L) {
                InfoDialog.newInstance(true).show(supportFragmentManager, "dialog_rate")
            }
        }
    }

    override fun getAnalyticsEvent(): AnalyticsEvent = GameEvents.LevelsScreen.serialize()

    override val layoutId: Int
        get() = R.layout.activity_levels

    /**
     * Back and the offer banner return early; grid and time buttons map to a mode, and every other
     * id, including the magic button, leaves mode null.
     */
    override fun onClick(v: View) {
        val mode = when (v.id) {
            R.id.modeButton4x4 -> GameModeType.FOUR
            R.id.modeButton5x5 -> GameModeType.FIVE
            R.id.modeButton6x6 -> GameModeType.SIX
            R.id.modeButton7x7 -> GameModeType.SEVEN
            R.id.modeButton8x8 -> GameModeType.EIGHT
            R.id.modeTimeGame, R.id.modeTimeGame_container -> GameModeType.TIME_MODE
            R.id.back -> {
                finish()
                return
            }
            R.id.specialOfferView -> {
                showSpecialOfferDialog()
                return
            }

            else -> null
        }

        if (mode != null) {
            // Cancelling first leaves at most one pending launch job, from the latest tap.
            clickJob?.cancel()
            clickJob = lifecycleScope.launch {
                if (GameSettings.isRedesignEnabled()) {
                    startActivity(
                        Main2048Activity.newIntent(
                            this@LevelsActivity,
                            mode,
                            GameSettings.getInitialBoosters()
                        )
                    )
                } else {
                    startActivity(
                        Main2048Activity.newIntent(
                            this@LevelsActivity,
                            mode,
                            GameSettings.getInitialBoosters()
                        )
                    )
                }
            }

        } else {
            // Reached for any view id not matched above, which in this screen is the magic game
            // button.
            clickJob?.cancel()
            clickJob = lifecycleScope.launch {
                val isHardModeOpened = PrefsHelper.getBoolean("de.dralelia.game_2048.magic_harder_mode_opena", false)
                // Counts as a first start only when both the stored high magic score and the saved
                // magic game score are zero.
                val isFirstStart = PrefsHelper.getLong("de.dralelia.game_2048_high_magic_score") == 0L
                        && MagicGameStorage.getScore(PreferenceManager.getDefaultSharedPreferences(this@LevelsActivity)) == 0L

                // Hard mode is offered if it was opened before, or on a first start when settings
                // make it available.
                startActivity(
                    Magic2048Activity.createIntent(
                        this@LevelsActivity,
                        GameSettings.getMagicBackBoosterPrice(),
                        GameSettings.getMagicCleanBoosterPrice(),
                        isHardModeOpened || (isFirstStart && GameSettings.isHardModeAvailable())
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.modeButton5x5).setOnClickListener(this)
        findViewById<View>(R.id.modeButton4x4).setOnClickListener(this)
        findViewById<View>(R.id.modeButton6x6).setOnClickListener(this)
        findViewById<View>(R.id.modeButton7x7).setOnClickListener(this)
        findViewById<View>(R.id.modeButton8x8).setOnClickListener(this)
        findViewById<View>(R.id.modeTimeGame).setOnClickListener(this)
        findViewById<View>(R.id.back).setOnClickListener(this)
        findViewById<View>(R.id.modeMagicGame).setOnClickListener(this)

        // The container gets this listener too, and onClick maps its id to the same time mode as
        // the button, so either tap starts that mode.
        val timeModeButton = findViewById<View>(R.id.modeTimeGame_container)
        timeModeButton.visibility = if (GameSettings.isTimeModeEnabled()) View.VISIBLE else View.GONE
        timeModeButton.setOnClickListener(this)

        specialOfferView = findViewById<SpecialOfferView>(R.id.specialOfferView)
            .apply { setOnClickListener(this@LevelsActivity) }
        // When shown, the time left is reapplied and the countdown restarted, which undoes the
        // stop done in onPause.
        viewModel.specialOfferState.observe(this) { show ->
            if (show) {
                specialOfferView.setTime(SpecialOfferManager.getTimeLeft())
                specialOfferView.startCountdown()
            }
            specialOfferView.visibility = if (show) View.VISIBLE else View.GONE
        }

        // Acts only when getContentIfNotHandled returns a purchase, then refreshes the offer so
        // the banner reflects it.
        viewModel.diamonds.observe(this) { diamonds ->
            diamonds?.getContentIfNotHandled()?.let { purchase ->
                refreshSpecialOffer()
                logEvent(ActionEvent.BoughtSpecialOfferAction.serialize())
                Logger.log("onHandleSuccessPurchase: ${purchase.productId}")
                Toast.makeText(this, R.string.inapp_bought, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Checks isVisible so only a shown countdown is stopped.
        if (specialOfferView.isVisible) {
            specialOfferView.stopCountdown()
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks the view model to recompute the offer, whose state change drives the observer in
        // onCreate.
        refreshSpecialOffer()
    }

    override fun onStart() {
        super.onStart()
        // Counting comes first so this launch is already included when the ad and rate checks read
        // the counter.
        incrementLaunchCount()
        showInterstitialOrRateDialog()
    }
}
