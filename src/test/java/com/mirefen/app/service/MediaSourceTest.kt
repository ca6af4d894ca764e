/*
 * Loads MediaSource against the backend on Harness.PORT and checks the resulting state and station
 * list: logos and their cached PNG files, the fallback to a cached list when the backend is down,
 * an Error state when there is no cache either, and cover files cleared on a changed invalidation
 * value. Each test builds a fresh MediaSource through load, which runs its suspending load to
 * completion before any assertion.
 */
package com.mirefen.app.service

import com.mirefen.app.App
import com.mirefen.app.Constants
import com.mirefen.app.Harness
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The station list, through MediaSource as the service loads it, against stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class MediaSourceTest {
    @Before
    fun setUp() {
        Harness.startBackend()
        // Points App.preferences and App.apiClient at this test's App, whose cache directory the
        // tests inspect.
        Harness.renewAppSingletons()
    }

    /**
     * runBlocking makes state and serverList final by the time load returns.
     */
    private fun load() = MediaSource().also { runBlocking { it.load() } }

    /** Runs block while the backend is down, then starts it again. */
    private fun withBackendDown(block: () -> Unit) {
        val backend = Class.forName("RadioBackend")
        // Takes a handle from start on PORT so that stop can close it and the port no longer
        // answers while block runs.
        val running = backend.getMethod("start", Int::class.javaPrimitiveType).invoke(null, Harness.PORT)
        backend.getMethod("stop").invoke(running)
        try {
            block()
        } finally {
            // In finally, so a failing block still leaves the backend answering for the tests
            // after it.
            backend.getMethod("start", Int::class.javaPrimitiveType).invoke(null, Harness.PORT)
        }
    }

    @Test
    fun loadGivesStationsWithLogos() {
        val source = load()

        assertEquals(MediaSource.State.Initialized, source.state)
        assertEquals(listOf("Mirefen Lounge", "Enigmatic Night", "Mirefen Classic"), source.serverList.map { it.title })
        source.serverList.forEach {
            assertNotNull(it.logo)
            assertEquals(Constants.Providers.ARTWORK, it.logoUri!!.authority)
            // Each station's PNG logo is cached in cacheDir under the last path segment of its
            // logoUriPng.
            assertTrue(File(App.instance.cacheDir, it.logoUriPng!!.lastPathSegment!!).exists())
        }
    }

    @Test
    fun failedLoadFallsBackToCachedList() {
        // This first load, with the backend up, leaves the cached list that the load inside
        // withBackendDown falls back to.
        load()

        withBackendDown {
            val source = load()
            assertEquals(MediaSource.State.Initialized, source.state)
            assertEquals(3, source.serverList.size)
        }
    }

    @Test
    fun failedLoadWithoutCacheEndsInError() {
        // Deleting the cached list leaves the failed load nothing to fall back on.
        File(App.instance.cacheDir, "servers.json").delete()

        withBackendDown {
            val source = load()
            assertTrue(source.state is MediaSource.State.Error)
        }
    }

    @Test
    fun changedInvalidationDateClearsCoverFiles() {
        // A stored 1 differs from the value the load brings, and the load replaces it with
        // 1740000000; the difference is what makes it delete cover files.
        App.preferences.invalidationDate = 1L
        val oldCover = File(App.instance.cacheDir, "old_cover.jpg").apply { writeText("cover") }

        load()

        assertFalse(oldCover.exists())
        assertEquals(1740000000L, App.preferences.invalidationDate)
    }
}
