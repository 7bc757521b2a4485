package com.fenriren.medisageapp.ui.login_regi

import android.app.Activity
import android.widget.ArrayAdapter

/**
 * Drop-down of the registration form's year field, one year per row.
 */
class YearAdapter(activity: Activity, years: Array<String>) :
    ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, years)
