package com.fenriren.medisageapp.modules.partners.discusion_forums

/**
 * File-private keys, so the same names in other files of this package do not clash.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
