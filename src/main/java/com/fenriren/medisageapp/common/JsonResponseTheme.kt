/*
 * Holds the theme part of a parsed response, which has an optional watermark object.
 */
package com.fenriren.medisageapp.common

class JsonResponseTheme {
    var watermark: JsonResponseWatermark? = null
}
