package com.google.firebase.ktx

/**
 * Stand-in for Firebase's Kotlin entry point; the services hang off it as extensions
 * (Firebase.analytics, Firebase.dynamicLinks).
 */
object Firebase
