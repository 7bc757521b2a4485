package com.fenriren.medisageapp.model.partnersDetails

/**
 * Holds the "overview" tab object of ForumTabsM; no field of it is read yet.
 */
class Overview
