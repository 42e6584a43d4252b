// Stand-in for the IronSource mediation SDK's IronSourceError (not served here).
package com.ironsource.mediationsdk.logger

class IronSourceError(val errorCode: Int, val errorMessage: String?) {
    override fun toString() = "IronSourceError($errorCode, $errorMessage)"
}
