package com.mirefen.app.api

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileNotFoundException

/**
 * Serves the images ApiClient.loadImage keeps in the cache directory as
 * content://<Constants.Providers.ARTWORK>/<file name>, read-only, so media controllers and notifications can show
 * them.
 */
class ArtworkProvider : ContentProvider() {
    /**
     * Nothing to prepare; each file is opened when it is asked for.
     */
    override fun onCreate(): Boolean = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // Only the last segment is used, so a URI cannot point outside the cache directory.
        val name = uri.lastPathSegment ?: throw FileNotFoundException(uri.toString())
        val file = File(context!!.cacheDir, name)
        // A directory, or a file not yet written, is reported as not found.
        if (!file.isFile) throw FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    /**
     * The type comes from the extension alone. E.g. "abc_png.png" gives image/png; other names
     * give null.
     */
    override fun getType(uri: Uri): String? =
        when (uri.lastPathSegment?.substringAfterLast('.', "")?.lowercase()) {
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            else -> null
        }

    /**
     * Read-only: queries, inserts, deletes and updates are answered with null or zero.
     */
    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
