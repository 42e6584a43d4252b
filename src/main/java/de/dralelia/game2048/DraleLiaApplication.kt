/*
 * Sets up process-wide state when the app starts. On older Android the base context is wrapped
 * with the stored language before anything else runs. onCreate then builds the billing container,
 * applies night mode, runs app initialization, and starts purchase collection and ad impression
 * logging, all tied to the process lifecycle. The two LiveData fields are shared app-wide and are
 * reached through the extension properties, which cast the Application to this class.
 */
package de.dralelia.game2048

import app.ads.ImpressionLogger
import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.multidex.MultiDexApplication
import com.aldatra.billing.BillingDataSource
import com.aldatra.billing.BillingV6Repository
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.ironsource.mediationsdk.impressionData.ImpressionData
import de.dralelia.game2048.helpers.PrefsHelper
import java.io.IOException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import language.LanguageHelper
import app.locale.LocaleManager
import products.BillingProducts
import startup.AppInitializer

class DraleLiaApplication : MultiDexApplication() {

    companion object {
        /**
         * Reads the stored preference on each call and sets the process-wide default, so it can be
         * called again whenever the preference changes.
         */
        fun applyNightMode() {
            val mode = if (PrefsHelper.isNightMode()) {
                AppCompatDelegate.MODE_NIGHT_YES
            } else {
                AppCompatDelegate.MODE_NIGHT_NO
            }
            AppCompatDelegate.setDefaultNightMode(mode)
        }
    }

    /**
     * Untyped holders: the extension functions cast them to whatever element type the caller asks
     * for, so a mismatched type only fails when a value is read.
     */
    val stateLiveData = MutableLiveData<Any>()
    val eventLiveData = MutableLiveData<Any>()

    override fun attachBaseContext(base: Context?) {
        // Older Android versions get the app language applied by wrapping the base context
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // The base context is asserted non-null here; from API 33 onward it is passed on
            // unwrapped.
            val language = LanguageHelper.getLanguage(base!!)
            super.attachBaseContext(LocaleManager().wrapContext(base, language))
            return
        }
        super.attachBaseContext(base)
    }

    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException, and the
     * billingRepository extension reads it.
     */
    lateinit var appContainer: AppContainer

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that the later steps in onCreate find the container ready.
        appContainer = AppContainer()
        applyNightMode()
        AppInitializer.init(this)
        startPurchaseObservers()
        trackAdImpressions()
    }

    private fun trackAdImpressions() {
        // The observer sits on the process lifecycle, not on an activity, so impressions are
        // logged for as long as the process lives.
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            ImpressionLogger { logAdImpression(it) },
        )
    }

    private fun logAdImpression(impressionData: ImpressionData) {
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION) {
            param(FirebaseAnalytics.Param.AD_PLATFORM, "ironSource")
            // Null impression fields are sent as empty strings, so each parameter is always
            // present.
            param("ad_source", impressionData.adNetwork.orEmpty())
            param(FirebaseAnalytics.Param.AD_FORMAT, impressionData.adUnit.orEmpty())
            param(FirebaseAnalytics.Param.AD_UNIT_NAME, impressionData.instanceName.orEmpty())
            param(FirebaseAnalytics.Param.CURRENCY, "USD")
            param(FirebaseAnalytics.Param.VALUE, impressionData.revenue.toDouble())
        }
    }

    /**
     * Uses two coroutines so that a collector which never returns cannot block the other.
     * repeatOnLifecycle cancels both when the app leaves STARTED and restarts them when it
     * returns.
     */
    private fun startPurchaseObservers() = ProcessLifecycleOwner.get().let { owner ->
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                PurchasesListener.collectPurchases(this@DraleLiaApplication)
            }
        }
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                PurchasesListener.collectPurchaseEvents(this@DraleLiaApplication)
            }
        }
    }

    inner class AppContainer {

        /**
         * This scope is shared by the data source and the repository, and its coroutines are not
         * cancelled with any lifecycle.
         */
        private val dispatcher = GlobalScope
        private val billingPublicKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY"
        /**
         * Created when the container is built and registered as a process lifecycle observer, so
         * it receives start and stop callbacks.
         */
        private val billingDataSource = BillingDataSource
            .getInstance(
                application = this@DraleLiaApplication,
                key = billingPublicKey,
                scope = dispatcher,
                products = BillingProducts.getProducts().toTypedArray(),
                subs = BillingProducts.getSubscriptions().toTypedArray(),
                consumables = BillingProducts.getConsumables().toTypedArray(),
                onBillingError = { tag, responseCode, message -> reportBillingError(tag, responseCode, message) },
            )
            .also { ProcessLifecycleOwner.get().lifecycle.addObserver(it) }

        private fun reportBillingError(tag: String, responseCode: Int, message: String) {
            // Billing errors are recorded as non-fatal exceptions carrying the tag, response code
            // and message.
            FirebaseCrashlytics.getInstance().recordException(IOException("$tag: responseCode = $responseCode, message = $message"))
        }

        /**
         * Property initializers run in declaration order, so billingDataSource is already set at
         * this point.
         */
        val billingRepository = BillingV6Repository(
            billingDataSource = billingDataSource,
            defaultScope = dispatcher,
        )
    }
}
