/*
 * Shows a full-height bottom sheet listing cities passed in through fragment arguments, lets the
 * user narrow the list by typing, and hands the tapped city to a callback before closing. onCreate
 * reads and sorts the list, onCreateView builds the adapter and the search watcher, and
 * onViewCreated fills and attaches the adapter, so those steps depend on that order. cityList
 * stays the unfiltered source, while filtering rewrites the adapter's list.
 */
package com.fenriren.medisageapp.modules.login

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
import com.fenriren.medisageapp.model.city.CityModel
import java.io.IOException

/**
 * Bundle key under which callers must put the parcelable city list read in onCreate.
 */
val KEY_CITY_LIST = "country_list"

/**
 * These extension properties call findViewById on each access instead of caching the views.
 */
private val View.rvSearchItem: RecyclerView get() = findViewById(R.id.rvSearchItem)
private val View.edtSearchCountry: EditText get() = findViewById(R.id.edtSearchCountry)
private val View.txtEmptyMsg: TextView get() = findViewById(R.id.txtEmptyMsg)

/**
 * countrySelectedCallback receives the chosen city; the default does nothing.
 */
class CitySelectionBS(
    val countrySelectedCallback: ((CityModel) -> Unit) = {}
) : BottomSheetDialogFragment() {

    private lateinit var adapter: CountryyViewAdapter
    var cityList: List<CityModel> = ArrayList()

    companion object {
        val TAG = "CitySelectionBS"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must hold a list under KEY_CITY_LIST, otherwise the !! throws a
        // NullPointerException during creation.
        cityList = arguments?.getParcelableArrayList<CityModel>(KEY_CITY_LIST)!!
        // Sorting descending and then reversing gives ascending order by city: Pune, Agra, Delhi
        // becomes Pune, Delhi, Agra and then Agra, Delhi, Pune.
        cityList = cityList.sortedByDescending { it.city }
        cityList = cityList.reversed()
        Log.d(TAG, cityList.size.toString())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Tapping outside the sheet does not close it.
        dialog?.setCanceledOnTouchOutside(false)
        val view = inflater.inflate(R.layout.fragment_country_selection_b_s, container, false)
        view.rvSearchItem.layoutManager = LinearLayoutManager(requireActivity())
        view.edtSearchCountry.hint = "Enter city name"
        // On a click the handler clears the search focus, reports the city to the callback, then
        // dismisses the sheet.
        adapter = CountryyViewAdapter {
            view.edtSearchCountry.clearFocus()
            countrySelectedCallback.invoke(it)
            dismiss()
        }

        view.edtSearchCountry.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any typed text triggers filtering, and the else branch restores the full list
                // once the field is cleared.
                if (s!!.toString().length >= 1) {
                    val nameString =
                        s.toString().trim()
                    adapter.getList().clear()
                    val dataList: MutableList<CityModel> = mutableListOf()
                    // Matching is a case-insensitive substring test on the trimmed text, so typing
                    // " DEL" matches "Delhi".
                    dataList.addAll(cityList.filter { it.city.contains(nameString, true) })
                    if (dataList.isEmpty()) {
                        dataList.addAll(cityList.filter { it.city.contains(nameString, true) })
                    }
                    adapter.setList(dataList)
                    adapter.notifyDataSetChanged()
                    // With no matches the list is hidden and a message is shown in its place.
                    if (dataList.isEmpty()) {
                        view.rvSearchItem.visibility = View.GONE
                        view.txtEmptyMsg.visibility = View.VISIBLE
                        view.txtEmptyMsg.text = "Please check entered city name"
                    } else {
                        view.rvSearchItem.visibility = View.VISIBLE
                        view.txtEmptyMsg.visibility = View.GONE
                    }
                } else if (s.isEmpty()) {
                    view.rvSearchItem.visibility = View.VISIBLE
                    view.txtEmptyMsg.visibility = View.GONE
                    adapter.getList().clear()
                    adapter.getList().addAll(cityList)
                    adapter.notifyDataSetChanged()
                }
            }
        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is assigned in onCreateView, which runs before this method, so the lateinit
        // field is already set here.
        adapter.getList().addAll(cityList)
        view.rvSearchItem.adapter = adapter
    }

    //full height for Bottom sheet
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.apply {
            // Sizing waits for the show listener, when the dialog's bottom sheet container can be
            // looked up.
            setOnShowListener { dialogInterface ->
                val bottomSheetDialog = dialogInterface as BottomSheetDialog
                setupFullHeight(bottomSheetDialog)
            }
        }
        return dialog
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        // The sheet is the Material design_bottom_sheet container; giving it the full window
        // height and then expanding it makes it open at full height.
        val sheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(sheet)
        val layoutParams = sheet.layoutParams

        val windowHeight = getWindowHeight()
        if (layoutParams != null) {
            layoutParams.height = windowHeight

        }
        sheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun getWindowHeight(): Int {
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    // Reads the countryCodes.json asset into a string through one buffer sized by available(), and
    // returns null if opening or reading throws an IOException.
    fun getAssetJsonData(): String? {
        val json: String
        try {
            val inputStream = activity?.assets?.open("countryCodes.json")
            val size: Int = inputStream?.available() ?: 0
            val buffer = ByteArray(size)
            inputStream?.use { it.read(buffer) }
            json = String(buffer)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return json
    }
}
