/*
 * Reports a config update as success, or as failure carrying a nullable exception.
 */
package com.aldatra.remoteconfig

sealed class ConfigUpdateResult {
    object Success : ConfigUpdateResult()
    class Failure(val exception: Exception?) : ConfigUpdateResult()
}
