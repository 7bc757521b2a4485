package com.fenriren.medisageapp.model.cases.case_details

/**
 * Holds one entry of the "comments" list of a case; no field of it is read yet.
 */
class Comments
