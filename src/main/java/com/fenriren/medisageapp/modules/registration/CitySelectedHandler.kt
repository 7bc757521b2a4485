/*
 * Callback that stores the chosen CityModel on the registration activity and then writes its city
 * text into the edtCity field, when that field is present.
 */
package com.fenriren.medisageapp.modules.registration

import com.google.android.material.textfield.TextInputEditText
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.model.city.CityModel

internal class CitySelectedHandler(private val activity: RegistrationPersonalActivity) : Function1<CityModel, Unit> {

    override fun invoke(it: CityModel) {
        activity.selectedCity = it
        activity.findViewById<TextInputEditText>(R.id.edtCity)?.setText(activity.selectedCity?.city)
    }
}
