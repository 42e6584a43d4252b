/*
 * Analytics action names whose toString adds a prefix, so INTERSTITIAL_SHOW gives
 * action_is_inter_show.
 */
package com.aldatra.ads.analytics

enum class Action(private val id: String){

    INTERSTITIAL_SHOW("is_inter_show"),
    REWARDED_SHOW("is_rewarded_show");

    override fun toString(): String {
        return "action_$id"
    }
}
