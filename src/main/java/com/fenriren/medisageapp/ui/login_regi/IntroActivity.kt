/*
 * Shows the intro pager. On creation it reads three strings from the launch extras, asks
 * HomeViewModel for the intro screen and observes the resulting LiveData. Loading shows the
 * progress bar and failure hides it and logs. Success stores the response's string list and calls
 * setupViews, which builds the pager and tab strip from it and wires the Next, Start and Skip
 * buttons. Skip either moves to the last page or, once there, calls showStartUi to swap the
 * navigation controls for the Start button.
 */
package com.fenriren.medisageapp.ui.login_regi

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.analytics.AnalyticsProvider
import com.fenriren.medisageapp.base.BaseActivity
import com.fenriren.medisageapp.databinding.ActivityIntroBinding
import com.fenriren.medisageapp.logging.Logger
import com.fenriren.medisageapp.ui.data.login.intro.IntroScreenResponse
import com.fenriren.medisageapp.ui.home.HomeViewModel
import com.example.medisageappmvvm.data.network.Resource

class IntroActivity : BaseActivity() {

    /**
     * Obtained through viewModels(), so it is scoped to this activity and survives configuration
     * changes.
     */
    val viewModel: HomeViewModel by viewModels()
    lateinit var binding: ActivityIntroBinding
    lateinit var firebaseAnalytics: FirebaseAnalytics
    var buttonAnimation: Animation? = null
    var pageCount = 0
    var firstParamKey= "paramFirst"
    var secondParamKey= "paramSecond"
    var actionKey= "action"
    /**
     * Stays empty until a successful response arrives; setupViews reads it to fill the pager and
     * compute pageCount.
     */
    var responseData = listOf<String>()
    companion object{
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each key field is replaced by the value stored under it in the extras
        intent.extras?.let {
            // The !! makes all three keys required whenever any extras are present; a missing key
            // throws inside onCreate.
            actionKey = it.getString(actionKey)!!
            firstParamKey = it.getString(firstParamKey)!!
            secondParamKey = it.getString(secondParamKey)!!
        }

        buttonAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.button_animation)

        firebaseAnalytics = AnalyticsProvider.getInstance()

        // The request starts before the observer is attached; LiveData still hands its latest
        // value to the observer once the activity is started.
        viewModel.introScreen()
        viewModel.introScreen.observe(this) { resource ->

            when (resource) {

                is Resource.Failure -> {
                    ViewUtils.setVisible(binding.progressBar, false)
                    Logger.log("___________failure:"+resource)
                }
                is Resource.Loading -> {
                    ViewUtils.setVisible(binding.progressBar, true)
                }
                is Resource.Success -> {
                    ViewUtils.setVisible(binding.progressBar, false)
                    Logger.log("___________test:"+resource)
                    // A NullPointerException raised while reading the response or building the
                    // views is only logged, and the activity keeps running.
                    try {
                        val x = resource.value

                        responseData = x.response.data
                        setupViews()
                    } catch (e: NullPointerException) {
                        Logger.log("___________e:"+e.message)
                    }
                }
            }
        }

        val bundle = Bundle()
        // Logged on every onCreate, recreation included, with an empty parameter bundle and
        // whatever the load outcome.
        firebaseAnalytics.logEvent("Intro_Page", bundle)

    }

    private fun setupViews() {
        // With four strings pageCount becomes 3; with none it becomes -1, and Skip then always
        // calls showStartUi because currentItem is never below -1.
        val adapter = IntroPagerAdapter(this, responseData)
        // the last page's index, where Skip leads
        pageCount = responseData.size - 1
        binding.viewPager.adapter = adapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        binding.nextButton.setOnClickListener(
            ClickListener(
                3,
                this
            )
        )
        binding.tabLayout.addOnTabSelectedListener(IntroPageChangeListener(this))
        binding.startButton.setOnClickListener(
            ClickListener(
                0,
                this
            )
        )

        binding.skipButton.setOnClickListener {

            val bundle = Bundle()
            bundle.putString("campaign", "EXTRA_INTRO")
            // pageNumb records pageCount + 1, which is the page total (EXTRA_PAGE_4 for four
            // pages), not the page the user skipped from.
            bundle.putString("pageNumb", "EXTRA_PAGE_${pageCount + 1}")
            firebaseAnalytics.logEvent("Intro_Skipped", bundle)

            // If the current page is already at or past pageCount, the start UI is shown.
            // Otherwise the pager jumps to page pageCount.
            if (pageCount <= binding.viewPager.currentItem) {
                showStartUi()
            } else {
                binding.viewPager.currentItem = pageCount
            }
        }
    }

    /**
     * Next, Skip and the tabs become INVISIBLE, so they keep their layout space, and Start is
     * shown with the loaded button animation attached. It is public, so code holding this activity
     * can trigger it too.
     */
    fun showStartUi() {
        binding.nextButton.visibility = View.INVISIBLE
        binding.startButton.visibility = View.VISIBLE
        binding.skipButton.visibility = View.INVISIBLE
        binding.tabLayout.visibility = View.INVISIBLE
        binding.startButton.animation = buttonAnimation
    }
}
