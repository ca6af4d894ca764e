/*
 * Stand-in for RuStore's SDK (ru.rustore.sdk:appupdate), which no registry here serves.
 * There is no RuStore app to ask here: the manager answers with `updateAvailability`, which is
 * 1 ("no update") unless a test sets it, and no update flow can run.
 */
package ru.rustore.sdk.appupdate.manager.factory

import android.content.Context
import android.os.Handler
import android.os.Looper
import ru.rustore.sdk.appupdate.manager.RuStoreAppUpdateManager
import ru.rustore.sdk.appupdate.model.AppUpdateInfo
import ru.rustore.sdk.appupdate.model.AppUpdateOptions
import ru.rustore.sdk.core.tasks.Task

object RuStoreAppUpdateManagerFactory {
    /** What the store reports to every manager: 1 = no update, 2 = update available. */
    @Volatile
    var updateAvailability = 1

    fun create(context: Context): RuStoreAppUpdateManager = Manager()

    private class Manager : RuStoreAppUpdateManager {
        private val handler = Handler(Looper.getMainLooper())

        override val appUpdateInfo: Task<AppUpdateInfo>
            get() = Task<AppUpdateInfo>().also { task ->
                val availability = updateAvailability
                handler.post { task.setResult(AppUpdateInfo(availability)) }
            }

        override fun startUpdateFlow(appUpdateInfo: AppUpdateInfo, appUpdateOptions: AppUpdateOptions): Task<Int> =
            Task<Int>().also { task ->
                handler.post { task.setException(IllegalStateException("RuStore is not installed")) }
            }
    }
}
