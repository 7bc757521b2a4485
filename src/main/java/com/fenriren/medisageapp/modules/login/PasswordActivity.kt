/*
 * Lets a returning user sign in with a password, or go on to the OTP screen to request a code or
 * reset a forgotten password. The mobile number and first name arrive as intent extras and are
 * passed to RegistrationViewModel calls and to later screens. Results come back through two
 * LiveData observers: obsRegisterMember for password sign-in and obsOtpVerify for the
 * forgot-password request. Each observer writes its loading flag into the shared progressDialog
 * LiveData, and a third observer shows or hides the dialog from it. A successful sign-in saves the
 * user's name and id in PrefManager and opens HomeActivity; a successful forgot request opens
 * OtpActivity.
 */
package com.fenriren.medisageapp.modules.login

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.Constant
import com.fenriren.medisageapp.common.MyUtils
import com.fenriren.medisageapp.common.NetworkUtil
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.common.util.CustomProgressDialog
import com.fenriren.medisageapp.old.model.login_registration.register.RegisterMemberModel
import com.fenriren.medisageapp.modules.HomeActivity
import com.fenriren.medisageapp.modules.registration.RegistrationViewModel
import com.google.android.material.textfield.TextInputEditText

class PasswordActivity : AppCompatActivity() {
    private lateinit var viewModel: RegistrationViewModel
    private lateinit var prefManager: PrefManager
    var customProgressDialog: CustomProgressDialog? = null
    var mobileNo: String=""
    var firstName: String=""
    /**
     * These getters call findViewById on every access instead of caching the view, so they only
     * work after setContentView has run.
     */
    private val txtWelcomeDr: TextView get() = findViewById(R.id.txtWelcomeDr)
    private val txtForgotPassWord: TextView get() = findViewById(R.id.txtForgotPassWord)
    private val btnSignIn: AppCompatButton get() = findViewById(R.id.btnSignIn)
    private val btnRequestOTP: AppCompatButton get() = findViewById(R.id.btnRequestOTP)
    private val edtPassword: TextInputEditText get() = findViewById(R.id.edtPassword)


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password)
        // The !! makes the activity crash if the launching intent lacks "user_mobile" or
        // "user_name".
        mobileNo = intent.getStringExtra("user_mobile")!!
        firstName = intent.getStringExtra("user_name")!!

        txtWelcomeDr.text="Welcome Dr.$firstName"
        prefManager= PrefManager(this)
        customProgressDialog= CustomProgressDialog(this)
        viewModel = ViewModelProviders.of(this).get(RegistrationViewModel::class.java)
        mobileNo = intent.getStringExtra("user_mobile")!!

        // This assigns rather than combines flags, so the text's paint flags end up as underline
        // only.
        txtForgotPassWord.paintFlags =  Paint.UNDERLINE_TEXT_FLAG
        btnSignIn.setOnClickListener {
            validateForm()
        }
        // Sends the same extras as the forgot-password path, except for the "forgot_password"
        // marker.
        btnRequestOTP.setOnClickListener {
            val intent = Intent(this, OtpActivity::class.java)
            intent.putExtra("user_mobile", mobileNo)
            intent.putExtra("user_name", firstName)
            intent.putExtra("is_register", "1")
            intent.putExtra("user_type", "national")
            startActivity(intent)
        }
        txtForgotPassWord.setOnClickListener {
            viewModel.sendForgotPassword(mobileNo)
        }

        // Both request observers feed result.loading into this LiveData, so this one observer
        // drives the dialog for either request; a null value throws at the !!.
        viewModel.progressDialog?.observe(this, Observer {
            val progress = it!!
            if (progress)
                customProgressDialog?.show()
            else
                customProgressDialog?.dismiss()
        })
        observerNumberVerify()
        observerSendForgotOtp()
    }

    private fun observerSendForgotOtp (){
        viewModel.obsOtpVerify.observe(this, Observer { result ->
            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.value = result.loading
            // The data branch only runs when the result carries no error
            result.error?.let {
                // A toast appears only when the error code is not 200, and its text comes from
                // result.data rather than from the error.
                if (it.code != 200)
                    Toast.makeText(this, " ${result.data?.message}", Toast.LENGTH_LONG).show()
            } ?: result.data.let {
                if (it != null) {
                    // Status 1 is treated as success; any other status shows the server's message
                    // instead.
                    if (it.status == 1) {
                        val intent = Intent(this, OtpActivity::class.java)
                        intent.putExtra("forgot_password", "Forgot_Password")
                        intent.putExtra("user_mobile", mobileNo)
                        intent.putExtra("user_name", firstName)
                        intent.putExtra("is_register", "1")
                        intent.putExtra("user_type", "national")
                        startActivity(intent)

                    }else{
                        Toast.makeText(this, " ${(result.data as RegisterMemberModel)
                            .message}", Toast.LENGTH_LONG).show()
                    }
                }

            }
        })

    }
    private fun observerNumberVerify () {
        viewModel.obsRegisterMember.observe(this, Observer { result ->
            Constant.hideSoftKeyboard(this)
            viewModel.progressDialog?.value = result.loading
            result.error?.let {
                if (it.code != 200)
                    Toast.makeText(this, " ${result.data
                        ?.message}", Toast.LENGTH_LONG).show()
            } ?: result.data.let {
                if (it != null) {
                    // String templates turn a null name or id into the text "null" before it is
                    // stored.
                    if (it.status == 1) {
                        prefManager.firstName = "${it.registerModel.firstName}"
                        prefManager.lastName = "${it.registerModel.lastName}"
                        prefManager.memberId = "${it.registerModel.memberId}"
                        val intent = Intent(this, HomeActivity::class.java)
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                        // the home screen cannot return to this sign-in flow.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        finish()
                    }else{
                        Toast.makeText(this, " ${(result.data as RegisterMemberModel)
                            .message}", Toast.LENGTH_LONG).show()
                    }
                }

            }
        })

    }

   /**
    * Runs both checks before returning, so the network alert and the password field error can
    * appear together. Only when both checks pass does it call passwordVerify, whose reply arrives
    * through obsRegisterMember.
    */
   private fun validateForm(){
       var error = false
       if (!NetworkUtil. getConnectivityStatus(this)) {
           MyUtils.showAlertDialog(this, getString(R.string.network))
           error = true
       }
       // Length is counted in characters: a 7-character entry sets the field error, while 8
       // passes. The !! throws if the field's text is null.
       val  password = edtPassword.text?.length!!
       if (password<8){
           edtPassword.error=getString(R.string.password_validation)
           error = true
       }

       if (error) {
           return
       }
       val patient_password = edtPassword.text.toString()
       // The !! throws if PrefManager holds no FCM token.
       viewModel.passwordVerify(mobileNo, patient_password, prefManager.fcmToken!!)

   }

}
