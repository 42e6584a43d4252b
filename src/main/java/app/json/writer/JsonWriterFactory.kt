/*
 * Chooses the pretty-printing writer when the Json configuration enables it, and the plain writer
 * otherwise.
 */
package app.json.writer

import kotlinx.serialization.json.Json

fun create(sb: JsonStringBuilder, json: Json): JsonStringWriter {
    return if(json.configuration.prettyPrint) {
        PrettyJsonWriter(sb, json)
    }
    else {
        JsonStringWriter(sb)
    }
}
