// Stand-in for the IronSource mediation SDK's impression-data types (not served here).
package com.ironsource.mediationsdk.impressionData

class ImpressionData(val adUnit: String?) {
    val adNetwork: String? = "stand-in"
    val instanceName: String? = "stand-in"
    val revenue: Double = 0.0

    override fun toString() = "ImpressionData(adUnit=$adUnit)"
}

fun interface ImpressionDataListener {
    fun onImpressionSuccess(impressionData: ImpressionData)
}
