/*
 * Stand-in for RuStore's SDK (ru.rustore.sdk:appupdate), which no registry here serves.
 */
package ru.rustore.sdk.appupdate.model

/** updateAvailability as in the SDK: 0 unknown, 1 no update, 2 update available, 3 in progress. */
class AppUpdateInfo internal constructor(val updateAvailability: Int)
