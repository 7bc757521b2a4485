package com.fenriren.medisageapp.model.cases.case_details

/**
 * Holds the "questions_response_data" object of a case; no field of it is read yet.
 */
class QuestionsResponseData
