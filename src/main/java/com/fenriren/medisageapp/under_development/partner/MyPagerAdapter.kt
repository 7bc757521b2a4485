/*
 * Builds one view-pager page per forum tab and picks a partner fragment from each tab's name. The
 * page count and order follow lstForumTabs. Every fragment it creates gets the partner id under
 * the argument key "param1", so all four fragment types read the same argument.
 */
package com.fenriren.medisageapp.under_development.partner

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fenriren.medisageapp.model.partnersDetails.ForumTabs
import com.fenriren.medisageapp.modules.partners.discusion_forums.PartnerDiscussionForumFragment
import com.fenriren.medisageapp.modules.partners.discusion_forums.PartnerOverviewFragment
import com.fenriren.medisageapp.modules.partners.discusion_forums.PartnerReadingMaterialsFragment
import com.fenriren.medisageapp.modules.partners.discusion_forums.PartnerVideoFragment

/**
 * extra_id is handed to every page. lstForumTabs sets both how many pages there are and their
 * order.
 */
class MyPagerAdapter(
        fragmentManager: FragmentManager
        , fragmentActivity: FragmentActivity,
        val extra_id: String,
        val lstForumTabs: List<ForumTabs>
) : FragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return lstForumTabs.size
    }

    // Returns the fragment to display for that page
    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = null
        val bundle = Bundle()
        bundle.putString("param1", extra_id + "")

        // Names are lowercased before comparing, so "Overview" and "OVERVIEW" both pick the
        // overview page. A tab creates a fragment only when its name is overview, videos,
        // reading_material or discussion_forum.
        if (lstForumTabs[position].name.toLowerCase() == "overview") {
            fragment = PartnerOverviewFragment()
            fragment.arguments = bundle

        } else
            if (lstForumTabs[position].name.toLowerCase() == "videos") {
                fragment = PartnerVideoFragment()
                fragment.arguments = bundle

            } else
                if (lstForumTabs[position].name.toLowerCase() == "reading_material") {
                    fragment = PartnerReadingMaterialsFragment()
                    fragment.arguments = bundle

                } else
                    if (lstForumTabs[position].name.toLowerCase() == "discussion_forum") {
                        fragment = PartnerDiscussionForumFragment()
                        fragment.arguments = bundle
                    }


        // The non-null assertion depends on one of the four name checks above having assigned a
        // fragment.
        return fragment!!
    }

    // Returns the page title
    override fun getPageTitle(position: Int): CharSequence? {
        // Titles come only from the position, so the tab at position 0 is titled "Page 0" whatever
        // its name.
        return "Page $position"
    }

    companion object {
        private val NUM_ITEMS = 3
    }
}
