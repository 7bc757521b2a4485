package com.fenriren.medisageapp.common

/**
 * Watermark part of the theme section. Nothing reads its keys yet, so it holds none; a parser
 * skips the keys it does not know.
 */
class JsonResponseWatermark
