/*
 * Shows a dialog of six fixed categories as check boxes with a check-all box, and on close passes
 * the names of the ticked ones to the caller's callback. onCreateView builds one Category per name
 * into theCategories, and that same list backs CategoriesListAdapter. Row and box changes write
 * straight into those Category objects, while the adapter's item listener keeps the check-all box
 * in step with them. The check-all click writes one value into every row. onDismiss reads the
 * list, so it needs onCreateView to have run first.
 */
package com.fenriren.medisageapp.under_development

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ListView

import androidx.fragment.app.DialogFragment

import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.common.PrefManager
import com.fenriren.medisageapp.model.search.SearchSuggestionsList

/**
 * The callback gets the ticked category names and defaults to doing nothing.
 */
class SearchFilterDialogFragment(val specializationSelectedCallback: (List<String>) -> Unit = {}) : DialogFragment()  {



    internal lateinit var view : View
    var categorie = arrayOf("Video", "Community", "Expert", "Partners","Partner Divisions","Live Event")

    var categories = arrayOf("Video", "Community", "Expert", "Partners", "Partner Divisions", "Live Event")
    // Index-aligned with categories and read once to seed each Category, so the dialog opens with
    // every row unticked.
    var categories_state = arrayOf(false,false,false,false,false,false)
    internal lateinit var orderListView: ListView
    private var adapter: CategoriesListAdapter? = null
    // The adapter holds this very list, so a tick made in any row shows up here when onDismiss
    // filters it.
    lateinit var theCategories : MutableList<Category>
    var category: Category? = null
    var categoriesListView: ListView? = null
    private var checkAll: CheckBox? = null
    private lateinit var prefManager:PrefManager
    // The value the check-all click copies into every row.
    var checkIs:Boolean?=true


