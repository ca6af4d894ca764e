/*
 * Sets up the process at startup and holds app-wide helpers. onCreate deletes cached images,
 * publishes the instance, initialises Firebase and Crashlytics keys, analytics and the
 * notification channel, and then starts two asynchronous FCM calls. The companion exposes the
 * instance, lazily built Preferences and ApiClient objects, a time formatter and cache-cleaning
 * helpers.
 */
package com.mirefen.app

import android.app.Application
import android.content.Context
import android.util.Log

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.mirefen.app.api.ApiClient
import com.mirefen.app.service.MessagingService

import java.io.File
import java.io.FileFilter

import timber.log.Timber

class App : Application() {
    override fun onCreate() {
        super.onCreate()

        // Clear specific cache files
        val cacheFileExtensions = listOf(".png", ".jpg", ".jpeg")
        // This runs before the instance is published, so it is given this context directly rather
        // than reading the companion's instance.
        clearSpecificCache(this, cacheFileExtensions)

        // The instance must be set before preferences or apiClient is first read. Each lazy block
        // reads it on first access, and reading it earlier throws because it is lateinit.
        instance = this

        // Firebase is initialised before the Crashlytics and FirebaseMessaging getInstance calls
        // below.
        FirebaseApp.initializeApp(this)

        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCustomKey("ApplicationId", "ua.radio.enigmaticst")
        crashlytics.setCustomKey("Flavor", "metrica")

        Analytics.initialize(this)

        // Initialize notification channel
        MessagingService.createNotificationChannel(this)

        // Subscribes to an FCM topic named after the package name. A failed subscription is
        // recorded in Crashlytics instead of being thrown.
        FirebaseMessaging.getInstance().subscribeToTopic(this@App.packageName).addOnCompleteListener {
            if (it.isSuccessful) {
                Timber.tag("FCM").i("Subscribed to %s", this@App.packageName)
            } else {
                it.exception?.let(FirebaseCrashlytics.getInstance()::recordException)
            }
        }
        FirebaseMessaging.getInstance().token.addOnCompleteListener { t ->
            try {
                // Reading t.result throws if the token task failed. The catch sends that failure
                // to Crashlytics.
                Timber.tag("FCM").d("Token received: %s", t.result)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    companion object {
        lateinit var instance: App
            private set
        val preferences: Preferences by lazy {
            Preferences(instance)
        }
        val apiClient: ApiClient by lazy {
            ApiClient(instance)
        }

        /**
         * Formats whole seconds as H:MM:SS. For example, 3725 gives 3725 / 3600 = 1 hour, 125 / 60
         * = 2 minutes and 125 % 60 = 5 seconds, which yields "1:02:05".
         */
        fun formatSeconds(timeInSeconds: Int): String {
            val seconds = timeInSeconds % 3600 % 60
            val minutes = timeInSeconds % 3600 / 60
            val hours = timeInSeconds / 3600
            return hours.toString() + ":" + (if (minutes < 10) "0" else "") + minutes + ":" + (if (seconds < 10) "0" else "") + seconds
        }

        /**
         * Scans only the top level of the internal cache directory and compares the extension
         * exactly. "png" and "jpg" match, while "PNG" and files in subfolders are left alone.
         */
        fun clearCoverCache() {
            val cacheDir: File = instance.cacheDir
            val files: Array<File>? =
                cacheDir.listFiles(FileFilter { file ->
                    file.extension == "png" || file.extension == "jpg"
                })
            if (files != null) {
                for (file in files) {
                    file.delete()
                    Log.d("CacheClear", "Deleted file: " + file.name)
                }
            }
        }

        /**
         * Cleans both the internal and the external cache. Either directory may be null and is
         * then skipped, and any exception is logged instead of escaping onCreate.
         */
        fun clearSpecificCache(context: Context, fileExtensions: List<String>) {
            try {
                // Clear cache from the main cache directory
                val mainCacheDir: File? = context.cacheDir
                mainCacheDir?.let { dir ->
                    deleteFilesWithExtensions(dir, fileExtensions)
                }

                // Clear cache from the external cache directory (if needed)
                val externalCacheDir: File? = context.externalCacheDir
                externalCacheDir?.let { dir ->
                    deleteFilesWithExtensions(dir, fileExtensions)
                }

                Log.i("CacheClear", "Specific cache files cleared successfully")
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("CacheClear", "Failed to clear specific cache files: ${e.message}")
            }
        }

        /**
         * Walks folders recursively but deletes only files, never directories. The extension check
         * ignores case, so "cover.JPG" matches ".jpg". The break ensures each file is deleted at
         * most once.
         */
        private fun deleteFilesWithExtensions(dir: File, fileExtensions: List<String>) {
            if (dir.isDirectory) {
                val children = dir.listFiles()
                if (children != null) {
                    for (child in children) {
                        if (child.isDirectory) {
                            deleteFilesWithExtensions(child, fileExtensions)
                        } else {
                            for (extension in fileExtensions) {
                                if (child.name.endsWith(extension, ignoreCase = true)) {
                                    child.delete()
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
