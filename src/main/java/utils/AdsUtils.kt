package utils

import android.content.Context
import android.net.ConnectivityManager

object AdsUtils {

    /**
     * Whether a rewarded video can be fetched now, i.e. the device is online.
     */
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        @Suppress("DEPRECATION")
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
