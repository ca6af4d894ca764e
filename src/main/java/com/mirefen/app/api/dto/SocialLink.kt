package com.mirefen.app.api.dto

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * A station's contact or social link. type names its icon (website, facebook, instagram, youtube, telegram, phone,
 * email, whatsapp, ...); value is the URL, phone number or address.
 */
@Serializable
data class SocialLink(
    val type: String,
    val title: String? = null,
    val value: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The order type, title, value must match createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialLink> = object : Parcelable.Creator<SocialLink> {
            // type and value are never written null, so the !! hold; title may come back null.
            override fun createFromParcel(parcel: Parcel): SocialLink =
                SocialLink(parcel.readString()!!, parcel.readString(), parcel.readString()!!)

            override fun newArray(size: Int): Array<SocialLink?> = arrayOfNulls(size)
        }
    }
}
