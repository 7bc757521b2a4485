/*
 * Shows a course overview page whose text comes only from string resources. newInstance stores a
 * counter in the fragment's arguments, and onCreate reads it back.
 */
package com.fenriren.medisageapp.under_development.courses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenriren.medisageapp.R

/**
 * Overview page of a course: its title and a short description.
 */
class CoursesOverviewFragment : Fragment() {
    private var counter: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // counter stays null only when the fragment has no arguments, that is, when it was not
        // built through newInstance.
        counter = arguments?.getInt(ARG_COUNT)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_courses_overview, container, false)
        // Both texts are fixed resources, so every course shows the same overview.
        view.findViewById<TextView>(R.id.tvOverviewTitle).text = getString(R.string.course_overview_title)
        view.findViewById<TextView>(R.id.tvOverviewDesc).text = getString(R.string.course_overview_desc)
        return view
    }

    companion object {
        /**
         * The key under which newInstance stores the counter and from which onCreate reads it
         * back.
         */
        private const val ARG_COUNT = "param1"

        fun newInstance(counter: Int?): CoursesOverviewFragment {
            val fragment = CoursesOverviewFragment()
            val args = Bundle()
            // A null counter is stored as 0, so newInstance(null) gives a fragment whose counter
            // reads back as 0, not null.
            args.putInt(ARG_COUNT, counter ?: 0)
            fragment.arguments = args
            return fragment
        }
    }
}
