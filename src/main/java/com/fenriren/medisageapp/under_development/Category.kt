package com.fenriren.medisageapp.under_development

/**
 * One row of the search filter dialog: a category's name and whether it is ticked.
 */
class Category(var categoryName: String, var checked: Boolean)
