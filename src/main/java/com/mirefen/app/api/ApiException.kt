package com.mirefen.app.api

/**
 * The backend answered with an HTTP error status; code is that status (409 for a refused second vote).
 */
class ApiException(val code: Int, message: String) : Exception(message)
