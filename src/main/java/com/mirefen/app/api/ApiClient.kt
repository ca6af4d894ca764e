package com.mirefen.app.api

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.mirefen.app.App
import com.mirefen.app.Constants
import com.mirefen.app.R
import com.mirefen.app.api.dto.RequestError
import com.mirefen.app.api.dto.Server
import com.mirefen.app.api.dto.TracksResponse
import com.mirefen.app.api.dto.VoteResult
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * The radio backend. The station list comes from the setting R.string.server_list_url; every other call goes to a
 * server's base address "<scheme>://<authority>/api/v2/" (Server.serverApiUrl):
 *   GET  servers                                     station list (JSON array of Server)
 *   GET  {base}servers/{serverId}/tracks?limit=&offset=&query=   TracksResponse
 *   GET  {base}servers/{serverId}/history            TracksResponse, the playing track last
 *   POST {base}servers/{serverId}/requests           form name, message, track_id; an error body is a RequestError
 *   POST {base}tracks/{trackId}/like, .../dislike    VoteResult; 409 when this client already voted on the track
 * Each flow runs its request on the IO dispatcher.
 */
class ApiClient(private val app: App) {
    /**
     * Fields the backend adds beyond the DTOs are skipped instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Only this flow emits Loading first; the others emit just their result.
     */
    fun getServerList(): Flow<ApiResult<List<Server>>> = flow {
        emit(ApiResult.Loading)
        emit(fetch<List<Server>>(app.getString(R.string.server_list_url)))
    }.flowOn(Dispatchers.IO)

    fun getTracks(
        baseUrl: String, serverId: Long, limit: Int, offset: Int, query: String?
    ): Flow<ApiResult<TracksResponse>> = flow {
        // The query is form-encoded so spaces and '&' stay inside the parameter. E.g. "a b&c"
        // gives "&query=a+b%26c"; a null query leaves the parameter out.
        val search = query?.let { "&query=" + URLEncoder.encode(it, "UTF-8") } ?: ""
        emit(fetch<TracksResponse>("${baseUrl}servers/$serverId/tracks?limit=$limit&offset=$offset$search"))
    }.flowOn(Dispatchers.IO)

    fun getHistory(baseUrl: String, serverId: Long): Flow<ApiResult<TracksResponse>> = flow {
        emit(fetch<TracksResponse>("${baseUrl}servers/$serverId/history"))
    }.flowOn(Dispatchers.IO)

    /**
     * Always ends in Success with the string resource to show: the callers show nothing else, so a refused or
     * failed request carries its message too.
     */
    fun requestTrack(
        baseUrl: String, serverId: Long, name: String, message: String, trackId: Long
    ): Flow<ApiResult<Int>> = flow {
        val form = mapOf("name" to name, "message" to message, "track_id" to trackId.toString())
        val text = try {
            // A non-2xx body is read as a RequestError to pick the message.
            val (code, body) = call("${baseUrl}servers/$serverId/requests", form)
            if (code in 200..299) R.string.track_request_successful else requestErrorText(body)
        } catch (e: IOException) {
            Timber.w(e, "Track request failed")
            R.string.track_request_failure
        }
        emit(ApiResult.Success(text))
    }.flowOn(Dispatchers.IO)

    fun sendLike(baseUrl: String, trackId: Long): Flow<ApiResult<VoteResult>> = vote(baseUrl, trackId, "like")

    fun sendDislike(baseUrl: String, trackId: Long): Flow<ApiResult<VoteResult>> = vote(baseUrl, trackId, "dislike")

    private fun vote(baseUrl: String, trackId: Long, action: String): Flow<ApiResult<VoteResult>> = flow {
        // An empty form, not null, makes call() send a POST with an empty body.
        emit(fetch<VoteResult>("${baseUrl}tracks/$trackId/$action", emptyMap()))
    }.flowOn(Dispatchers.IO)

