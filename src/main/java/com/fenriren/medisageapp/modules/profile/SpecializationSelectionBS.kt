/*
 * A full-height bottom sheet lets the user search a list of AffiliationModel items passed in its
 * arguments, pick one, and hand it to the constructor callback. onCreate reads and sorts the list,
 * and onCreateView builds the adapter and a text watcher that filters by title. onViewCreated then
 * fills the adapter and attaches it, so the adapter must already exist when it runs. Each
 * keystroke rebuilds the adapter's list from the untouched source list, and when the dialog shows,
 * the sheet is stretched to the window height and expanded.
 */
package com.fenriren.medisageapp.modules.profile

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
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
import com.fenriren.medisageapp.old.model.AffiliationModel
import java.io.IOException

class SpecializationSelectionBS(val specializationSelectedCallback: (item: AffiliationModel) -> Unit = {}) :
    BottomSheetDialogFragment() {

    companion object {
        val TAG = "SpecializationSelectionBS"
    }

    // Created in onCreateView and shared with the text watcher and onViewCreated; using it earlier
    // throws UninitializedPropertyAccessException.
    private lateinit var adapter: SpecializationViewAdapter

    // Full sorted list that filtering reads from and that clearing the search restores; only the
    // adapter's list changes.
    var specializationList: List<AffiliationModel> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The caller must put a parcelable list under KEY_SPECIALIZATION_LIST, or the !! throws.
        // Sorting descending and then reversing gives ascending title order: B, A, C becomes C, B,
        // A and then A, B, C.
        specializationList =
            arguments?.getParcelableArrayList<AffiliationModel>(KEY_SPECIALIZATION_LIST)!!
                .sortedByDescending { it.title }.reversed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Touches outside the sheet do not dismiss it.
        dialog?.setCanceledOnTouchOutside(false)
        val rootView: View =
            inflater.inflate(R.layout.fragment_country_selection_b_s, container, false)
        rootView.findViewById<RecyclerView>(R.id.rvSearchItem)
            .setLayoutManager(LinearLayoutManager(requireActivity()))
        rootView.findViewById<EditText>(R.id.edtSearchCountry)
            .setHint(resources.getString(R.string.enterSpecializationName))

        // Tapping a row drops focus from the search field, hands the item to the caller and closes
        // the sheet.
        adapter = SpecializationViewAdapter(callback = { item ->
            rootView.findViewById<EditText>(R.id.edtSearchCountry)
                .clearFocus()
            specializationSelectedCallback.invoke(item)
            dismiss()
        })

        rootView.findViewById<EditText>(R.id.edtSearchCountry)
            .addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.length >= 1) {
                        val list: ArrayList<AffiliationModel> = ArrayList()
                        var filterPattern = s.toString()
                        // Matching uses the trimmed text, so input of only spaces trims to an
                        // empty pattern that every title contains, and the whole list shows.
                        // "card" matches a title such as Cardiology whatever its case.
                        filterPattern = filterPattern.trim()
                        adapter.list.clear()
                        list.addAll(specializationList.filter { statModel -> statModel.title.contains( filterPattern, ignoreCase = true ) } )
                        if (list.isEmpty()) {
                            list.addAll(specializationList.filter { nameTypeList -> nameTypeList.title.contains( filterPattern, ignoreCase = true ) } )
                        }

                        // Assigning through the setter swaps in the new list and already notifies
                        // the RecyclerView.
                        adapter.list = list
                        adapter.notifyDataSetChanged()
                        // When nothing matches, the list is hidden and the empty message takes its
                        // place.
                        if (list.isEmpty()) {
                            rootView.findViewById<RecyclerView>(R.id.rvSearchItem)
                                .setVisibility(View.GONE)
                            rootView.findViewById<TextView>(R.id.txtEmptyMsg).setVisibility(View.VISIBLE)
                            rootView.findViewById<TextView>(R.id.txtEmptyMsg).text = resources.getString(R.string.PleasecheckEnteredCityName)
                        } else {
                            rootView.findViewById<RecyclerView>(R.id.rvSearchItem)
                                .setVisibility(View.VISIBLE)
                            rootView.findViewById<TextView>(R.id.txtEmptyMsg).visibility = View.GONE
                        }
                    } else if (s.isEmpty()) {
                        rootView.findViewById<RecyclerView>(R.id.rvSearchItem)
                            .setVisibility(View.VISIBLE)
                        rootView.findViewById<TextView>(R.id.txtEmptyMsg).visibility = View.GONE
                        adapter.list.clear()
                        adapter.list.addAll(specializationList)
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {}
            })
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // addAll changes the list in place without the setter's notify, which works because the
        // adapter is attached only on the next line.
        adapter.list.addAll(specializationList)
        view.findViewById<RecyclerView>(R.id.rvSearchItem).adapter = adapter
    }

    //Entire screen height using bottom sheet behaviour
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Resizing runs on the show event, when the sheet view is looked up in the dialog.
        dialog.setOnShowListener { setupFullHeight(it as BottomSheetDialog) }
        return dialog
    }

    // Sets the sheet to the full window height and expands it, so it opens at full size rather
    // than at its peek height.
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?

        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        val layoutParams = bottomSheet.layoutParams

        val windowHeight = getWindowHeight()
        layoutParams?.height = windowHeight
        bottomSheet.layoutParams = layoutParams

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    // Height comes from the default display's metrics through the hosting Activity; the cast
    // throws if the fragment's context is not an Activity.
    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    //Fetching json file content from assets folder
    fun getAssetJsonData(): String? {
        //Json File -> assets -> countryCodes.json
        val json: String
        json = try {
            val `is` = activity?.assets?.open("countryCodes.json")
            // The buffer is sized from available() and filled by one read. With no activity the
            // stream is null, the size is 0 and the result is an empty string.
            val size = `is`?.available() ?: 0
            val buffer = ByteArray(size)
            `is`.use { it?.read(buffer) }
            String(buffer, Charsets.UTF_8)
        } catch (exception: IOException) {
            exception.printStackTrace()
            // An IOException while opening or reading makes the method return null.
            return null
        }
        return json
    }
}
