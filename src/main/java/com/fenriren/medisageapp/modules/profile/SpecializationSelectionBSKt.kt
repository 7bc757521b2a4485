/*
 * Argument key under which SpecializationSelectionBS expects its parcelable list.
 */
@file:JvmName("SpecializationSelectionBSKt")

package com.fenriren.medisageapp.modules.profile

val KEY_SPECIALIZATION_LIST = "specialization_list"
