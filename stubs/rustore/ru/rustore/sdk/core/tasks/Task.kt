/*
 * Stand-in for RuStore's SDK (ru.rustore.sdk:appupdate and its core tasks), which no registry
 * here serves. This file: the task the update manager answers with. It completes once, on the main
 * looper; listeners added later are called at once with the stored outcome.
 */
package ru.rustore.sdk.core.tasks

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(throwable: Throwable)
}

class Task<T> internal constructor() {
    private var done = false
    private var result: T? = null
    private var error: Throwable? = null
    private val successListeners = ArrayList<OnSuccessListener<T>>()
    private val failureListeners = ArrayList<OnFailureListener>()

    fun addOnSuccessListener(listener: OnSuccessListener<T>): Task<T> {
        if (!done) successListeners.add(listener)
        else if (error == null) {
            @Suppress("UNCHECKED_CAST")
            listener.onSuccess(result as T)
        }
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<T> {
        if (!done) failureListeners.add(listener)
        else error?.let { listener.onFailure(it) }
        return this
    }

    internal fun setResult(value: T) {
        done = true
        result = value
        successListeners.forEach { it.onSuccess(value) }
        clear()
    }

    internal fun setException(throwable: Throwable) {
        done = true
        error = throwable
        failureListeners.forEach { it.onFailure(throwable) }
        clear()
    }

    private fun clear() {
        successListeners.clear()
        failureListeners.clear()
    }
}
