/*
 * Maps each tab of a ViewPager2 to a fragment by the name stored in tabList, so the page count and
 * order follow that list. The names "Overview", "Contents" and "Q+A" select
 * CoursesOverviewFragment.newInstance(0), ContentsFragment and QualityAssuranceFragment, while any
 * other name leaves fragment null and the !! throws.
 */
package com.fenriren.medisageapp.under_development.courses.dynamictab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenriren.medisageapp.under_development.QualityAssuranceFragment
import com.fenriren.medisageapp.under_development.courses.ContentsFragment
import com.fenriren.medisageapp.under_development.courses.CoursesOverviewFragment
import com.fenriren.medisageapp.under_development.courses.TabList

class DynamicViewPagerAdapter(
        fragmentActivity: FragmentActivity,
        private val tabList: ArrayList<TabList>
) :
        FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        return tabList.size
    }

    override fun createFragment(position: Int): Fragment {
        var fragment: Fragment?=null
        if(tabList.get(position).name.equals("Overview"))
            fragment= CoursesOverviewFragment.newInstance(0)
        else if(tabList.get(position).name.equals("Contents"))
            fragment=ContentsFragment()
        else if(tabList.get(position).name.equals("Q+A"))
            fragment=QualityAssuranceFragment()

        return fragment!!
    }

    companion object {
        private const val CARD_ITEM_SIZE = 3
    }

}
