package com.mirefen.app.api.dto

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One stream of a server. type "hls" is shown as the HLS format instead of bitrate and format; the fallback stream
 * is played when the main one fails.
 */
@Serializable
data class Channel(
    val id: Long,
    val bitrate: Int,
    val format: String,
    val type: String? = null,
    @SerialName("stream_url")
    val streamUrl: String,
    @SerialName("fallback_stream_url")
    val fallbackStreamUrl: String? = null,
) : Parcelable {
    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    // Server writes channels inline in its own parcel, so the order here must match createFromParcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(bitrate)
        parcel.writeString(format)
        // type and fallbackStreamUrl may be null; the parcel keeps that and reads them back as
        // null.
        parcel.writeString(type)
        parcel.writeString(streamUrl)
        parcel.writeString(fallbackStreamUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Channel> = object : Parcelable.Creator<Channel> {
            // Reads in write order; format and streamUrl are never written null, so the !! hold
            // for parcels from writeToParcel.
            override fun createFromParcel(parcel: Parcel): Channel = Channel(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<Channel?> = arrayOfNulls(size)
        }
    }
}
