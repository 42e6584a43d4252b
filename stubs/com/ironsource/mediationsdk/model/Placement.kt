// Stand-in for the IronSource mediation SDK's Placement (not served here).
package com.ironsource.mediationsdk.model

class Placement(val placementName: String) {
    override fun toString() = "Placement($placementName)"
}
