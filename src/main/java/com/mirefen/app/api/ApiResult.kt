package com.mirefen.app.api

/**
 * Result of a backend call as its flow emits it: Loading first where a caller shows progress, then Success or Failure.
 */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    /**
     * Carries no data, so one shared object serves every result type.
     */
    object Loading : ApiResult<Nothing>()
    data class Failure(val error: Throwable) : ApiResult<Nothing>()
}
