/*
 * Gives this file's JVM class the name TestActivityKt; it holds one private request-code constant.
 */
@file:JvmName("TestActivityKt")

package com.fenriren.medisageapp.under_development

private const val UPDATE_REQUEST_CODE = 123
