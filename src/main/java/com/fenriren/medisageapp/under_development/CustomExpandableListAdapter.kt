/*
 * Feeds an ExpandableListView from two structures that must agree: the ordered title list gives
 * the groups and their positions, and the map gives each group's children. Positions double as
 * ids. Rows reuse convertView when one is given, and otherwise inflate list_group or list_item.
 */
package com.fenriren.medisageapp.under_development

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.TextView
import com.fenriren.medisageapp.R

/**
 * Section titles as groups (list_group) and the lesson titles of each section as children
 * (list_item), looked up in expandableListDetail by the group's title.
 */
class CustomExpandableListAdapter(
    private val context: Activity,
    private val expandableListTitle: List<String>,
    private val expandableListDetail: HashMap<String, List<String>>,
    private val expandableListView: ExpandableListView
) : BaseExpandableListAdapter() {

    override fun getChild(listPosition: Int, expandedListPosition: Int): Any {
        // Expects the title to have an entry in the map. getChildrenCount reports 0 for a missing
        // entry, so the list view asks for no children of that group.
        return expandableListDetail[expandableListTitle[listPosition]]!![expandedListPosition]
    }

    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        return expandedListPosition.toLong()
    }

    override fun getChildView(
        listPosition: Int, expandedListPosition: Int, isLastChild: Boolean,
        convertView: View?, parent: ViewGroup?
    ): View {
        val expandedListText = getChild(listPosition, expandedListPosition) as String
        // A recycled row is reused as it is, and only its text is replaced, since all child rows
        // share one layout.
        val view = convertView ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.list_item, parent, false)
        view.findViewById<TextView>(R.id.lblListItem).text = expandedListText
        return view
    }

    override fun getChildrenCount(listPosition: Int): Int {
        // A title with no entry in the map counts as an empty group.
        return expandableListDetail[expandableListTitle[listPosition]]?.size ?: 0
    }

    override fun getGroup(listPosition: Int): Any {
        return expandableListTitle[listPosition]
    }

    override fun getGroupCount(): Int {
        return expandableListTitle.size
    }

    override fun getGroupId(listPosition: Int): Long {
        return listPosition.toLong()
    }

    override fun getGroupView(
        listPosition: Int, isExpanded: Boolean,
        convertView: View?, parent: ViewGroup?
    ): View {
        val listTitle = getGroup(listPosition) as String
        // When no parent is given, the list view supplies the layout params for inflating.
        val view = convertView ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.list_group, parent ?: expandableListView, false)
        view.findViewById<TextView>(R.id.listTitle).text = listTitle
        return view
    }

    override fun hasStableIds(): Boolean {
        // Ids are only positions, so the same id can point to a different row after the data
        // changes.
        return false
    }

    /**
     * Every lesson row reports as selectable, so taps on it are delivered.
     */
    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        return true
    }
}
