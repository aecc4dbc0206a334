// Stand-in for the Kotlin extensions of Firebase Crashlytics (com.google.firebase:firebase-crashlytics-ktx),
// which no registry here serves: Firebase.crashlytics gives the Crashlytics stand-in of this folder's parent.
@file:JvmName("FirebaseCrashlyticsKt")

package com.google.firebase.crashlytics.ktx

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

/** The crash reporter of the default app. */
val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
