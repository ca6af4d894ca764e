package com.mirefen.app.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.Metadata
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.metadata.MetadataOutput
import androidx.media3.exoplayer.metadata.MetadataRenderer
import androidx.media3.extractor.metadata.icy.IcyInfo
import com.mirefen.app.App
import com.mirefen.app.api.ApiResult
import com.mirefen.app.api.DownloadResult
import com.mirefen.app.api.dto.Channel
import com.mirefen.app.api.dto.Server
import com.mirefen.app.api.dto.Track
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.ByteArrayOutputStream
import android.graphics.Bitmap

/**
 * Media3's metadata renderer (final, so delegated to; it decodes the stream's ICY titles) with an output that turns each
 * ICY title into a MediaMetadataEntry: the track is looked up in the station's history for its id
 * and cover, and the entry goes to the player's output on outputLooper. Other metadata passes
 * through unchanged.
 */
class MediaMetadataRenderer(
    context: Context,
    output: MetadataOutput,
    outputLooper: Looper,
    currentServer: () -> Server,
    currentChannel: () -> Channel,
) : Renderer by MetadataRenderer(IcyTrackOutput(output, outputLooper, currentServer, currentChannel), outputLooper) {

    private class IcyTrackOutput(
        private val output: MetadataOutput,
        outputLooper: Looper,
        private val currentServer: () -> Server,
        private val currentChannel: () -> Channel,
    ) : MetadataOutput {
        /**
         * Entries are posted to outputLooper so the player's output runs on that thread, not on
         * the IO thread doing the lookup.
         */
        private val handler = Handler(outputLooper)
        /**
         * SupervisorJob keeps one failed lookup from cancelling the scope, so later titles are
         * still looked up.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        private var lookup: Job? = null
        private var lastTitle: String? = null

        override fun onMetadata(metadata: Metadata) {
            // Only the first ICY entry with a non-blank title is used; metadata without one is
            // passed on unchanged.
            val icy = (0 until metadata.length()).map { metadata[it] }.filterIsInstance<IcyInfo>()
                .firstOrNull { !it.title.isNullOrBlank() }
            if (icy == null) {
                output.onMetadata(metadata)
                return
            }
            // The !! holds because the filter kept only non-blank titles.
            val text = icy.title!!.trim()
            // Streams repeat the title in every ICY block; only a new title is looked up.
            if (text == lastTitle) return
            lastTitle = text
            val server = currentServer()
            Timber.i("ICY title '$text' on ${server.title} (channel ${currentChannel().id})")
            // Only the newest title matters: a lookup still running for the previous one is dropped.
            lookup?.cancel()
            lookup = scope.launch {
                val entry = lookUp(server, text)
                // Posted even when nothing was found; the entry then has only the ICY text and its
                // split parts.
                handler.post { output.onMetadata(Metadata(entry)) }
            }
        }

        private suspend fun lookUp(server: Server, text: String): MediaMetadataEntry {
            // Splits at the first " - " only. E.g. "A - B - C" gives artist "A" and title "B - C";
            // without the separator both are null.
            val (artist, title) = text.split(" - ", limit = 2).let {
                if (it.size == 2) it[0].trim() to it[1].trim() else null to null
            }
            // Cancellation is rethrown so a replaced lookup stops; any other error leaves the list
            // empty.
            val tracks = try {
                (server.getHistory()?.first { it !is ApiResult.Loading } as? ApiResult.Success)?.data?.tracks
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, "History of ${server.title} failed")
                null
            }.orEmpty()
            // The history's entry with the same text, else its last one: the track on air now.
            val track: Track? = tracks.lastOrNull { it.fullMetadata.equals(text, ignoreCase = true) }
                ?: tracks.lastOrNull()
            val cover = track?.image?.let { url ->
                try {
                    // A Failure result counts as no cover.
                    App.apiClient.loadImage(url).first() as? DownloadResult.Success
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Timber.e(e, "Cover $url failed")
                    null
                }
            }
            // The cover also travels as PNG bytes; null when no cover loaded.
            val png = cover?.bitmap?.let { bitmap ->
                ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
            }
            return MediaMetadataEntry(text, artist, title, cover?.contentUri, png, track?.id, cover?.pngContentUri)
        }
    }
}
