/*
 * Shows the member types fetched by the home view model as a list, and once the stored basic
 * details come back with status 1, saves the picked member type and access token and opens the
 * personal registration screen with the contact details this screen got from its starting intent.
 * All data reaches the screen through observers registered in onCreate on the two view models. In
 * each observer, Loading shows the progress bar, Success stores the result in a field or updates
 * the list, and Failure hides the bar, with a toast only for the member-type results. The state,
 * speciality and college lists are only kept in fields here. The button's click is handed to
 * ClickListener.
 */
package com.fenriren.medisageapp.ui.login_regi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.old.model.StateModel
import com.fenriren.medisageapp.old.model.login_registration.storeBasicDetails.StoreBasicDetailsResponce
import com.fenriren.medisageapp.old.model.login_registration.subSpeciality.SubSpecialitiesModel
import com.fenriren.medisageapp.old.model.responce.CollegeModel
import com.fenriren.medisageapp.old.model.responce.CollegeModelResponce
import com.fenriren.medisageapp.old.model.responce.StateListModel
import com.fenriren.medisageapp.old.model.temp.SpecialityResponse
import com.fenriren.medisageapp.ui.data.login.MemberTypeModel
import com.fenriren.medisageapp.ui.data.login.MemberTypeResponse
import com.fenriren.medisageapp.ui.home.HomeViewModel
import com.fenriren.medisageapp.adapter.MemberTypeAdapter
import com.fenriren.medisageapp.analytics.AnalyticsProvider
import com.fenriren.medisageapp.base.BaseActivity
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.databinding.ProfessionalInfoBinding
import com.fenriren.medisageapp.logging.Logger
import com.example.medisageappmvvm.data.network.Resource
import java.util.Locale

class ProfessionalInfoActivity : BaseActivity() {
    /**
     * Both view models come from the viewModels delegate, so they are created on first access and
     * scoped to this activity.
     */
    val homeViewModel by viewModels<HomeViewModel>()
    val loginRegisterViewModel by viewModels<LoginRegisterViewModel>()
    lateinit var binding: ProfessionalInfoBinding
    /**
     * Replaced by the speciality list when specialityResult succeeds.
     */
    var subSpecialities: List<SubSpecialitiesModel>? = ArrayList()
    lateinit var prefManager: PrefManager
    var colleges: List<CollegeModel>? = ArrayList()
    lateinit var firebaseAnalytics: FirebaseAnalytics
    var stateList: List<StateModel>? = ArrayList()
    var updatedMemberTypes: List<MemberTypeModel>? = ArrayList()
    var flag: Boolean? = false
    /**
     * These five values are filled in order from the starting intent; if an extra is missing, the
     * !! throws and the rest keep "", so with no "country" extra the code and contact fields are
     * set while country and googleId stay empty.
     */
    var countryCode = ""
    var userMobile = ""
    var userEmail = ""
    var country = ""
    var googleId = ""
    /**
     * Starts empty and is replaced on each memberTypeResult success; the picked entry is later
     * found here through isRbChecked.
     */
    var memberTypes: List<MemberTypeModel> = ArrayList()

