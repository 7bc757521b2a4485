package com.fenriren.medisageapp.model.expertDetails

/**
 * Response of the expert details and meet-the-experts calls; no field of it is read yet.
 */
class ExpertDetailsModelList
