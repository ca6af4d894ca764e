package com.mirefen.app

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.media3.session.MediaLibraryService
import com.mirefen.app.api.ApiClient
import com.mirefen.app.service.MediaService
import com.mirefen.app.ui.activities.MainActivity
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import java.net.InetSocketAddress
import java.net.Socket
import java.time.Duration

/**
 * Shared test set-up: the stand-in backend, MainActivity launched as the launcher does, idling. As a
 * rule (`@get:Rule val harness = Harness`) it renews App's singletons before each test and releases
 * the launch after it.
 */
object Harness : TestRule {
    /**
     * Release runs in finally, so a failing test still destroys its service before the next test
     * starts.
     */
    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            renewAppSingletons()
            try {
                base.evaluate()
            } finally {
                release()
            }
        }
    }

    const val PORT = 8090
    private var backend: Any? = null

    /** The MediaService of the last launchMain. */
    lateinit var service: ServiceController<MediaService>
    private var live: ServiceController<MediaService>? = null

    /** Starts stubs/backend's RadioBackend in-process, unless one already answers on PORT. */
    fun startBackend() {
        // A backend already running in this JVM or outside it is reused, so tests can share one.
        if (backend != null || isReachable()) return
        // Loaded by name from the test classpath. A null receiver means start is a static method
        // taking the port.
        backend = Class.forName("RadioBackend").getMethod("start", Int::class.javaPrimitiveType).invoke(null, PORT)
    }

    fun isReachable(): Boolean = try {
        // Any failure to connect within 500 ms counts as unreachable.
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
        service = Robolectric.buildService(MediaService::class.java).create()
        val component = ComponentName(app, MediaService::class.java)
        val shadowApp = shadowOf(app)
        // The first binder answers binds by component. The second binder answers only the
        // BIND_SERVICE action intent.
        shadowApp.setComponentNameAndServiceForBindService(
            component, service.get().onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
        )
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, MediaService::class.java).setAction(Constants.Actions.BIND_SERVICE),
            component, service.get().onBind(Intent(Constants.Actions.BIND_SERVICE))
        )
        // Remembered so that release destroys exactly this service.
        live = service
        // Fails here unless the manifest declares a launcher activity.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
    }

    /**
     * Destroys the last launch's service at the end of its test: Robolectric never does, and
     * destroying it from a later test hangs on the dead player thread.
     */
    fun release() {
        live?.destroy()
        live = null
    }

    /**
     * App keeps preferences and apiClient in lazies built with the first App of the Robolectric
     * sandbox, while each test gets a new App (and new directories): this points them at the current one.
     */
    fun renewAppSingletons() {
        val app = App.instance
        // These are the static backing fields of App's `by lazy` properties. Writing the lazy's
        // _value makes it return the new object.
        for ((field, value) in listOf("preferences\$delegate" to Preferences(app), "apiClient\$delegate" to ApiClient(app))) {
            val lazy = App::class.java.getDeclaredField(field).apply { isAccessible = true }.get(null)
            lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, value)
        }
    }

    /** Idles the main looper (advancing the clock) with short real sleeps until cond holds. */
    fun idleUntil(timeoutMs: Long = 10000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "Condition not met within $timeoutMs ms" }
            // Advances the looper clock by 20 ms. The real sleep lets the player and network
            // threads progress, and the timeout is measured in wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }
}
