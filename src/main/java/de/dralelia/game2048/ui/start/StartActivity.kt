/*
 * Shows the system splash screen while StartViewModel loads startup data, then opens the levels
 * home or the regular home screen and finishes itself. Navigation waits for the view model's
 * loading flow to turn false.
 */
package de.dralelia.game2048.ui.start

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import de.dralelia.game2048.R
import de.dralelia.game2048.helpers.GameSettings
import de.dralelia.game2048.helpers.PrefsHelper
import de.dralelia.game2048.ui.home.HomeActivity
import de.dralelia.game2048.ui.levels.LevelsHomeActivity
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.launch

@FlowPreview
class StartActivity : AppCompatActivity(R.layout.activity_start) {

    private val viewModel: StartViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // Skipped on recreation such as rotation, because the view model survives and has already
        // reported these properties. On a fresh start, this viewModel access also creates the view
        // model, which starts loading.
        if (savedInstanceState == null) {
            viewModel.updateFirstLaunchProperties(isFirstLaunch = PrefsHelper.getBoolean("is_first_session", true))
        }

        lifecycleScope.launch {
            viewModel.loading
                .collect { isLoading ->
                    if (!isLoading) {
                        if (GameSettings.isNowMode()) {
                            LevelsHomeActivity.start(this@StartActivity)
                        } else {
                            HomeActivity.start(this@StartActivity)
                        }
                        finish()
                    }
                }

        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.trackSplashFinished()
    }
}
