/*
 * Returns the primary driver followed by the secondary slot as a two-element list, so callers must
 * tolerate null entries.
 */
package de.dralelia.game2048.helpers.analytics.base

import analytics.AnalyticsDriver

internal class AnalyticsDrivers(
    private val primaryDriver: AnalyticsDriver
) : () -> List<AnalyticsDriver?> {

    private val secondaryDriver: AnalyticsDriver? = null

    override fun invoke(): List<AnalyticsDriver?> {
        return listOf(primaryDriver, secondaryDriver)
    }
}
