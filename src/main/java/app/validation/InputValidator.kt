/*
 * Checks whether a string parses as JSON with Gson or as a Long.
 */
package app.validation

import com.google.gson.JsonParseException
import com.google.gson.JsonParser

object InputValidator {
    fun isValidJson(json: String): Boolean {
        return try {
            JsonParser.parseString(json)
            true
        } catch (e: JsonParseException) {
            false
        }
    }

    fun isNumber(enteredNumber: String): Boolean {
        return try {
            // Decimals such as "1.5" and values outside the Long range return false.
            enteredNumber.toLong()
            true
        } catch (e: Throwable) {
            false
        }
    }
}
