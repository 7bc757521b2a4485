/*
 * Builds a tabbed course screen whose ViewPager2 sits inside a StickyScrollView and whose height
 * is set by hand. onCreate fills tabList with three named tabs, hands it to a
 * DynamicViewPagerAdapter, then sizes the pager to its tallest page before the first draw and
 * resizes it to each page that settles. TabLayoutMediator names the tabs from tabList, and only
 * after attach can the "Q+A" tab be found and given a badge.
 */
package com.fenriren.medisageapp.under_development.courses.dynamictab

import android.os.Bundle
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.StickyScrollView.ui.StickyScrollView
import com.fenriren.medisageapp.under_development.courses.QAList
import com.fenriren.medisageapp.under_development.courses.TabList

class DynamicTabsActivity : AppCompatActivity() {
    var tabList = ArrayList<TabList>()
    var qaList = ArrayList<QAList>()
    lateinit var smByTopicCategory: QAList

    private var scrollView: StickyScrollView? = null
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager2? = null
    /**
     * Reused for each tab: a fresh TabList is assigned before each add. The names set on it choose
     * the fragment in DynamicViewPagerAdapter and pick the badge tab below.
     */
    lateinit var tabModel: TabList

    var txtInsightful: AppCompatTextView? = null
    var txtLike: AppCompatTextView? = null
    var txtShare: AppCompatTextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_tabs)


        scrollView = findViewById(R.id.scrollView)
        scrollView!!.isFocusableInTouchMode = true
        scrollView!!.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        tabModel = TabList()
        tabModel.name = "Overview"
        tabList.add(tabModel)

        tabModel = TabList()
        tabModel.name = "Contents"
        tabList.add(tabModel)

        tabModel = TabList()
        tabModel.name = "Q+A"
        tabList.add(tabModel)

        L.l("__________tabList_size:"+tabList.size)

        viewPager = findViewById(R.id.view_pager)
        tabLayout = findViewById(R.id.tabs)


        viewPager?.adapter = createCardAdapter()
        // When a page settles in the centre, such as after a swipe, the pager height is reset to
        // the height of that page.
        viewPager?.setPageTransformer { page, position ->
            if (position == 0f) {
                updatePagerHeightForChild(page, viewPager!!)
            }
        }
        viewPager?.let { view ->
            // Size the pager to the tallest of its pages
            OneShotPreDrawListener.add(view) {
                // Each page is measured at the pager's exact width with unbounded height, so
                // measuredHeight is the height its content asks for.
                var matchParentMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(
                    viewPager!!.width,
                    View.MeasureSpec.EXACTLY
                )
                val wrapContentMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                )
                var maxHeight = 0

                // For every position a view holder is created and bound outside the RecyclerView,
                // measured with WRAP_CONTENT height and then set back to fill the parent;
                // maxHeight keeps the largest, so pages of 400, 900 and 600 px give 900.
                if (viewPager?.adapter!!.getItemCount() > 0) {
                    var i = 0
                    while (i < viewPager!!.adapter!!.getItemCount()) {
                        @Suppress("UNCHECKED_CAST")
                        val adapter =
                            viewPager?.adapter!! as RecyclerView.Adapter<RecyclerView.ViewHolder>
                        val viewHolder = adapter.createViewHolder(viewPager!!, 0)
                        adapter.bindViewHolder(viewHolder, i)
                        val itemView = viewHolder.itemView
                        itemView.layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
                        itemView
                            .measure(matchParentMeasureSpec, wrapContentMeasureSpec)
                        val height: Int = itemView.measuredHeight
                        itemView.layoutParams.height =
                            RecyclerView.LayoutParams.FILL_PARENT
                        if (height > maxHeight) {
                            maxHeight = height
                        }
                        i++
                    }
                }
                // With no pages maxHeight stays 0, so the pager is given height 0.
                viewPager?.layoutParams!!.height = maxHeight
            }
        }
        // attach makes one tab per adapter item and labels it from tabList at the same position,
        // so the list and the adapter must keep the same length and order.
        TabLayoutMediator(
            tabLayout!!, viewPager!!
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = tabList[position].name
        }.attach()


        var size=tabList.size

        // The badge tab is found by name, not index, so it follows "Q+A" wherever it sits in
        // tabList; getTabAt(i) finds a tab here only because attach has already run.
        if(size>0){
            for(i in 0..size-1){
                if(tabList.get(i).name.equals("Q+A")){
                    L.l("______________Q+A:"+i)

                    tabLayout!!.getTabAt(i)!!.setCustomView(R.layout.qa_badge)

                    val textView = tabLayout!!.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.text)
                    textView.setText("5")
                }
            }
        }


    }
    private fun createCardAdapter(): DynamicViewPagerAdapter? {
        return DynamicViewPagerAdapter(this,tabList)
    }
    /**
     * Posting defers the work until the page is laid out, so view.width is its real width.
     * Reassigning the pager's layout params with the measured height requests a new layout.
     */
    private fun updatePagerHeightForChild(view: View, pager: ViewPager2) {
        view.post {
            val wMeasureSpec =
                MeasureSpec.makeMeasureSpec(view.width, MeasureSpec.EXACTLY)
            val hMeasureSpec =
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            view.measure(wMeasureSpec, hMeasureSpec)
            pager.layoutParams = pager.layoutParams
                .also { lp -> lp.height = view.measuredHeight }
            pager.invalidate()
        }
    }
}
