/*
 * Shows modal alert dialogs and short toasts from one shared object. Each dialog call builds a
 * fresh builder and stores it and the created dialog in the object's fields, replacing what an
 * earlier call left there, then shows the dialog.
 */
package com.fenriren.medisageapp.common

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.fenriren.medisageapp.R

object AlertDialogClass

{
    var alertDialog: AlertDialog? = null
    var alertDialogBuilder: AlertDialog.Builder? = null


    fun AlertDialogSingleButton(strTitle: String, strMsg: String, context: Context?) {
        alertDialogBuilder = AlertDialog.Builder(context)
        // With setCancelable(false), a back press or an outside touch does not close the dialog;
        // only its buttons do.
        alertDialogBuilder!!.setTitle(strTitle).setMessage(strMsg).setCancelable(false)
            .setPositiveButton("Ok") { dialog, id -> dialog.dismiss() }
        alertDialog = alertDialogBuilder!!.create()
        alertDialog?.show()
        // The button is looked up after show(), because getButton returns a button only once the
        // dialog is shown; the accent tint is applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val color = ContextCompat.getColor(context!!, R.color.colorAccent)
            alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(color)
        }
    }



    fun AlertDialogTwoButton(strTitle: String, strMsg: String, context: Context?) {
        alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder!!.setTitle(strTitle).setMessage(strMsg).setCancelable(false)
            .setPositiveButton("Ok") { dialog, id -> dialog.dismiss() }
            .setNegativeButton("No") { dialog, id -> dialog.cancel() }
        alertDialog = alertDialogBuilder!!.create()
        if (alertDialog !=null) {
            alertDialog!!.show()
        }
    }


    fun showToast(context: Context?, strMsg: String) {
        Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show()
    }

}
