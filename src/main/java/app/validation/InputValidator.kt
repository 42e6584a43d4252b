package app.validation

import com.google.gson.JsonParseException
import com.google.gson.i_2

object InputValidator {
    fun isValidJson(json: String): Boolean {
        return try {
            i_2.c(json)
            true
        } catch (e: JsonParseException) {
            false
        }
    }

    /**
     * Catching Throwable makes empty, decimal or beyond-Long text return false.
     */
    fun isNumber(enteredNumber: String): Boolean {
        return try {
            enteredNumber.toLong()
            true
        } catch (e: Throwable) {
            false
        }
    }
}