    // Counts true entries in the list view's checked positions over 0 until count; rows 0 and 2
    // checked out of six gives 2.
    private val checkedItemCount: Int
            get() {
                var itemCount_b = 0
                L.l("________itemCountBo:" + orderListView.checkedItemPositions)
                val checked = orderListView.checkedItemPositions
                itemCount_b = orderListView.count
                L.l("________itemCount:$itemCount_b")

                var isChecked = 0
                for (i in 0 until itemCount_b) {
                    if (checked.get(i)) {
                        isChecked++
                    }
                }
                return isChecked
            }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        view = inflater.inflate(R.layout.fragment_search_filter, container, false)
        orderListView = view.findViewById(R.id.listView)
        // Looks up the same view id as orderListView, so both fields point at one ListView.
        categoriesListView = view.findViewById(R.id.listView)
        theCategories = ArrayList()
        // Pairs each name with its state at the same index, keeping the names' order.
        for (i in categories.indices) {
            val category = Category(categories[i], categories_state[i])
            theCategories.add(category)

        }
        adapter = CategoriesListAdapter(requireActivity(), R.layout.dialog_list_item_category, theCategories)
        // Runs after a row's box changes. The loop ticks check-all while rows are checked and
        // stops at the first unchecked row with it cleared, so check-all ends ticked only when
        // every row is. With row 3 alone unticked, rows 0 to 2 set true and row 3 sets false.
        adapter!!.setOnItemClickListener(object : CategoriesListAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {

                L.l("____________theCategories:" + theCategories[position].categoryName)
                L.l("____________theCategories_b:" + theCategories[position].checked)

                for (i in theCategories.indices) {

                    L.l("___________chb_:" + theCategories.get(i).checked)

                    if (!theCategories.get(i).checked) {

                        L.l("___________chb_unchecked:" + theCategories.get(i).checked)
                        checkIs=false
                        checkAll?.isChecked=false
                        break
                    } else {
                        L.l("___________chb_checked:" + theCategories.get(i).checked)
                        checkAll?.isChecked=true

                    }

                }
            }
        })

        categoriesListView!!.adapter = adapter
        // Tapping a row outside its box flips the stored value, then a redraw lets getView show
        // it.
        categoriesListView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val categoryAdapter = parent.adapter as CategoriesListAdapter
            val categoriesItem = categoryAdapter.getItem(position)
            categoriesItem.checked = !categoriesItem.checked
            categoryAdapter.notifyDataSetChanged()


        }

        // Looked up after the adapter listener is set; that listener uses safe calls on checkAll.
        checkAll  = view?.findViewById<CheckBox>(R.id.chkAll)!!
        checkAll?.setOnClickListener {

            Log.i("Nomad", "isChecked"+ checkAll?.isChecked)

            // A missing check box counts as checked
            if (checkAll?.isChecked != false){

                checkIs=true

            }else{

                checkIs=false

            }

            // Every row takes the same value, then one notifyDataSetChanged redraws all the boxes.
            for (i in 0 until adapter!!.count) {
                adapter!!.getItem(i).checked =checkIs!!
                Log.i("Nomad", "isChecked "+i)


            }
            adapter!!.notifyDataSetChanged()


        }

        return view
    }

    fun selectAll(){


        L.l("___________theCategoriessize:"+theCategories.size)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

    }

    interface DialogListener {
        fun onFinishEditDialog(inputText: String?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate because the context is needed here.
        prefManager= PrefManager(requireContext())

        Log.d("API123", "onCreate")
        // Only a true fullScreen argument changes the style. setStyle must run here, before the
        // dialog is created.
        if (arguments != null && requireArguments()
                .getBoolean("fullScreen")
        ) {
            setStyle(STYLE_NORMAL, R.style.AppThemeTwo)
        }
    }

    // Closing the dialog hands the names of the ticked categories to the caller.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The filter keeps list order and yields an empty list when nothing is ticked; Video and
        // Expert ticked gives ["Video", "Expert"].
        specializationSelectedCallback(theCategories.filter { it.checked }.map { it.categoryName })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class CategoriesListAdapter(var mContext: Context,
                                        resource: Int, mCategories: MutableList<Category>) : ArrayAdapter<Category>(mContext,resource,mCategories){

        var mCategories: MutableList<Category>
        init {
            this.mCategories = mCategories
        }

        /**
         * Count and items come from mCategories, the list passed in, not from a copy.
         */
        override fun getCount(): Int {
            return mCategories.size
        }

        override fun getItem(position: Int): Category {
            return mCategories[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Recycled rows reuse the CheckBox kept in the tag's ViewHolder instead of searching
         * again.
         */
        override fun getView(position: Int, convertView_: View?, parent: ViewGroup): View? {
            var convertView = convertView_
            val holder: ViewHolder
            if (convertView == null) {
                val inflater = LayoutInflater.from(context)
                convertView = inflater.inflate(R.layout.dialog_list_item_category, null)

                holder = ViewHolder()
                holder.categoryName = convertView!!.findViewById<View>(R.id.categories_checkbox) as CheckBox
                convertView.tag = holder
            } else {

                holder = convertView.tag as ViewHolder
            }

            holder.categoryName!!.text = mCategories[position].categoryName

            // The old listener is removed before isChecked is set, so a recycled box won't write
            // its previous row's state into this row's Category.
            holder.categoryName!!.setOnCheckedChangeListener(null)
            holder.categoryName!!.isChecked = mCategories[position].checked
            // Writes the new state into the row's Category, then calls the item listener.
            // setOnItemClickListener must have been called before any box is touched.
            holder.categoryName!!.setOnCheckedChangeListener { buttonView, isChecked ->


                L.l("___________clcik_check:" + mCategories.get(position).categoryName+":"+position+":"+isChecked)

                mCategories[position].checked = isChecked
                mItemClickListener!!.onItemClick(buttonView, position)


                for (i in mCategories.indices) {
                    Log.i("Nomadddd", "isChecked "+mCategories.get(i).checked)


                }



            }
            return convertView

        }
        class ViewHolder {
            var categoryName: CheckBox? = null
        }


        /**
         * Set by onCreateView before the list is attached, and used by every box change.
         */
        private var mItemClickListener: OnItemClickListener? = null


        interface OnItemClickListener {
            fun onItemClick(view: View, position: Int)
        }


        fun setOnItemClickListener(itemClickListener: OnItemClickListener){
            mItemClickListener = itemClickListener
        }

    }


}
