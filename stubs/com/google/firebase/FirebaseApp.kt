// Stand-in for Firebase's FirebaseApp (firebase-common, whose servers can't be reached here): it
// only holds the application context, set by FirebaseInitProvider as the real one does.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        private var instance: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp =
            FirebaseApp(context.applicationContext ?: context).also { instance = it }

        @JvmStatic
        fun getInstance(): FirebaseApp =
            checkNotNull(instance) { "Default FirebaseApp is not initialized in this process" }
    }
}
