package quavilin

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Stand-in for database operations that are not supported here.
 */
object SqliteCompat {
    @JvmStatic
    fun execSql(database: SupportSQLiteDatabase?, sql: String, os: Array<Any?>?) {
        // Always throws, whatever the arguments, including a null database.
        throw UnsupportedOperationException()
    }

    @JvmStatic
    fun isInTransaction(database: SupportSQLiteDatabase?): Boolean {
        // Always reports no open transaction, even for a null database.
        return false
    }
}
