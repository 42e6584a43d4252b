// Stand-in for Firebase's Kotlin extensions (firebase-common-ktx): the Firebase receiver and the
// default app.
package com.google.firebase.ktx

import com.google.firebase.FirebaseApp

object Firebase

val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
