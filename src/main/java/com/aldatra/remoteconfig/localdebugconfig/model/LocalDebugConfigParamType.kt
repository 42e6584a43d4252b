/*
 * Defines four parameter types: string, boolean, number and JSON.
 */
package com.aldatra.remoteconfig.localdebugconfig.model

enum class LocalDebugConfigParamType {
    STRING,
    BOOLEAN,
    NUMBER,
    JSON
}
