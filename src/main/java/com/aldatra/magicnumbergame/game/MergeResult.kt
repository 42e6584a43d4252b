/*
 * Pairs a Long merge time with a nullable, reassignable tile.
 */
package com.aldatra.magicnumbergame.game

data class MergeResult(
    val timeForMerge: Long,
    var mergedTile: Tile?
)
