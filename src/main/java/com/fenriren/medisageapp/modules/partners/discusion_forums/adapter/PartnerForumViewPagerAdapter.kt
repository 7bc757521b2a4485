/*
 * Supplies a ViewPager2 with one fragment per forum tab, choosing the fragment class by the tab's
 * lowercased name. ViewPager2 calls getItemCount for the page count and createFragment for each
 * position it needs to show. Each fragment gets a fresh Bundle carrying partnerDivisionId as
 * "param1"; only the live_events page also gets extraPara as "param2". The order of pages on
 * screen follows the order of lstForumTabs.
 */
package com.fenriren.medisageapp.modules.partners.discusion_forums.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.model.partnersDetails.ForumTabs
import com.fenriren.medisageapp.modules.partners.discusion_forums.PartnerCasesFragment
import com.fenriren.medisageapp.modules.partners.discusion_forums.PartnerDiscussionForumFragment
import com.fenriren.medisageapp.modules.partners.discusion_forums.PartnerOverviewFragment
import com.fenriren.medisageapp.modules.partners.discusion_forums.PartnerReadingMaterialsFragment
import com.fenriren.medisageapp.modules.partners.discusion_forums.PartnerUpcomingFragment
import com.fenriren.medisageapp.modules.partners.discusion_forums.PartnerVideoFragment

import java.util.Locale

/**
 * partnerDivisionId and extraPara are passed through as fragment arguments, while lstForumTabs
 * sets both the page count and which fragment each position shows.
 */
class PartnerForumViewPagerAdapter(
    fragmentActivity: FragmentActivity, val partnerDivisionId:String,
    val lstForumTabs: List<ForumTabs>,val extraPara:String
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * There is one page per tab, so an empty tab list gives a pager with no pages.
     */
    override fun getItemCount(): Int {
        return lstForumTabs.size
    }

    override fun createFragment(position: Int): Fragment {
        L.l("________lstForumTabsSize:" + lstForumTabs.size)
        var frag: Fragment? = null;
        // Each call builds a new Bundle, so the "param2" added for one page never reaches another
        // page's arguments.
        val args = Bundle()
        args.putString("param1", "" + partnerDivisionId)
        // Names are compared after lowercasing, so "Overview" and "OVERVIEW" both pick the
        // overview page. The six accepted keys are overview, videos, reading_material,
        // discussion_forum, cases and live_events.
        if (lstForumTabs[position].name!!.lowercase(Locale.getDefault()) == "overview") {
            frag = PartnerOverviewFragment()
            frag.arguments = args
        } else if (lstForumTabs[position].name!!.lowercase(Locale.getDefault()) ==
            "videos"
        ) {
            frag = PartnerVideoFragment()
            frag.arguments = args
        } else if (lstForumTabs[position].name!!.lowercase(Locale.getDefault()) ==
            "reading_material"
        ) {
            frag = PartnerReadingMaterialsFragment()
            frag.arguments = args
        } else if (lstForumTabs[position].name!!.lowercase(Locale.getDefault()) ==
            "discussion_forum"
        ) {
            L.l(
                "____fragPartnerDiscussionForum:" +
                        lstForumTabs[position].name!!.lowercase(Locale.getDefault())
            )
            val fragPartnerDiscussionForum = PartnerDiscussionForumFragment()
            frag = fragPartnerDiscussionForum
            fragPartnerDiscussionForum.arguments = args
        } else if (lstForumTabs[position].name!!.lowercase(Locale.getDefault()) ==
            "cases"

        ) {
            L.l(
                "____frag:" +
                        lstForumTabs[position].name!!.lowercase(Locale.getDefault())
            )
            val fragPartnerCases = PartnerCasesFragment()
            frag = fragPartnerCases
            fragPartnerCases.arguments = args
        }else if (lstForumTabs[position].name!!.lowercase(Locale.getDefault()) ==
            "live_events"

        ) {
            L.l(
                "____frag:" +
                        lstForumTabs[position].name!!.lowercase(Locale.getDefault())
            )
            // Only the live events page gets this second argument, and it is added before the
            // Bundle is attached to the fragment.
            args.putString("param2", "" + extraPara)
            val fragPartnerUpcoming = PartnerUpcomingFragment()
            frag = fragPartnerUpcoming
            fragPartnerUpcoming.arguments = args
        }

        // frag is still null when no branch matched, and the non-null assertion then throws. For
        // that reason every tab name must be non-null and match one of the keys above.
        return frag!!
    }

    companion object {
        private const val CARD_ITEM_SIZE = 4
    }

}
