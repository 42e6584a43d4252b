/*
 * Wraps an okio Sink so that its own IOExceptions from close, flush and write go to the callback
 * and are not thrown.
 */
package app.sink

import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/** Forwards to the delegate; after the first [IOException] it reports it once and drops everything that follows. */
open class ErrorReportingSink(
    delegate: Sink,
    private val onException: (IOException) -> Unit
) : ForwardingSink(delegate) {

    /**
     * Set by the first failure and never cleared, so every later call does nothing more.
     */
    private var failed = false

    override fun close() {
        if (failed) return
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onException.invoke(e)
        }
    }

    override fun flush() {
        if (failed) return
        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            onException.invoke(e)
        }
    }

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // Skipping consumes byteCount bytes from source as a real write would, so the caller's
            // buffer still shrinks.
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            failed = true
            onException.invoke(e)
        }
    }
}
