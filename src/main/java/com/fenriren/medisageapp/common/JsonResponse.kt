/*
 * Holds a parsed response with nested stream and theme objects and an hls string.
 */
package com.fenriren.medisageapp.common

class JsonResponse {
    var stream: JsonResponseStream? = null
    var theme: JsonResponseTheme? = null
    var hls: String? = null
}
