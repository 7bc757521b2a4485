/*
 * Shows one answer string, passed in the arguments under "answer", as HTML in a bottom sheet and
 * reports taps to the host activity. onCreateView reads the argument and onViewCreated then calls
 * setUpViews, which binds the text and both click handlers. Tapping the text sends "share", and
 * the back image dismisses the sheet and then sends "Close", both through ItemClickListener. The
 * host must implement that interface or onAttach throws.
 */
package com.fenriren.medisageapp.modules.cases

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenriren.medisageapp.R

import kotlin.jvm.JvmStatic

class ShowAnswerDetailsBS : BottomSheetDialogFragment() {
    private var mListener: ItemClickListener? = null

    var answer: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater!!.inflate(R.layout.bottom_sheet_show_answer_details, container, false)
        // Null when the key is absent; the answer + "" below then renders the literal text null.
        answer = arguments?.getString("answer")
        return view
    }


    private fun setUpViews() {

        // Legacy HTML mode is used, and the !! throws if the layout lacks this view.
        view?.findViewById<AppCompatTextView>(R.id.tvShowAnswerDetails)!!.text =
            HtmlCompat.fromHtml(answer + "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        view?.findViewById<AppCompatTextView>(R.id.tvShowAnswerDetails)!!.apply {
            setOnClickListener { view: View? ->
                mListener?.onItemClick("share")
            }
        }

        view?.findViewById<ImageView>(R.id.imgBack)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The dismissal is requested first, and the host then receives "Close".
                    dismissAllowingStateLoss()
                    mListener?.onItemClick("Close")
                }
            })


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }

    companion object {

        @JvmStatic
        fun newInstance(bundle: Bundle): ShowAnswerDetailsBS {
            val fragment = ShowAnswerDetailsBS()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The host context must implement ItemClickListener; any other host fails here with a
     * RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mListener =
            if (context is ItemClickListener) {
                context
            } else {
                throw RuntimeException("$context must implement ItemClickListener")
            }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * Receives "share" from a text tap and "Close" from the back image.
     */
    interface ItemClickListener {
        fun onItemClick(item: String?)

    }
}
