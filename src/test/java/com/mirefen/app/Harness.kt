package com.mirefen.app

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.media3.session.MediaLibraryService
import com.mirefen.app.service.MediaService
import com.mirefen.app.ui.activities.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import java.net.InetSocketAddress
import java.net.Socket
import java.time.Duration

/** Shared test set-up: the stand-in backend, MainActivity launched as the launcher does, idling. */
object Harness {
    const val PORT = 8090
    private var backend: Any? = null

    /** The MediaService of the last launchMain. */
    lateinit var service: ServiceController<MediaService>

    /** Starts stubs/backend's RadioBackend in-process, unless one already answers on PORT. */
    fun startBackend() {
        if (backend != null || isReachable()) return
        backend = Class.forName("RadioBackend").getMethod("start", Int::class.javaPrimitiveType).invoke(null, PORT)
    }

    fun isReachable(): Boolean = try {
        Socket().use { it.connect(InetSocketAddress("localhost", PORT), 500) }
        true
    } catch (e: Exception) {
        false
    }

    /**
     * Creates MediaService and answers both of MainActivity's binds with its binders (Robolectric
     * starts no service on bind), then launches MainActivity from the launcher intent.
     */
    fun launchMain(): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric never destroys services: release the previous test's player and its stream.
        if (::service.isInitialized) service.destroy()
        service = Robolectric.buildService(MediaService::class.java).create()
        val component = ComponentName(app, MediaService::class.java)
        val shadowApp = shadowOf(app)
        shadowApp.setComponentNameAndServiceForBindService(
            component, service.get().onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
        )
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, MediaService::class.java).setAction(Constants.Actions.BIND_SERVICE),
            component, service.get().onBind(Intent(Constants.Actions.BIND_SERVICE))
        )
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
    }

    /** Idles the main looper (advancing the clock) with short real sleeps until cond holds. */
    fun idleUntil(timeoutMs: Long = 10000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "Condition not met within $timeoutMs ms" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }
}
