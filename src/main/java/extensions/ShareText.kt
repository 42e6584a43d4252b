package extensions

import android.content.Context
import android.content.Intent

/**
 * Lets the player pick an app to send the text with the link after it.
 */
fun Context.shareText(text: String, link: String) {
    val intent = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, "$text\n$link")
    startActivity(Intent.createChooser(intent, null))
}
