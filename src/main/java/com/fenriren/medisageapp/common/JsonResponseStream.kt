/*
 * Holds the stream part of a parsed response, which has an optional splash string.
 */
package com.fenriren.medisageapp.common

class JsonResponseStream {
    var splash: String? = null
}
