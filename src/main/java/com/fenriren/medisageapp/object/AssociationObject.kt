package com.fenriren.medisageapp.`object`

/**
 * One association of the registration form's checkbox list; isSelected follows its checkbox.
 */
data class AssociationObject(
    val id: Int,
    val title: String,
    var isSelected: Boolean? = false
)
