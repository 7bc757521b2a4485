/*
 * Holds shared error-related string constants and a 1980 by 1080 image width and height pair.
 */
package com.fenriren.medisageapp.common.util

val errorsMsg = "errors"
val errorMessage = "message"
val error = "error"
val errorOccurredTrayAgianMessage = "An error occurred, please try again later."

const val IMAGE_RESOLUTION_WIDTH = 1980
const val IMAGE_RESOLUTION_HEIGHT = 1080
