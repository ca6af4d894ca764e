/*
 * Stand-in for RuStore's SDK (ru.rustore.sdk:appupdate), which no registry here serves.
 */
package ru.rustore.sdk.appupdate.model

/** appUpdateType as in the SDK: 0 flexible, 1 immediate, 2 silent. */
class AppUpdateOptions private constructor(val appUpdateType: Int) {
    class Builder {
        private var appUpdateType = 0

        fun appUpdateType(appUpdateType: Int): Builder {
            this.appUpdateType = appUpdateType
            return this
        }

        fun build() = AppUpdateOptions(appUpdateType)
    }
}
