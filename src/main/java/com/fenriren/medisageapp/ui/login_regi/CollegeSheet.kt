package com.fenriren.medisageapp.ui.login_regi

import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.old.model.responce.CollegeModel

/**
 * The callback of a college pick.
 */
typealias CollegeCallback = (CollegeModel) -> Unit

/**
 * College picker of the registration form; the list comes under "specialization_list", the key
 * the form puts it under.
 */
class CollegeSheet(collegeSelectedCallback: CollegeCallback) :
    ListSelectionSheet<CollegeModel>("specialization_list", collegeSelectedCallback) {

    override fun label(item: CollegeModel) = item.instituteName

    override fun searchHint() = getString(R.string.enter_college_name)
}
