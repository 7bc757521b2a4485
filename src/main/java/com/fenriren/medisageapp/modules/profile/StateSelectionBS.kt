/*
 * Shows a full-height bottom sheet that lists states for the user to pick one, with a search box
 * that filters the list while they type. The states arrive through fragment arguments under
 * KEY_STATE_LIST and are sorted by name in onCreate. onCreateView builds the adapter and the
 * search watcher, onViewCreated fills and attaches the adapter, and onCreateDialog stretches the
 * sheet once it shows. Tapping a row hands the state to the constructor callback and then
 * dismisses the sheet.
 */
package com.fenriren.medisageapp.modules.profile

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.model.StateModel
import java.io.IOException
import java.io.InputStream

/**
 * Callers must put a parcelable ArrayList of StateModel under this key, because onCreate reads it
 * with !! and throws if it is missing.
 */
val KEY_STATE_LIST = "state_list"

class StateSelectionBS(val stateSelectedCallback: (StateModel) -> Unit = {})
    : BottomSheetDialogFragment() {

    companion object {
        val TAG = "StateSelectionBS"
    }
    // Holds the full sorted list, which every search filters from; the adapter holds only the
    // subset on screen.
    var stateList: List<StateModel> = ArrayList()
    private lateinit var adapter: StateViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        // Sorting descending and then reversing leaves the list in ascending name order. For
        // example, Texas, Alaska, Ohio becomes Alaska, Ohio, Texas.
        stateList = arguments?.getParcelableArrayList<StateModel>(KEY_STATE_LIST)!!.sortedByDescending { it.name }.reversed()
        Log.d(TAG, stateList.size.toString())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        dialog?.setCanceledOnTouchOutside(false)
        val view: View = inflater.inflate(R.layout.fragment_country_selection_b_s, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvSearchItem)
        recyclerView.layoutManager = (LinearLayoutManager(requireActivity()))
        view.findViewById<EditText>(R.id.edtSearchCountry).hint = "" + this.resources.getString(R.string.enterStateName)
        // A tap first clears focus from the search field, then reports the choice, then dismisses,
        // so the callback runs before the sheet closes.
        adapter = StateViewAdapter(callback = {

            view.findViewById<EditText>(R.id.edtSearchCountry).clearFocus()
            stateSelectedCallback(it)
            dismiss()
        } )



        view.findViewById<EditText>(R.id.edtSearchCountry).addTextChangedListener(object :
            TextWatcher {

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The length counts untrimmed text, so a single space enters this branch; trimming
                // then leaves an empty query, which contains matches against every name, so all
                // states show.
                val limit: Int = p0!!.toString().length

                if (limit >= 1) {

                    val s: String = p0!!.toString().trim()

                    adapter.list.clear()

                    val filterdNames = ArrayList<StateModel>()

                    // Matching is a case-insensitive substring test, so "ne" matches both Nevada
                    // and Maine.
                    filterdNames.addAll(stateList.filter { it.name.contains(s, true) })
                    if (filterdNames.isEmpty()) {
                        filterdNames.addAll(stateList.filter { it.name.contains(s, true) })
                    }
                    // The list setter replaces the adapter's backing list and notifies the
                    // RecyclerView.
                    adapter.list = filterdNames
                    adapter.notifyDataSetChanged()



                    // With no matches the list is hidden and the message shown; any match brings
                    // the list back.
                    if (filterdNames.isEmpty()) {
                        view.findViewById<RecyclerView>(R.id.rvSearchItem).visibility = View.GONE
                        view.findViewById<TextView>(R.id.txtEmptyMsg).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.txtEmptyMsg).text = this@StateSelectionBS.resources.getString(R.string.PleasecheckEnteredCityName)
                    } else {
                        view.findViewById<RecyclerView>(R.id.rvSearchItem).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.txtEmptyMsg).visibility = View.GONE
                    }


                } else {
                    // Reached only when the field has been cleared; it restores the whole list and
                    // hides the message.
                    if (p0!!.isEmpty()) {

                        view.findViewById<RecyclerView>(R.id.rvSearchItem).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.txtEmptyMsg).visibility = View.GONE
                        adapter.list.clear()
                        adapter.list.addAll(stateList)
                        adapter.notifyDataSetChanged()

                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })


        return  view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has created the lateinit adapter, so the unfiltered list shows
        // before any typing.
        adapter.list.addAll(stateList)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvSearchItem)
        recyclerView.adapter = adapter

    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The resize waits until the dialog is shown, and only then looks up the sheet's
            // container view.
            setOnShowListener { (it as BottomSheetDialog).setupFullHeight() }
        }
    }

    // Sets the sheet container to the window's full height and expands it, so it opens fully
    // rather than partly collapsed.
    private fun BottomSheetDialog.setupFullHeight() {
        val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams

        layoutParams?.height = getWindowHeight()
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    // The context must be an Activity, or the cast throws.
    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    // Reads the whole countryCodes.json asset into a UTF-8 string, sizing the buffer by
    // available(). It returns null on IOException, and an empty result when no activity is
    // attached, because the size then falls back to zero.
    fun getAssetJsonData(): String? {
        var json: String? = null
        try {
            val inputStream: InputStream? = this.activity?.assets?.open("countryCodes.json")
            val size: Int  = inputStream?.available() ?: 0
            //Creating an array of bytes to store the bytes of the JSON file
            val buffer = ByteArray(size)

            inputStream.use {
                it?.read(buffer)
            }
            json = String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

}
