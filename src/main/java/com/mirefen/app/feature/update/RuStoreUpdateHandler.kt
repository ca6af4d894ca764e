/*
 * Checks for and starts updates through the RuStore app update manager, exposing the same
 * interface as the Google Play handler. Both methods fetch update info asynchronously and compare
 * its availability code. checkForUpdate reports the result of that comparison, or false if the
 * lookup fails. startUpdate launches the update flow with the options built below and logs a
 * failed lookup.
 */
package com.mirefen.app.feature.update

import android.content.Context
import ru.rustore.sdk.appupdate.manager.RuStoreAppUpdateManager
import ru.rustore.sdk.appupdate.manager.factory.RuStoreAppUpdateManagerFactory
import ru.rustore.sdk.appupdate.model.AppUpdateOptions
import timber.log.Timber

class RuStoreUpdateHandler(context: Context) : AppUpdateHandler {
    private val ruStoreUpdateManager: RuStoreAppUpdateManager = RuStoreAppUpdateManagerFactory.create(context)

    override fun checkForUpdate(onUpdateCheckComplete: (Boolean) -> Unit) {
        ruStoreUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            // 2 = update available
            val isUpdateAvailable = appUpdateInfo.updateAvailability == 2
            // Exactly one answer reaches the caller per successful lookup; a failed lookup is
            // logged and reported as false below.
            onUpdateCheckComplete(isUpdateAvailable)
        }.addOnFailureListener { error ->
            Timber.e(error, "Ошибка при проверке обновления через RuStore")
            onUpdateCheckComplete(false)
        }
    }

    override fun startUpdate() {
        // Info is requested anew, so this can run without a prior check; when the availability
        // test fails, no flow starts.
        ruStoreUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            // 2 = update available
            if (appUpdateInfo.updateAvailability == 2) {
                ruStoreUpdateManager.startUpdateFlow(
                    appUpdateInfo,
                    // 0 = flexible update
                    AppUpdateOptions.Builder().appUpdateType(0).build()
                )
            }
        }.addOnFailureListener { error ->
            Timber.e(error, "Ошибка при запуске обновления через RuStore")
        }
    }
}
