package app.sink

import c8.l_2
import java.io.IOException
import s9.d_2
import s9.k_2
import s9.x0_2

/** Forwards to the delegate; after the first [IOException] it reports it once and drops everything that follows. */
open class ErrorReportingSink(
    delegate: x0_2,
    private val onException: l_2
) : k_2(delegate) {

    /**
     * Once set, close, flush and every write become no-ops for the rest of this sink's life.
     */
    private var failed = false

    override fun close() {
        if (failed) return
        try {
            super.close()
        } catch (e: IOException) {
            // The flag is set before the callback, so calls made from inside the callback are
            // dropped.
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

    override fun p(source: d_2, byteCount: Long) {
        if (failed) {
            // The bytes are still consumed, so the caller's buffer drains as if written.
            source.skip(byteCount)
            return
        }
        try {
            super.p(source, byteCount)
        } catch (e: IOException) {
            failed = true
            onException.invoke(e)
        }
    }
}
