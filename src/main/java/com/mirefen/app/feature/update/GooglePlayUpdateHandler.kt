/*
 * Checks for and starts flexible in-app updates through the Google Play Core update manager, which
 * is created from the given activity. Each method asks the manager for update info asynchronously.
 * checkForUpdate reports true only when an update is available and flexible updates are allowed,
 * and reports false when the lookup fails. startUpdate launches the update flow against the
 * activity.
 */
package com.mirefen.app.feature.update

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import timber.log.Timber

class GooglePlayUpdateHandler(private val activity: Activity) : AppUpdateHandler {
    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity)

    companion object {
        // The update flow's result is delivered to the activity's onActivityResult under this
        // request code.
        private const val REQUEST_CODE_UPDATE = 100
    }

    override fun checkForUpdate(onUpdateCheckComplete: (Boolean) -> Unit) {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            val isUpdateAvailable =
                appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                        appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            // The callback receives the result of this check only; a failed lookup is logged and
            // then reported as false.
            onUpdateCheckComplete(isUpdateAvailable)
        }.addOnFailureListener { exception ->
            Timber.e(exception, "Ошибка при проверке обновления через Google Play")
            onUpdateCheckComplete(false)
        }
    }

    override fun startUpdate() {
        // Update info is fetched again here, so startUpdate does not depend on an earlier check.
        // Nothing is started when no update is available.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Only availability is tested before this call, not whether the flexible type is
                // allowed.
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    activity,
                    REQUEST_CODE_UPDATE
                )
            }
        }
    }
}
