/*
 * Shows a fixed list of seven question-and-answer entries in a vertical RecyclerView and opens
 * PostAnswerActivity for the tapped entry. onCreateView only inflates the layout. onViewCreated
 * then rebuilds qaList, sets a layout manager, attaches a QuestionAnswerAdapter over that same
 * list and sets the click listener. The companion object holds the argument keys, a two-entry
 * sample array and factory methods that pack arguments into a Bundle.
 */
package com.fenriren.medisageapp.under_development

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenriren.medisageapp.R
import com.fenriren.medisageapp.adapter.QuestionAnswerAdapter
import com.fenriren.medisageapp.common.L
import com.fenriren.medisageapp.under_development.courses.PostAnswerActivity
import com.fenriren.medisageapp.under_development.courses.QAList

class QualityAssuranceFragment : Fragment(){
    private var layout: LinearLayout? = null

    var rvQAList: RecyclerView? = null
    lateinit var faqsView: View

    /**
     * A single holder is reused while building the list. A fresh QAList is assigned before each
     * entry is filled, so every list element is a separate object rather than seven references to
     * one.
     */
    lateinit var smByTopicCategory: QAList
    /**
     * This list is a field, not rebuilt with the view; onViewCreated clears it before adding the
     * seven entries again.
     */
    var qaList = ArrayList<QAList>()

    companion object {
        private val ARG_PARAM1 = "QUALITYASSURANCE";
        private val ARG_PARAM2 = "param2";
        private const val ARG_COUNT = "param1";

        // These entries are built with the seven-argument QAList constructor, whereas
        // onViewCreated uses the no-argument constructor and sets only name and designation.
        var myListData = arrayOf(
                QAList("Alex Turner",
                        "Android Application Developer", "2",
                        "Create an Android project, and add the RecyclerView support library com.android.support:recyclerview-v7:23.1.0 or above this version in build.gradle file.",
                        "Using excercize file", "5", "2"),
                QAList("Jordan Reed",
                        "Aplication Developer", "10",
                        "Create an Android project, and add the RecyclerView support library com.android.support:recyclerview-v7:23.1.0 or above this version in build.gradle file.",
                        "Using excercize file", "5", "2"))

        // Stores counter under the key param1. The !! makes a null counter throw
        // NullPointerException before the arguments Bundle is attached to the fragment.
        fun newInstance(counter: Int?): QualityAssuranceFragment {
            val fragment = QualityAssuranceFragment()
            val args = Bundle()
            args.putInt(ARG_COUNT, counter!!);
            fragment.arguments = args
            return fragment
        }
        // Null strings are stored as null values under their keys. ARG_PARAM1 and ARG_COUNT are
        // different keys, so this overload and the Int overload do not overwrite each other's
        // argument.
        fun newInstance(param1: String?, param2: String?): QualityAssuranceFragment {
            val fragment = QualityAssuranceFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        faqsView = inflater.inflate(R.layout.fragment_question_answer, container, false)

        // faqsView is lateinit and first assigned here, so reading it before onCreateView runs
        // throws UninitializedPropertyAccessException.
        return faqsView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        qaList.clear()
        smByTopicCategory = QAList()
        smByTopicCategory.name = "Alex Turner"
        smByTopicCategory.designation = "Android Application Developer"

        qaList.add(smByTopicCategory)

        smByTopicCategory = QAList()
        smByTopicCategory.name = "Casey Lane"
        smByTopicCategory.designation = "Android Developer"

        qaList.add(smByTopicCategory)

        smByTopicCategory = QAList()
        smByTopicCategory.name = "Taylor Brooks"
        smByTopicCategory.designation = "Application Developer"

        qaList.add(smByTopicCategory)

        smByTopicCategory = QAList()
        smByTopicCategory.name = "Riley Stone"
        smByTopicCategory.designation = " Developer"

        qaList.add(smByTopicCategory)

        smByTopicCategory = QAList()
        smByTopicCategory.name = "Quinn Hale"
        smByTopicCategory.designation = "Developer"

        qaList.add(smByTopicCategory)

        smByTopicCategory = QAList()
        smByTopicCategory.name = "Jamie Cole"
        smByTopicCategory.designation = "Web Application Developer"

        qaList.add(smByTopicCategory)

        smByTopicCategory = QAList()
        smByTopicCategory.name = "Drew Parker"
        smByTopicCategory.designation = "Pharma Maneger"

        qaList.add(smByTopicCategory)


        L.l("__________qaList_size:${qaList.size}")
        rvQAList = view.findViewById(R.id.rvQAList)

        // If the layout has no view with this id, the safe calls skip both the layout manager here
        // and the adapter assignment below, so no list is shown.
        rvQAList?.let {
            it.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }
        // The adapter receives the qaList object itself, so the positions it reports index the
        // same list that the click handler reads.
        val adapter = QuestionAnswerAdapter(requireActivity(), qaList)
        adapter.setOnItemClickListener(object : QuestionAnswerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent(requireActivity(), PostAnswerActivity::class.java)
                intent.putExtra("playVideo", true)
                // The extra named videoId carries the entry's name, because onViewCreated sets no
                // other field on these entries.
                intent.putExtra("videoId", qaList.get(position).name)
                startActivity(intent)
            }

        })

        rvQAList?.adapter = adapter

    }
}
