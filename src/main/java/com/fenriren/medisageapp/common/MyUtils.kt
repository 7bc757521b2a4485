package com.fenriren.medisageapp.common

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * Small UI helpers shared by the screens.
 */
object MyUtils {
    fun showAlertDialog(context: Context, message: String) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    @JvmStatic
    fun Log(message: String) = L.l(message)

    /**
     * Cuts the text to maxLine lines and ends it with the clickable expandText; a click shows the
     * whole text, and with viewMore a "View Less" link that cuts it again.
     */
    fun makeTextViewResizable(tv: TextView, maxLine: Int, expandText: String, viewMore: Boolean) {
        if (tv.tag == null) tv.tag = tv.text
        tv.post {
            val full = tv.tag.toString()
            val layout = tv.layout ?: return@post
            if (layout.lineCount <= maxLine) return@post
            val end = (layout.getLineEnd(maxLine - 1) - expandText.length).coerceIn(0, full.length)
            tv.text = withLink(full.substring(0, end), expandText) {
                tv.text = if (viewMore) withLink("$full ", "View Less") {
                    makeTextViewResizable(tv, maxLine, expandText, viewMore)
                } else full
            }
            tv.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun withLink(text: String, link: String, onClick: () -> Unit): CharSequence {
        val builder = SpannableStringBuilder(text).append(link)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
        }, text.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }
}
