package com.fenriren.medisageapp.modules.login

import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.old.model.CountryCodeModel
import com.fenriren.medisageapp.ui.login_regi.ListSelectionSheet

/**
 * Callers put a parcelable ArrayList of CountryCodeModel under this key.
 */
val KEY_COUNTRY_LIST = "country_list"

/**
 * Country picker of the sign-in screens: name and phone code per row, searchable by name.
 */
class CountrySelectionBS(countrySelectedCallback: (CountryCodeModel) -> Unit = {}) :
    ListSelectionSheet<CountryCodeModel>(KEY_COUNTRY_LIST, countrySelectedCallback) {

    companion object {
        val TAG = "CountrySelectionBS"
    }

    override fun label(item: CountryCodeModel) = item.name

    override fun code(item: CountryCodeModel) = "+" + item.phoneCode

    override fun searchHint() = getString(R.string.enter_country_name)
}
