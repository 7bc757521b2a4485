/*
 * Shows a fully expanded list of groups and their child strings taken from
 * ExpandableListDataPump.getData(), and shows a toast on expand, collapse and child clicks.
 * onCreateView inflates the layout, builds a CustomExpandableListAdapter over the map's keys and
 * values, and expands every group. It then sets the liTemp container's minimum height from the
 * group and child counts multiplied by one _35sdp row height. The title list and the detail map
 * are shared by the adapter and the click listeners: a group position indexes the title list, and
 * that title keys the map. Two private helpers add up measured row heights and log them.
 */
package com.fenriren.medisageapp.under_development.courses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.facebook.FacebookSdk
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.under_development.CustomExpandableListAdapter

/**
 * A simple [Fragment] subclass.
 * Use the [ContentsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */

class ContentsFragment : Fragment() {
    private var mParam1: String? = null
    private var mParam2: String? = null
    private var counter : Int? = null
    private var titleList: List<String>? = null
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var faqsView: View
    var expandableListView: ExpandableListView? = null
    var expandableListAdapter: ExpandableListAdapter? = null
    var expandableListTitle: List<String>? = null
    /**
     * Maps each group title to its child strings; its keys become expandableListTitle.
     */
    var expandableListDetail: HashMap<String, List<String>>? = null
    var layout: LinearLayout? = null
    /**
     * After onCreateView, childGroupCount holds the total number of children across all groups,
     * and parentGroupCount holds the group count minus one.
     */
    var childGroupCount = 0
    var parentGroupCount = 0
    /**
     * Only setListViewHeight adds to this, and nothing resets it, so it keeps growing across
     * calls.
     */
    var totalHeight2 = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns a new fragment whose arguments hold the position under "pos"; the instance it is
     * called on is not changed.
     */
    fun getInstance(position: Int): Fragment? {
        val bundle = Bundle()
        bundle.putInt("pos", position)
        val f = ContentsFragment()
        f.arguments = bundle
        return f
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        faqsView = inflater.inflate(R.layout.fragment_contents,container,false)
        expandableListView = faqsView.findViewById<View>(R.id.expendableList) as ExpandableListView
        L.l("___________expandableListDetail_11:${ExpandableListDataPump.getData().size}")
        expandableListDetail = ExpandableListDataPump.getData()
        // Group order is whatever order the HashMap iterates its keys in.
        expandableListTitle = ArrayList<String>(expandableListDetail!!.keys)
        val size: Int = expandableListTitle!!.size
        if (size > 0) for (i in 0 until size) L.l("___________expandableListTitle:${expandableListTitle?.get(i)}")
        L.l("___________expandableListTitle_D:${expandableListTitle?.size}")
        L.l("___________expandableListTitle_S:${expandableListDetail?.size}")
        expandableListAdapter = CustomExpandableListAdapter(
            requireActivity(),
            expandableListTitle!!,
            expandableListDetail!!,
            expandableListView!!
        )
        expandableListView!!.setAdapter(expandableListAdapter)
        layout = faqsView.findViewById<View>(R.id.liTemp) as LinearLayout
        // Counts gaps between groups rather than groups, so three groups give 2.
        parentGroupCount = expandableListAdapter!!.getGroupCount() - 1;
        val groupCount = expandableListAdapter!!.groupCount
        childGroupCount = 0
        if (groupCount > 0) {
            var i = 0
            while (i < groupCount) {
                // This loop runs before the expand listener is set, so these initial expansions
                // show no toasts.
                expandableListView!!.expandGroup(i)
                childGroupCount += expandableListAdapter!!.getChildrenCount(i)
                i++
            }
        }
        // getDimension returns _35sdp in pixels as an unrounded float, used here as one row's
        // height rather than a screen density; the !! throws if the fragment has no activity.
        val density: Float = activity?.getResources()!!
            .getDimension(R.dimen._35sdp)
        L.l("Height_inPixels:$density")
        // Each product is truncated to Int separately. Example: 3 groups with 5 children and a
        // 70px row gives (2*70)+(5*70)=490.
        val totalValue =
            (parentGroupCount * density).toInt() + (childGroupCount * density).toInt()
        layout?.setMinimumHeight(totalValue)

        // ExpandableListView group expand listener
        expandableListView!!.setOnGroupExpandListener { groupPosition ->
            Toast.makeText(
                FacebookSdk.getApplicationContext(),
                expandableListTitle!![groupPosition] + " List Expanded.",
                Toast.LENGTH_SHORT
            ).show()
        }

        // ExpandableListView Group collapse listener
        expandableListView!!.setOnGroupCollapseListener { groupPosition ->
            Toast.makeText(
                FacebookSdk.getApplicationContext(),
                expandableListTitle!![groupPosition] + " List Collapsed.",
                Toast.LENGTH_SHORT
            ).show()
        }

        // ExpandableListView on group click listener
        expandableListView!!.setOnGroupClickListener { parent, v, groupPosition, id ->
            false
        }

        // ExpandableListView on child click listener
        expandableListView!!.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            Toast.makeText(
                FacebookSdk.getApplicationContext(),
                expandableListTitle!![groupPosition]
                        + " -> "
                        + expandableListDetail!![expandableListTitle!![groupPosition]]!![
                    childPosition],
                Toast.LENGTH_SHORT
            ).show()
            // The toast has already shown "title -> child", with the child text looked up through
            // the group's title key; returning false reports the click as not consumed.
            false
        }
        return faqsView
    }

    /**
     * Adds the measured height of every group row, plus one divider between each pair of groups,
     * and falls back to 200 when the sum is under 10. Example: 3 rows of 60px with a 2px divider
     * give 180+2*2=184. Any exception is caught and its stack trace printed.
     */
    private fun setExpandableListViewHeight(listView: ExpandableListView) {
        try {
            val listAdapter = listView.expandableListAdapter as ExpandableListAdapter
            var totalHeight = 0
            val groupCount = listAdapter.groupCount
            if (groupCount > 0) {
                var i = 0
                while (i < groupCount) {
                    val item = listAdapter.getGroupView(i, false, null, listView)
                    // A MeasureSpec of 0 is UNSPECIFIED, so each row reports its natural height
                    // with no width limit.
                    item.measure(0, 0)
                    totalHeight += item.getMeasuredHeight()
                    i++
                }
            }
            val params = listView.layoutParams
            var height = totalHeight + listView.dividerHeight * (listAdapter
                .getGroupCount() - 1)
            if (height < 10) height = 200
            L.l("Height_1:$height")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Works out the list height as it would be once groupPosition has toggled, measuring every row
     * at the list's current width.
     */
    private fun setListViewHeight(groupPosition: Int) {
        val listAdapter =
            expandableListView!!.expandableListAdapter as ExpandableListAdapter
        var totalHeight = 0
        val desiredWidth = View.MeasureSpec.makeMeasureSpec(
            expandableListView!!.width,
            View.MeasureSpec.EXACTLY
        )
        L.l("totalHeight_00:" + totalHeight)
        for (i in 0 until listAdapter.groupCount) {
            val groupItem = listAdapter.getGroupView(i, false, null, expandableListView)
            groupItem.measure(desiredWidth, 0)
            totalHeight += groupItem.measuredHeight
            val levelHeightList = groupItem.measuredHeight
            L.l("totallistItemm:" + listAdapter.getChildrenCount(i))
            L.l("totalHeight_0:" + totalHeight)
            L.l("totalHeight_01:$levelHeightList")
            // Counts a group's children only if the group will be open after the toggle: it is
            // open and not the one toggling, or it is closed and is the one toggling. Example:
            // with group 0 open and group 1 closed, toggling 0 counts neither group, and toggling
            // 1 counts both.
            if (expandableListView!!.isGroupExpanded(i) && i != groupPosition
                || !expandableListView!!.isGroupExpanded(i) && i == groupPosition
            ) {
                for (j in 0 until listAdapter.getChildrenCount(i)) {
                    val listItem = listAdapter.getChildView(i, j, false, null, expandableListView)
                    L.l("totallistItem:" + listAdapter.getChildrenCount(i))
                    listItem.measure(desiredWidth, 0)
                    totalHeight += listItem.measuredHeight
                    totalHeight2 += listItem.measuredHeight
                    L.l("totalHeight_j:$j")
                    L.l("totalHeight_2:" + totalHeight)
                    L.l("totalHeight_02:" + totalHeight2)
                }
                // Adds one divider between each pair of children; a group with no children
                // subtracts one divider height.
                totalHeight += (expandableListView!!.dividerHeight
                        * (listAdapter.getChildrenCount(i) - 1))
                val childDividerHeight = expandableListView!!.dividerHeight * (listAdapter.getChildrenCount(i) - 1)
                L.l("totalHeight_1:" + totalHeight)
                L.l("totalHeight_03:$childDividerHeight")
            }
        }
        // Adds one divider between each pair of groups.
        totalHeight += (expandableListView!!.dividerHeight
                * (listAdapter.getGroupCount() - 1))
        val groupDividerHeight = expandableListView!!.dividerHeight * (listAdapter.getGroupCount() - 1)
        L.l("totalHeight:" + totalHeight)
        L.l("totalHeight_04:$groupDividerHeight")
        L.l("TotalHeight:$totalHeight")
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_COUNT = "param1"

        /**
         * Stores the two strings under ARG_PARAM1 and ARG_PARAM2; nothing in this class reads the
         * arguments back.
         */
        fun newInstance(param1: String?, param2: String?): ContentsFragment {
            val fragment = ContentsFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.setArguments(args)
            return fragment
        }

        fun newInstance(counter: Int?): ContentsFragment {
            val f = ContentsFragment()
            val b = Bundle()
            // A null counter throws NullPointerException here; the value is stored as an Int under
            // the same key as param1.
            b.putInt(ARG_PARAM1, counter!!)
            f.setArguments(b)
            return f
        }
    }
}
