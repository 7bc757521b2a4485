package com.fenriren.medisageapp.modules.partners.discusion_forums

/**
 * Private to this file, so these keys do not clash with same-named ones elsewhere.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
