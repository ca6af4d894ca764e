package com.mirefen.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import com.mirefen.app.service.PlaybackState
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's runner (excluded from the normal test run): the stand-in backend, then the app
 * as the launcher starts it; prints what the main screen shows and saves its screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        Harness.startBackend()
        val activity = Harness.launchMain().get()
        val viewModel = activity.viewModel
        // Allows up to 30 s for loading the station list and starting the stream.
        Harness.idleUntil(30000) {
            viewModel.radioStations.value != null && viewModel.playbackState.value == PlaybackState.Playing
        }
        // The stream's first title needs a moment to reach the player tab.
        Harness.idleUntil(15000) { viewModel.currentMetadata.value?.trackNumber != null }
        // The view may not be in the current layout, so the value falls back to the view model's.
        val station = activity.findViewById<TextView?>(R.id.radio_title)?.text
            ?: viewModel.service.value?.currentServer()?.title
        val track = activity.findViewById<TextView?>(R.id.mediaMetadataText)?.text
            ?: viewModel.currentMetadata.value?.description
        println("Station: $station\nTrack: $track\nPlayback: ${viewModel.playbackState.value}")

        val root = activity.window.decorView
        // createBitmap throws on a zero size, so the window must already be laid out. NATIVE
        // graphics mode makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Uses the build.dir property if set, otherwise a relative "target" directory.
        val file = File(System.getProperty("build.dir") ?: "target", "screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
