package com.fenriren.medisageapp.common.auto_detect

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.os.Build
import com.fenriren.medisageapp.common.L
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Phone-number hint and SMS code reading for the sign-in screens. The hint picker's result comes
 * back to the activity's onActivityResult under RC_HINT; getPhoneNo reads the number from it. An
 * SMS carrying the app's hash is handed to the callback while the listener is registered.
 */
class AutoDetectOTP(private val activity: Activity) {

    interface SmsCallback {
        fun connectionSuccess(aVoid: Void?)
        fun smsCallback(sms: String)
        fun connectionFailed()
    }

    private var smsReceiver: BroadcastReceiver? = null

    fun requestPhoneNoHint() {
        val hintRequest = HintRequest.Builder().setPhoneNumberIdentifierSupported(true).build()
        val pendingIntent = Credentials.getClient(activity).getHintPickerIntent(hintRequest) ?: return
        try {
            activity.startIntentSenderForResult(pendingIntent.intentSender, RC_HINT, null, 0, 0, 0)
        } catch (e: IntentSender.SendIntentException) {
            L.l("phone hint failed: " + e.message)
        }
    }

    fun getPhoneNo(data: Intent): String? {
        return data.getParcelableExtra<Credential>(Credential.EXTRA_KEY)?.id
    }

    /**
     * Listens for the retrieved SMS until unregisterListener; a timeout or a failed start reports
     * connectionFailed.
     */
    fun startSmsRetriver(callback: SmsCallback) {
        unregisterListener()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (SmsRetriever.SMS_RETRIEVED_ACTION != intent.action) return
                val extras = intent.extras ?: return
                val status = extras.get(SmsRetriever.EXTRA_STATUS) as Status? ?: return
                if (status.statusCode == CommonStatusCodes.SUCCESS) {
                    val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                    if (message != null) callback.smsCallback(message)
                } else {
                    callback.connectionFailed()
                }
            }
        }
        val filter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
        } else {
            activity.registerReceiver(receiver, filter, SmsRetriever.SEND_PERMISSION, null)
        }
        smsReceiver = receiver
        SmsRetriever.getClient(activity).startSmsRetriever()
            .addOnSuccessListener { callback.connectionSuccess(it) }
            .addOnFailureListener { callback.connectionFailed() }
    }

    fun registerListener(callback: SmsCallback) = startSmsRetriver(callback)

    fun unregisterListener() {
        smsReceiver?.let { activity.unregisterReceiver(it) }
        smsReceiver = null
    }

    companion object {
        /** Request code of the phone-number hint picker. */
        const val RC_HINT = 1000
    }
}
