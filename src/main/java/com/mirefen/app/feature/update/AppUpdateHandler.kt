/*
 * Defines how an update check reports availability through a callback, and how an update is
 * started.
 */
package com.mirefen.app.feature.update

interface AppUpdateHandler {
    fun checkForUpdate(onUpdateCheckComplete: (Boolean) -> Unit)
    fun startUpdate()
}
