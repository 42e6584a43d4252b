package de.dralelia.game2048

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.ui.effects.ConfigEditEvent
import com.aldatra.billing.BillingV6Repository

/**
 * Throws ClassCastException when the Application is not DraleLiaApplication.
 */
val Application.billingRepository: BillingV6Repository
    get() = (this as DraleLiaApplication).appContainer.billingRepository

internal val Application.eventLiveData: MutableLiveData<Any>
    get() = (this as DraleLiaApplication).eventLiveData

internal val Application.stateLiveData: MutableLiveData<Any>
    get() = (this as DraleLiaApplication).stateLiveData

/**
 * The app-wide event stream under the type its reader expects: each value is a ConfigEditEvent.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Application.eventLiveDataOf(): MutableLiveData<ConfigEditEvent<T>> =
    eventLiveData as MutableLiveData<ConfigEditEvent<T>>

@Suppress("UNCHECKED_CAST")
fun <T> Application.stateLiveDataOf(): MutableLiveData<T> = stateLiveData as MutableLiveData<T>
