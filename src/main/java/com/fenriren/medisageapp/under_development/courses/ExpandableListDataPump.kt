/*
 * Supplies sample course sections and their lesson titles for the expandable list.
 */
package com.fenriren.medisageapp.under_development.courses

/**
 * Sample course contents: each section title maps to the titles of its lessons.
 */
object ExpandableListDataPump {
    fun getData(): HashMap<String, List<String>> {
        // A new map is built on every call, so a caller may change it without affecting later
        // calls. HashMap keeps no order, so the section order must come from a separate title
        // list.
        val expandableListDetail = HashMap<String, List<String>>()

        val introduction: MutableList<String> = ArrayList()
        introduction.add("Welcome to the course")
        introduction.add("How the course works")

        val basics: MutableList<String> = ArrayList()
        basics.add("Key terms")
        basics.add("Reading the guidelines")
        basics.add("Case walkthrough")

        val practice: MutableList<String> = ArrayList()
        practice.add("Exercise files")
        practice.add("Parameters in practice")

        val summary: MutableList<String> = ArrayList()
        summary.add("Recap")
        summary.add("Quiz")

        // These keys are the titles the adapter looks up, so a matching title list must use
        // exactly these strings.
        expandableListDetail["Introduction"] = introduction
        expandableListDetail["Basics"] = basics
        expandableListDetail["Practice"] = practice
        expandableListDetail["Summary"] = summary
        return expandableListDetail
    }
}
