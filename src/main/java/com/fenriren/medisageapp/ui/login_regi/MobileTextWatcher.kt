package com.fenriren.medisageapp.ui.login_regi

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps the country prefix (e.g. "+91 ") at the start of a mobile number field: an edit that
 * removes or changes it puts it back with the cursor at the end.
 */
class MobileTextWatcher(private val editText: EditText, private val prefix: String) : TextWatcher {
    private var hadPrefix = false
    private var editStart = 0
    private var editBefore = 0
    private var editCount = 0

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        hadPrefix = s?.startsWith(prefix) == true
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        editStart = start
        editBefore = before
        editCount = count
    }

    override fun afterTextChanged(s: Editable?) {
        if (s == null || s.startsWith(prefix)) return
        val text = if (hadPrefix && editStart < prefix.length) {
            s.substring(editStart, editStart + editCount) +
                s.substring(editStart + editCount).drop((prefix.length - editStart - editBefore).coerceAtLeast(0))
        } else s.toString()
        val digits = text.removePrefix(prefix.trim()).trim()
        editText.setText(prefix + digits)
        editText.setSelection(editText.text.length)
    }
}
