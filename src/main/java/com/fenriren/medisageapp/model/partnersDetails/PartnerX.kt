package com.fenriren.medisageapp.model.partnersDetails

/**
 * Holds the "partner" object of the forum overview; no field of it is read yet.
 */
class PartnerX
