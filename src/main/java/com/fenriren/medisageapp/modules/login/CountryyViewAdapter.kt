package com.fenriren.medisageapp.modules.login

import com.fenriren.medisageapp.model.city.CityModel
import com.fenriren.medisageapp.ui.login_regi.ListCellAdapter

/**
 * City rows of CitySelectionBS; a tap reports the city.
 */
class CountryyViewAdapter(callback: (CityModel) -> Unit) : ListCellAdapter<CityModel>({ it.city }, null, callback)
