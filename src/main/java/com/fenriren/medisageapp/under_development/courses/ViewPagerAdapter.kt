/*
 * Supplies the three pages of a ViewPager2 as fragments: position 0 gives
 * CoursesOverviewFragment.newInstance(0), 1 a ContentsFragment and 2 a QualityAssuranceFragment.
 * The page count comes from CARD_ITEM_SIZE and must match the cases in createFragment, because a
 * position with no case leaves fragment null and the !! throws.
 */
package com.fenriren.medisageapp.under_development.courses

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.under_development.QualityAssuranceFragment

class ViewPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        return CARD_ITEM_SIZE
    }

    override fun createFragment(position: Int): Fragment {
        var fragment: Fragment? = null
        when (position) {
            0 -> {
                L.l("___________position_OverviewFragment:")
                fragment = CoursesOverviewFragment.newInstance(0)
            }
            1 -> {
                L.l("___________position_ContentsFragment:")
                fragment = ContentsFragment()
            }
            2 -> {
                L.l("___________position_ContentsFragment:")
                fragment = QualityAssuranceFragment()
            }
        }
        return fragment!!
    }

    companion object {
        private const val CARD_ITEM_SIZE = 3
    }

}
