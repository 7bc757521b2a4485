package com.fenriren.medisageapp.under_development.courses

/**
 * One tab of a course page; the name is the tab title and picks the page's fragment.
 */
class TabList {
    var name: String = ""
}
