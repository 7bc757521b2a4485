package com.fenriren.medisageapp.under_development

/**
 * Element type of NewsModel.dummySlider; no field of it is read yet.
 */
class DummySlider
