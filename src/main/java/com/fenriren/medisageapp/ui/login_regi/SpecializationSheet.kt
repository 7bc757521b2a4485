/*
 * Supplies only the label and the search hint; sorting, search and the pick flow come from
 * ListSelectionSheet.
 */
package com.fenriren.medisageapp.ui.login_regi

import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.old.model.login_registration.subSpeciality.SubSpecialitiesModel

/**
 * Speciality picker of the registration form; the list comes under "specialization_list".
 */
class SpecializationSheet(specialitySelectedCallback: (SubSpecialitiesModel) -> Unit = {}) :
    ListSelectionSheet<SubSpecialitiesModel>("specialization_list", specialitySelectedCallback) {

    // name decides both an item's place in the sorted list and whether a query matches it.
    override fun label(item: SubSpecialitiesModel) = item.name

    override fun searchHint() = getString(R.string.enterSpecializationName)
}
