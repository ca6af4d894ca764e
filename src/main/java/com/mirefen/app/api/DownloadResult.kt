package com.mirefen.app.api

import android.graphics.Bitmap
import android.net.Uri

/**
 * A downloaded image: content URIs of the cached original and of its PNG copy (served by ArtworkProvider), and the
 * decoded bitmap.
 */
sealed class DownloadResult {
    data class Success(val contentUri: Uri, val pngContentUri: Uri, val bitmap: Bitmap) : DownloadResult()
    /**
     * Holds the exception that stopped the download or the decode.
     */
    data class Failure(val error: Throwable) : DownloadResult()
}
