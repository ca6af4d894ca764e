/*
 * Carries stream metadata text, an optional artist and title, artwork and a track id as a Media3
 * metadata entry that can be written to and rebuilt from a Parcel. populateMediaMetadata copies
 * these values into a MediaMetadata builder. It falls back to the raw metadata text wherever the
 * artist or title is null or empty, and it puts the PNG artwork URI into the builder's extras.
 * writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.mirefen.app.service

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import timber.log.Timber

class MediaMetadataEntry(
    private val metadata: String,
    private val artist: String? = null,
    private val title: String? = null,
    private val artworkUri: Uri?,
    private val artworkData: ByteArray?,
    private val trackId: Long? = null,
    private val pngArtworkUri: Uri? = null,
) : Metadata.Entry, Parcelable {
    companion object {
        /**
         * This is the extras key under which populateMediaMetadata stores pngArtworkUri as a
         * string, or null when there is no such URI.
         */
        const val extraArtworkUri = "mirefen.pngArtworkUri"

        @JvmField val CREATOR: Parcelable.Creator<MediaMetadataEntry> =
            object : Parcelable.Creator<MediaMetadataEntry> {
                // Reads the fields in exactly the order writeToParcel writes them. A null first
                // string throws here, because the metadata text is required.
                override fun createFromParcel(parcel: Parcel) = MediaMetadataEntry(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable(MediaMetadataEntry::class.java.classLoader),
                    parcel.createByteArray(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readParcelable(MediaMetadataEntry::class.java.classLoader)
                )

                override fun newArray(size: Int) = arrayOfNulls<MediaMetadataEntry>(size)
            }
    }

    override fun populateMediaMetadata(builder: MediaMetadata.Builder) {
        Timber.i("populateMediaMetadata $artist - $title ($metadata) $artworkUri ($pngArtworkUri)")
        try {
            builder.apply {
                setDisplayTitle(metadata)
                // isNullOrEmpty treats an empty artist as missing, so an entry with metadata "A -
                // B" and no artist shows "A - B" as both artist and album artist.
                setArtist(if (artist.isNullOrEmpty()) metadata else artist)
                setTitle(if (title.isNullOrEmpty()) metadata else title)
                setDescription(metadata)
                setAlbumArtist(if (artist.isNullOrEmpty()) metadata else artist)
                setAlbumTitle(if (title.isNullOrEmpty()) metadata else title)
                setArtworkUri(artworkUri)
                setArtworkData(artworkData, MediaMetadata.PICTURE_TYPE_FRONT_COVER)
                setTrackNumber(trackId?.toInt())
            }
            // setExtras below replaces any extras already set on the builder with this single-key
            // bundle.
            val extra = Bundle()
            extra.putString(extraArtworkUri, pngArtworkUri?.toString())
            builder.setExtras(extra)
        } catch (e: Exception) {
        }
    }

    /**
     * Prints the artwork byte count instead of the bytes; the count is null when there is no
     * artwork data.
     */
    override fun toString() = "MediaMetadataEntry: $metadata $artworkUri ${artworkData?.size}"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(metadata)
        dest.writeString(artist)
        dest.writeString(title)
        dest.writeParcelable(artworkUri, flags)
        dest.writeByteArray(artworkData)
        // A presence flag is written first so that a null trackId can be told apart from any long
        // value when the parcel is read.
        if (trackId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(trackId)
        }
        dest.writeParcelable(pngArtworkUri, flags)
    }
}
