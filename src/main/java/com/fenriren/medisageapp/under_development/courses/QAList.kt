package com.fenriren.medisageapp.under_development.courses

/**
 * One question or answer entry of a course's Q+A: who wrote it, their designation, how long ago,
 * the text, the video it refers to, and its like and answer counts. Every field defaults to "",
 * so QAList() gives an empty entry that callers fill field by field.
 */
class QAList(
    var name: String = "",
    var designation: String = "",
    var duration: String = "",
    var description: String = "",
    var fromTheVideo: String = "",
    var likes: String = "",
    var answers: String = ""
)
