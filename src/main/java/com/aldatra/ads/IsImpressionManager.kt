/*
 * Logs IronSource impression data only while the owning lifecycle is started: it registers one
 * listener at onStart and removes that same instance at onStop.
 */
package com.aldatra.ads

import adscommon.ImpressionLogListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import callbacks.LogImpressionCallback
import com.ironsource.mediationsdk.IronSource
import logging.Logger

/**
 * Подключает слушатель данных показов [IronSource] между onStart и onStop.
 * */
class IsImpressionManager(
    val logImpressionCallback: LogImpressionCallback
) : DefaultLifecycleObserver{

    /**
     * A single instance is held, so the removal in onStop matches the object added in onStart; the
     * listener is given this manager, which exposes logImpressionCallback.
     */
    private val impressionListener = ImpressionLogListener(this)

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {
        Logger.tag("IsImpressionManager").debug()
        IronSource.addImpressionDataListener(impressionListener)
    }

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {
        Logger.tag("IsImpressionManager").debug()
        IronSource.removeImpressionDataListener(impressionListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {}
}