    /**
     * Keeps the image in the cache directory as <hash>.png or <hash>.jpg (by content type) plus a PNG copy
     * <hash>_png.png, both served by ArtworkProvider; a cached original is used again until App.clearCoverCache
     * deletes it.
     */
    fun loadImage(url: String): Flow<DownloadResult> = flow {
        val result = try {
            // The MD5 of the URL names the cache files, so one URL always maps to the same files.
            val name = MessageDigest.getInstance("MD5").digest(url.toByteArray())
                .joinToString("") { "%02x".format(it) }
            // png is checked before jpg; the image is downloaded only when neither file exists.
            val original = listOf("png", "jpg").map { File(app.cacheDir, "$name.$it") }.firstOrNull { it.exists() }
                ?: download(url, name)
            // decodeFile gives null for data it cannot read, which ends as a Failure.
            val bitmap = BitmapFactory.decodeFile(original.path) ?: throw IOException("Not an image: $url")
            val png = File(app.cacheDir, "${name}_png.png")
            // Written once per name; an existing copy is served as it is.
            if (!png.exists()) {
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            DownloadResult.Success(contentUri(original), contentUri(png), bitmap)
        } catch (e: Exception) {
            Timber.w(e, "Image %s not loaded", url)
            DownloadResult.Failure(e)
        }
        emit(result)
    }.flowOn(Dispatchers.IO)

    private fun download(url: String, name: String): File {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT
            connection.readTimeout = TIMEOUT
            // The status is checked before any file is created, so an error body is never cached
            // as an image.
            if (connection.responseCode !in 200..299) {
                throw ApiException(connection.responseCode, "HTTP ${connection.responseCode} for $url")
            }
            // The content type decides the extension; without one the URL path decides, query
            // stripped. E.g. "a/b.png?v=2" gives .png.
            val png = connection.contentType?.contains("png") ?: url.substringBefore('?').endsWith(".png")
            val file = File(app.cacheDir, if (png) "$name.png" else "$name.jpg")
            // Both streams are closed even when the copy fails.
            connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            return file
        } finally {
            connection.disconnect()
        }
    }

    private fun contentUri(file: File): Uri =
        Uri.Builder().scheme("content").authority(Constants.Providers.ARTWORK).appendPath(file.name).build()

    /**
     * A body that does not decode falls back to RequestError(); ipBlocked is checked first, so it
     * wins when both flags are set.
     */
    private fun requestErrorText(body: String): Int {
        val error = try {
            json.decodeFromString<RequestError>(body)
        } catch (e: Exception) {
            RequestError()
        }
        return when {
            error.ipBlocked -> R.string.track_request_blocked_ip
            error.trackBlocked -> R.string.track_request_blocked
            else -> R.string.track_request_failure
        }
    }

    // The result is built before it is emitted, so no exception from downstream of emit is caught here.
    private inline fun <reified T> fetch(url: String, form: Map<String, String>? = null): ApiResult<T> = try {
        val (code, body) = call(url, form)
        // Only 2xx bodies are decoded; a decode error becomes a Failure through the catch below.
        if (code in 200..299) {
            ApiResult.Success(json.decodeFromString<T>(body))
        } else {
            ApiResult.Failure(ApiException(code, "HTTP $code for $url: $body"))
        }
    } catch (e: Exception) {
        Timber.w(e, "Request to %s failed", url)
        ApiResult.Failure(e)
    }

    /**
     * GET, or POST of the form when one is given. Returns the status and the body (the error body for 4xx/5xx).
     */
    private fun call(url: String, form: Map<String, String>? = null): Pair<Int, String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT
            connection.readTimeout = TIMEOUT
            // Any non-null form, even an empty one, switches the request to POST.
            if (form != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                val encoded = form.entries.joinToString("&") {
                    // Only values are encoded, so keys must already be URL-safe names like those
                    // used here.
                    it.key + "=" + URLEncoder.encode(it.value, "UTF-8")
                }
                connection.outputStream.use { it.write(encoded.toByteArray()) }
            }
            val code = connection.responseCode
            // From 400 up the body is on errorStream, since inputStream throws there; a null
            // errorStream gives an empty body.
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            return code to (stream?.bufferedReader()?.use { it.readText() } ?: "")
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        /**
         * Milliseconds, used for both connecting and reading.
         */
        private const val TIMEOUT = 15000
    }
}