    companion object {
        const val ZERO = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setContentView and before any observer touches
        // binding.progressBar or binding.recyclerView.
        binding = ProfessionalInfoBinding.inflate(layoutInflater)

        setContentView(binding.root)
        binding.arrowAnimation.setAnimation(R.raw.signup_login_arrow)
        // Caps playback at the halfway point, so only the first half of the arrow animation plays.
        binding.arrowAnimation.setMaxProgress(0.5f)
        binding.arrowAnimation.playAnimation()
        try {
            countryCode = intent.getStringExtra("country_code")!!
            userMobile = intent.getStringExtra("user_mobile")!!
            userEmail = intent.getStringExtra("user_emailid")!!
            country = intent.getStringExtra("country")!!
            googleId = intent.getStringExtra("google_id")!!
        } catch (ex: NullPointerException) {
            Logger.log("______Exception_ProfessionalInfoActivity:" + ex.localizedMessage)
        }
        firebaseAnalytics = AnalyticsProvider.getInstance()
        prefManager = PrefManager(this)


        // Builds a full-size RelativeLayout with a centred indeterminate spinner and adds it on
        // top of the root view of the content; the spinner is hidden right away, and the observers
        // below drive binding.progressBar instead.
        val layout = findViewById<View>(android.R.id.content).rootView as ViewGroup
        val progressBar = ProgressBar(this, null, android.R.attr.progressBarStyle)
        progressBar.isIndeterminate = true
        val rl = RelativeLayout(this)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        rl.gravity = Gravity.CENTER
        rl.addView(progressBar)
        layout.addView(rl, params)
        progressBar.visibility = View.GONE

        // Starts the member-type load; its results arrive through memberTypeResult below.
        homeViewModel.homeLoadFunction()
        homeViewModel.memberTypeResult.observe(this, Observer {
            when (it) {
                is Resource.Success<*> -> {
                    binding.progressBar.setVisible(false)
                    // The value is cast without a try, so a response of another type throws here;
                    // each success builds a new adapter that replaces the one set at the end of
                    // onCreate.
                    memberTypes = (it.value as MemberTypeResponse).response.memberTypeModel
                    val adapter = MemberTypeAdapter(this, memberTypes)
                    binding.recyclerView.adapter = adapter
                }
                is Resource.Loading -> {
                    binding.progressBar.setVisible(true)
                }
                is Resource.Failure -> {
                    binding.progressBar.setVisible(false)
                    Toast.makeText(this, getString(R.string.error_msg), Toast.LENGTH_LONG).show()
                }
            }
        })

        // Updated member types are stored in updatedMemberTypes only; the list on screen is not
        // rebuilt from them.
        homeViewModel.memberTypeUpdate.observe(this, Observer {
            when (it) {
                is Resource.Success<*> -> {
                    binding.progressBar.setVisible(false)
                    updatedMemberTypes = (it.value as MemberTypeResponse).response.memberTypeModel
                }
                is Resource.Loading -> {
                    binding.progressBar.setVisible(true)
                }
                is Resource.Failure -> {
                    binding.progressBar.setVisible(false)
                    Toast.makeText(this, getString(R.string.error_msg), Toast.LENGTH_LONG).show()
                }
            }
        })


        // Saving basic details decides whether the user moves on; any exception in the success
        // branch, including a failed cast, is caught and printed, so the user stays on this
        // screen.
        loginRegisterViewModel.basicDetailsResult.observe(this, Observer {
            when (it) {
                is Resource.Success<*> -> {
                    try {

                        binding.progressBar.setVisible(false)
                        // Only status 1 counts as success, and any other status shows the generic
                        // error toast; the cast here lets the later lines read data without
                        // casting again.
                        if ((it.value as StoreBasicDetailsResponce).status == 1) {

                            firebaseAnalytics.logEvent(getString(R.string.professional_info_page), Bundle().apply {
                                this.putString(FirebaseAnalytics.Param.CONTENT_TYPE, getString(R.string.professional_info_page))
                            })

                            // The picked member type is stored and passed to the next screen,
                            // its value in lower case and its name for display.
                            val memberType = memberTypes.firstOrNull { it.isRbChecked }
                            // If no member type is checked, memberType is null, so null is stored
                            // as the user type and both user-type extras below become "".
                            prefManager.setUserType(memberType?.value)

                            // The access token is saved before the next screen starts, so that
                            // screen can read it from PrefManager.
                            prefManager.setAccessToken(it.value.data.accessToken)
                            val intentNext = Intent(this, RegistrationPersonalActivity::class.java)
                            // Locale.ROOT keeps the lower-casing the same on every device locale;
                            // for example, "Doctor" always becomes "doctor".
                            intentNext.putExtra("user_type", memberType?.value?.lowercase(Locale.ROOT) ?: "")
                            intentNext.putExtra("user_type_display", memberType?.name ?: "")
                            intentNext.putExtra("user_mobile", userMobile)
                            intentNext.putExtra("user_emailid", userEmail)
                            intentNext.putExtra("country_code", countryCode)
                            // memberId is joined to "" so the extra is sent as a String whatever
                            // its type is.
                            intentNext.putExtra("member_id", "" + it.value.data.memberId)
                            intentNext.putExtra("country", country)
                            intentNext.putExtra("google_id", googleId)
                            startActivity(intentNext)
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                            // finish() removes this screen from the back stack, so Back from the
                            // personal screen does not return here.
                            finish()
                        } else {
                            Toast.makeText(this, getString(R.string.error_msg), Toast.LENGTH_LONG).show()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                is Resource.Loading -> {
                    binding.progressBar.setVisible(true)
                }
                is Resource.Failure -> {
                    try {
                        binding.progressBar.setVisible(false)
                    } catch (ex: Exception) {
                        Logger.log("_______Exception:" + ex.localizedMessage)
                    }
                }
            }
        })
        // The state list is stored only when status is 1; any other status shows the server
        // message.
        loginRegisterViewModel.stateListResult.observe(this, Observer {
            when (it) {
                is Resource.Success<*> -> {
                    try {
                        val activity: Activity = this
                        try {
                            val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            // currentFocus is null when no view has focus, and then the !! throws;
                            // the catch below treats this as having no keyboard to hide.
                            manager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
                        } catch (ex: NullPointerException) {
                            // no focused view or no input service, so there is no keyboard to hide
                        }
                        binding.progressBar.setVisible(false)
                        if ((it.value as StateListModel).status == 1) {
                            stateList = it.value.stateList
                        } else {
                            // The server message is shown with a leading space, and stateList
                            // keeps its previous value.
                            Toast.makeText(this, (" " + it.value.message), Toast.LENGTH_LONG).show()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                is Resource.Loading -> {
                    binding.progressBar.setVisible(true)
                }
                is Resource.Failure -> {
                    try {
                        binding.progressBar.setVisible(false)
                    } catch (ex: Exception) {
                        Logger.log("_______Exception:" + ex.localizedMessage)
                    }
                }
            }
        })

        // Unlike the state and college responses, this status is a Boolean, and subSpecialities
        // changes only when it is true.
        loginRegisterViewModel.specialityResult.observe(this, Observer {
            when (it) {
                is Resource.Success<*> -> {
                    try {
                        val activity: Activity = this
                        try {
                            val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            manager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
                        } catch (ex: NullPointerException) {
                            // no focused view or no input service, so there is no keyboard to hide
                        }
                        binding.progressBar.setVisible(false)
                        Logger.log("_______specialitiesResponseMain:" + it.value)
                        // The cast sits inside the log call, and the next lines read status and
                        // specialityModel through it.
                        Logger.log("_______specialitiesResponse:" + (it.value as SpecialityResponse).specialityModel)
                        if (it.value.status) {
                            subSpecialities = it.value.specialityModel
                        } else {
                            Toast.makeText(this, (" " + it.value.message), Toast.LENGTH_LONG).show()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                is Resource.Loading -> {
                    binding.progressBar.setVisible(true)
                }
                is Resource.Failure -> {
                    try {
                        binding.progressBar.setVisible(false)
                    } catch (ex: Exception) {
                        Logger.log("_______Exception:" + ex.localizedMessage)
                    }
                }
            }
        })

        // Colleges are handled like states: the keyboard is hidden, then the list is kept when
        // status is 1, or else the server message is shown.
        loginRegisterViewModel.collegeResult.observe(this, Observer {
            when (it) {
                is Resource.Success<*> -> {
                    try {
                        val activity: Activity = this
                        try {
                            val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            manager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
                        } catch (ex: NullPointerException) {
                            // no focused view or no input service, so there is no keyboard to hide
                        }
                        binding.progressBar.setVisible(false)
                        if ((it.value as CollegeModelResponce).status == 1) {
                            // colleges keeps its previous value on any other status.
                            colleges = it.value.collegeModel
                        } else {
                            Toast.makeText(this, (" " + it.value.message), Toast.LENGTH_LONG).show()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                is Resource.Loading -> {
                    binding.progressBar.setVisible(true)
                }
                is Resource.Failure -> {
                    try {
                        binding.progressBar.setVisible(false)
                    } catch (ex: Exception) {
                        Logger.log("_______Exception:" + ex.localizedMessage)
                    }
                }
            }
        })

        // Observers in onCreate are not active until the activity is started, so none has run yet
        // and this adapter gets the empty memberTypes list; the first member-type success replaces
        // it.
        val adapter = MemberTypeAdapter(this, memberTypes)
        binding.recyclerView.adapter = adapter
        // index 5 selects this screen's handler in the shared click listener
        binding.button.setOnClickListener(ClickListener(5, this))
    }

}
