/*
 * Builds a string key "typeName:qualifier:scope"; a null qualifier leaves the middle segment
 * empty, and the scope part uses scopeQualifier's string form.
 */
package di.definition

import app.names.TypeNameCache
import reflection.JavaType
import values.Value

fun instanceKey(clazz: JavaType, qualifier: Value<*>?, scopeQualifier: Value<*>): String {
    val qualifierValue = qualifier?.value.orEmpty()
    return "${TypeNameCache.getName(clazz)}:$qualifierValue:$scopeQualifier"
}
