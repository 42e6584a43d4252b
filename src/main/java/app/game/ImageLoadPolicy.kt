package app.game

import android.app.Activity
import android.content.Context

object ImageLoadPolicy {

    /**
     * Glide can't load into a finishing or destroyed activity.
     */
    fun isBlocked(context: Context): Boolean =
        context is Activity && (context.isFinishing || context.isDestroyed)
}
