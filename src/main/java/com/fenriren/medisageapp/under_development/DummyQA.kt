package com.fenriren.medisageapp.under_development

/**
 * Element type of NewsModel.dummyQA; no field of it is read yet.
 */
class DummyQA
