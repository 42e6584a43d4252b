/*
 * Firebase extensions that read a Remote Config boolean or long for a key.
 */
package remoteconfig

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

fun Firebase.remoteBoolean(key: String): Boolean = remoteConfig.getBoolean(key)

fun Firebase.remoteLong(key: String): Long = remoteConfig.getLong(key)
