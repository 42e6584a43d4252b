// Stand-in for the IronSource mediation SDK's AdInfo (not served here).
package com.ironsource.mediationsdk.adunit.adapter.utility

class AdInfo(val adUnit: String) {
    override fun toString() = "AdInfo(adUnit=$adUnit)"
}
