/*
 * Each helper makes a builder, runs the caller's block on it, then builds the result or stores it
 * on the outer builder.
 */
package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

/** Stand-ins for the Kotlin builders of the FirebaseDynamicLinks stand-in. */
val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()

fun FirebaseDynamicLinks.dynamicLink(init: DynamicLink.Builder.() -> Unit): DynamicLink {
    val builder = createDynamicLink()
    builder.init()
    return builder.buildDynamicLink()
}

fun DynamicLink.Builder.androidParameters(init: DynamicLink.AndroidParameters.Builder.() -> Unit) {
    val builder = DynamicLink.AndroidParameters.Builder()
    builder.init()
    setAndroidParameters(builder.build())
}

fun DynamicLink.Builder.iosParameters(bundleId: String, init: DynamicLink.IosParameters.Builder.() -> Unit) {
    val builder = DynamicLink.IosParameters.Builder(bundleId)
    builder.init()
    setIosParameters(builder.build())
}
