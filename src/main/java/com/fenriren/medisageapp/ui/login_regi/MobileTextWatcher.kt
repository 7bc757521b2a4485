package com.fenriren.medisageapp.ui.login_regi

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps the country prefix (e.g. "+91 ") at the start of a mobile number field: an edit that
 * removes or changes it puts it back with the cursor at the end.
 */
class MobileTextWatcher(private val editText: EditText, private val prefix: String) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s == null || s.startsWith(prefix)) return
        val digits = s.toString().removePrefix(prefix.trim()).trim()
        editText.setText(prefix + digits)
        editText.setSelection(editText.text.length)
    }
}
