package com.fenriren.medisageapp.model.partnersDetails

/**
 * Holds the "reading_material" tab object of ForumTabsM; no field of it is read yet.
 */
class ReadingMaterialX
