/*
 * Switches the intro screen's buttons as the user moves between pages, and hands the last-page
 * state to the activity.
 */
package com.fenriren.medisageapp.ui.login_regi

import android.view.View
import com.google.android.material.tabs.TabLayout

/**
 * Follows the intro pager's tabs: the last page shows Start, every other page Next and Skip.
 */
class IntroPageChangeListener(private val activity: IntroActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        // responseData needs one entry per page: with 3 entries, position 2 is the last page. An
        // empty list gives -1, which no tab matches.
        if (tab.position == activity.responseData.size - 1) {
            activity.showStartUi()
        } else {
            // Each selection that is not the last page sets all four views, so the result is the
            // same whichever page came before.
            activity.binding.nextButton.visibility = View.VISIBLE
            activity.binding.startButton.visibility = View.INVISIBLE
            activity.binding.skipButton.visibility = View.VISIBLE
            activity.binding.tabLayout.visibility = View.VISIBLE
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
