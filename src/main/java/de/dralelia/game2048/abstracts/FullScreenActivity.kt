package de.dralelia.game2048.abstracts

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import analytics.AnalyticsProvider
import com.aldatra.analytics.AnalyticsEvent
import de.dralelia.game2048.R

/**
 * Base of the app's screens: shown full screen (system bars hidden until swiped in), with the
 * layout layoutId and, when contentLayoutId is set, that layout inside its R.id.container. The
 * screen's analytics event is logged each time it is shown.
 */
abstract class FullScreenActivity : AppCompatActivity() {

    protected abstract val layoutId: Int

    protected open val contentLayoutId: Int
        get() = 0

    /** The screen's title, for the task and accessibility; null keeps the app's label. */
    protected open val titleText: String?
        get() = null

    /** The screen's number for the ads' rules; 0 when it has none. */
    protected open val screenId: Int
        get() = 0

    /** The screen's full-screen ad; none is set up while the ads managers stay out (README). */
    protected val adsController: FullScreenAdsController? = null

    protected open fun getAnalyticsEvent(): AnalyticsEvent? = null

    protected open fun getAnalyticsName(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
        setContentView(layoutId)
        if (contentLayoutId != 0) {
            layoutInflater.inflate(contentLayoutId, findViewById<ViewGroup>(R.id.container), true)
        }
        titleText?.let { title = it }
    }

    override fun onResume() {
        super.onResume()
        getAnalyticsEvent()?.let(::logEvent)
    }

    fun logEvent(event: AnalyticsEvent) {
        AnalyticsProvider.getTracker()?.track(event)
    }
}
