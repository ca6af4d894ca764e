package com.mirefen.app.service

import android.content.ComponentName
import android.content.Intent
import androidx.media3.session.MediaController
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.SessionToken
import com.mirefen.app.App
import com.mirefen.app.Harness
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(org.robolectric.RobolectricTestRunner::class)
class ScratchH4Test {
    @Test
    fun launch() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        timber.log.Timber.plant(timber.log.Timber.DebugTree())
        val prev = Thread.getDefaultUncaughtExceptionHandler()
        println("DEFAULT HANDLER: $prev")
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.out.println("UNCAUGHT in ${t.name}"); e.printStackTrace(System.out) }
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) { Exception("EXIT $status").printStackTrace(); throw SecurityException("exit") }
        })
        Harness.startBackend()
        val a = Harness.launchMain().get()
        Harness.idleUntil(30000) { a.viewModel.playbackState.value == PlaybackState.Playing }
    }

    @Test
    fun play() {
        Harness.startBackend()
        App.preferences.defaultServer = 1
        App.preferences.setChannelForServer(1, 11)
        val app = RuntimeEnvironment.getApplication()
        val sc = Robolectric.buildService(MediaService::class.java).create()
        val s = sc.get()
        val component = ComponentName(app, MediaService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(component, s.onBind(Intent(MediaLibraryService.SERVICE_INTERFACE)))
        val f = MediaController.Builder(app, SessionToken(app, component)).buildAsync()
        Harness.idleUntil { f.isDone }
        val c = f.get()
        println("connected state=${c.playbackState}")
        Harness.idleUntil { s.currentServer() != null }
        c.prepare(); c.play()
        try {
            Harness.idleUntil(15000) { c.mediaMetadata.trackNumber != null }
        } finally {
            println("state=${s.exoPlayer.playbackState} err=${s.exoPlayer.playerError} item=${s.exoPlayer.currentMediaItem?.localConfiguration?.uri} pos=${s.exoPlayer.currentPosition} md=${c.mediaMetadata.description} tn=${c.mediaMetadata.trackNumber}")
            s.exoPlayer.playerError?.printStackTrace()
        }
    }
}
