package com.fenriren.medisageapp.model.partnersDetails

/**
 * Holds the "videos" tab object of ForumTabsM; no field of it is read yet.
 */
class Videos
