/*
 * Stand-in for RuStore's SDK (ru.rustore.sdk:appupdate), which no registry here serves.
 * Only the members RuStoreUpdateHandler calls.
 */
package ru.rustore.sdk.appupdate.manager

import ru.rustore.sdk.appupdate.model.AppUpdateInfo
import ru.rustore.sdk.appupdate.model.AppUpdateOptions
import ru.rustore.sdk.core.tasks.Task

interface RuStoreAppUpdateManager {
    val appUpdateInfo: Task<AppUpdateInfo>

    fun startUpdateFlow(appUpdateInfo: AppUpdateInfo, appUpdateOptions: AppUpdateOptions): Task<Int>
}
