/*
 * Adapter that shows a list of header objects as the groups of an expandable list, with their
 * CommunityDataSingle entries as children. Each group position indexes _listDataHeader, and that
 * header object is then the key into _listDataChild for the child list. Counts, lookups and row
 * binding all go through both collections in that order. Rows reuse a recycled view when one is
 * given and otherwise inflate list_group or list_item, then set only the name text. Four counters
 * are kept apart from the list data, and calulatePercent turns them into percentage labels.
 */
package com.fenriren.medisageapp.under_development.partner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenriren.medisageapp.R;
import com.fenriren.medisageapp.common.L;
import com.fenriren.medisageapp.model.CommunityDataSingle;
import com.fenriren.medisageapp.model.SimpleSingleList;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapterJ extends BaseExpandableListAdapter {

    Context context;
    private List<SimpleSingleList> _listDataHeader;
    HashMap<SimpleSingleList, List<CommunityDataSingle>> _listDataChild;
    TextView tvPercent1,tvPercent2,tvPercent3,tvPercent4;
    TextView tvOption1,tvOption2,tvOption3,tvOption4;
    /**
     * Counters start at 1 rather than 0, so the total is never zero: with all four at 1 the total
     * is 4 and each option shows 25%.
     */
    double count1 = 1, count2 = 1, count3 = 1, count4 = 1;
    SeekBar seekBar1, seekBar2, seekBar3, seekBar4;
    /**
     * In the shown click handler, a true flag lets a click count once; clicking option 1 clears
     * flag1 and re-arms the other three flags.
     */
    boolean flag1 = true, flag2 = true, flag3 = true, flag4 = true;

    public ExpandableListAdapterJ(Context context, List<SimpleSingleList> listDataHeader,
                                 HashMap<SimpleSingleList, List<CommunityDataSingle>> listChildData ) {
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.context = context;

        if (tvOption1 != null) tvOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag1) {
                    count1 += 1;
                    // Resetting the other counters to 1 means only the most recently chosen option
                    // carries the extra count.
                    count2 = count3 = count4 = 1;
                    flag1 = false;
                    flag2 = flag3 = flag4 = true;
                    calulatePercent();
                }
            }
        });
    }

    private void calulatePercent() {
        // With counts 2, 1, 1 and 1 the total is 5, so option 1 shows 40% and each of the others
        // shows 20%.
        double total = count1 + count2 + count3 + count4;
        double frac1 = count1 / total * 100;
        double frac2 = count2 / total * 100;
        double frac3 = count3 / total * 100;
        double frac4 = count4 / total * 100;

        // The format %.0f%% rounds to a whole percent and then appends a literal percent sign.
        tvPercent1.setText(String.format("%.0f%%", frac1));
        tvPercent2.setText(String.format("%.0f%%", frac2));
        tvPercent3.setText(String.format("%.0f%%", frac3));
        tvPercent4.setText(String.format("%.0f%%", frac4));
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Resolves the header at the group position and uses it as the map key; if that header is
        // missing from the map, get returns null and this call throws.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child's position, so it is unique only within one group; this matches
        // hasStableIds returning false.
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CommunityDataSingle childDataObj = (CommunityDataSingle) getChild(groupPosition, childPosition);
        SimpleSingleList headObj = this._listDataHeader.get(groupPosition);
        // A recycled row is reused as it is, and only a fresh row is inflated, without being
        // attached to the parent.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        int sizee=this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();

        L.l("_________convertView_size:"+sizee);
        L.l("_________convertView_sizeee1:"+isLastChild);
        L.l("_________convertView_sizeee2:"+childDataObj.getCommunityName());

        TextView txtListChild = convertView.findViewById(R.id.lblListItem);
        // The name is set on every call, so a recycled row never keeps another child's text.
        txtListChild.setText(childDataObj.getCommunityName());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        int sizee=      this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
        L.l("_________getChildrenCount_sizeee3:"+sizee);
        return sizee;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SimpleSingleList headerObj = (SimpleSingleList) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = convertView.findViewById(R.id.listTitle);

        lblListHeader.setText(headerObj.getName());

        L.l("_________convertView_sizeee3:"+headerObj.getName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from positions and change when the data is reordered, so returning false tells
        // the list not to rely on them.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
