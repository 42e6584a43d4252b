package utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens a web page in the browser.
 */
object UrlOpener {

    fun openUrl(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
