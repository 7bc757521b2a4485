package com.fenriren.medisageapp.model.partnersDetails

/**
 * Holds the "partner" object of the partner details; no field of it is read yet.
 */
class Partner
