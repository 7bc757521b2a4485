/*
 * Backs a filterable dropdown of knowledge categories, showing each item's display name in a
 * list_item row. Two lists share the state: fullList is what the adapter currently shows, and
 * mOriginalValues is a copy of the starting list taken at construction. The inner filter builds
 * its matches from that copy, and publishResults swaps them into fullList. getCount, getItem and
 * getView then read the swapped list.
 */
package com.fenriren.medisageapp.modules.cases

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.model.knowledge.KnowledgeCategoriesModel
import java.util.Locale


class TagsChipsetAdapter(context: Activity, private var objects: List<KnowledgeCategoriesModel>): ArrayAdapter<KnowledgeCategoriesModel>(context, R.layout.list_item,objects ),Filterable  {

    var activity: Activity = context

    /**
     * Holds the shown items and is replaced by each published filter result, so positions always
     * refer to the filtered list.
     */
    private  var fullList = objects as ArrayList<KnowledgeCategoriesModel>
    private var mOriginalValues: ArrayList<KnowledgeCategoriesModel>?
    private var mFilter: ArrayFilter? = null
   var inflater: LayoutInflater?=null


    init {


        // Copying here keeps the full set intact after fullList is replaced by a narrower result.
        mOriginalValues = ArrayList(fullList)

    }

    override fun getCount(): Int {
        return fullList!!.size;
    }

    override fun getItem(position: Int): KnowledgeCategoriesModel {
        return fullList!!.get(position);
    }


    /**
     * Inflates a new row on each call and fills its name from the item at this position in the
     * current filtered list.
     */
    override fun getView(position:Int, convertView:View?, parent:ViewGroup):View {
        val  inflater: LayoutInflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater;
        val  customView:View = inflater.inflate(R.layout.list_item, null);
        val  name:TextView = customView.findViewById(R.id.name);

        L.l("__________search:" + fullList!![position].id)
        name.text = fullList!![position].displayName;



        return customView;
    }


    /**
     * Creates the filter once and reuses it on later calls.
     */
    override fun getFilter(): Filter {
        if (mFilter == null) {
            mFilter = ArrayFilter()
        }
        return mFilter as ArrayFilter
    }

    private inner class ArrayFilter : Filter() {
        private val lock: Any = Any()
        override fun performFiltering(prefix: CharSequence): FilterResults {
            val results = FilterResults()
            if (mOriginalValues == null) {
                synchronized(lock) { mOriginalValues = ArrayList(fullList) }
            }
            // An empty constraint yields a new copy of the whole starting list, which undoes any
            // earlier narrowing.
            if (prefix.length == 0) {
                synchronized(lock) {
                    val list = ArrayList(mOriginalValues!!)
                    results.values = list
                    results.count = list.size
                }
            } else {
                // The match is a case-insensitive substring test, not a prefix test: typing "log"
                // matches both "Cardiology" and "Oncology".
                val prefixString = prefix.toString().toLowerCase(Locale.getDefault())

                val values = mOriginalValues
                val count = values!!.size
                val newValues = ArrayList<KnowledgeCategoriesModel>(count)
                if (count > 0) {
                    for (i in 0 until count) {
                        val value = values[i]
                        val valueText = value.displayName!!.toLowerCase(Locale.getDefault())
                        if (valueText.contains(prefixString)) {
                            newValues.add(value)
                        }
                    }
                }
                results.values = newValues
                results.count = newValues.size
            }
            return results;
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            L.l("__constraint:" + constraint);

            // If the result has no values, the adapter shows an empty list.
            fullList = if (results.values != null) results.values as ArrayList<KnowledgeCategoriesModel> else ArrayList()
            // Zero matches invalidate the data set instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }

        /**
         * The filter reports a chosen item as its display name text.
         */
        override fun convertResultToString(resultValue: Any):String {
            return (resultValue as KnowledgeCategoriesModel).displayName
        }

    }

}
