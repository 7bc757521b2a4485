package com.fenriren.medisageapp.modules.partners

/**
 * Keys for values passed in this fragment's arguments Bundle.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
