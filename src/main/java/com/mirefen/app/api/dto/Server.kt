/*
 * Server describes a streaming station: it is decoded from JSON whose snake_case keys map onto the
 * constructor, and it is passed between Android components through a hand-written Parcelable form.
 * A base API address is derived lazily from apiUrl or historyUrl. Track listing, requests, history
 * and voting go through App.apiClient against that address, and each returns null when no address
 * can be built. toMediaMetadata exposes the station to media3, putting its id, title, logos,
 * channels and a Config of feature flags into extras under the companion keys.
 */
package com.mirefen.app.api.dto

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.net.toUri
import androidx.media3.common.MediaMetadata
import com.google.gson.Gson
import com.mirefen.app.App
import com.mirefen.app.api.ApiResult
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import timber.log.Timber

@Serializable
data class Server(
        val id: Long,
        val title: String,
        val description: String,
        val url: String? = null,
        val flag: String? = null,
        val channels: ArrayList<Channel>,

        @SerialName("server_id")
        val serverId: Long? = null,

        @SerialName("logo_url")
        val logoUrl: String? = null,

        @SerialName("history_url")
        val historyUrl: String? = null,

        @SerialName("api_url")
        val apiUrl: String? = null,

        @SerialName("allow_vote")
        val isVoteAllowed: Boolean,

        @SerialName("is_request_available")
        val isRequestAvailable: Boolean,

        @SerialName("display_website_url")
        val displayWebsiteUrl: Boolean,

        @SerialName("display_timer")
        val displayTimer: Boolean,

        @SerialName("copyright_title")
        val copyrightTitle: String? = null,

        @SerialName("copyright_url")
        val copyrightUrl: String? = null,

        @SerialName("hide_meta")
        val hideMeta: Boolean,

        @SerialName("hide_dislike")
        val hideDislike: Boolean,

        @SerialName("covert_art_discovery")
        val coverArtDiscovery: Boolean = false,

        @SerialName("invalidation_date")
        val invalidationDate: Long = 0L,

        @SerialName("social_links")
        val socialLinks: List<SocialLink>? = null,

        val prerolls: List<Preroll>? = null,

        @SerialName("prerolls_update_ts")
        val prerollsUpdateTs: Long = 0
) : Parcelable {

    /**
     * Transient: kotlinx.serialization skips this field, and writeToParcel never writes it, so it
     * is null again on any copy rebuilt by CREATOR.
     */
    @Transient
    var logoUri: Uri? = null

    @Transient
    var logoUriPng: Uri? = null

    @Transient
    var logo: Bitmap? = null

    // Base API address built from the protocol and host of apiUrl, or of historyUrl as a fallback
    private val serverApiUrl: String? by lazy {
        // Only the URL constructor can throw here; a malformed address is logged and gives null,
        // so every API method below returns null. Being lazy, the result is computed once per
        // instance and then reused.
        try {
            val url = if (apiUrl != null) {
                URL(apiUrl)
            } else if (historyUrl != null) {
                URL(historyUrl)
            } else {
                null
            }

            url?.let {
                String.format(
                    "%s://%s/api/v2/",
                    it.protocol,
                    it.authority
                )
            }
        } catch (e: MalformedURLException) {
            Timber.e(e)
            null
        }
    }

    /**
     * Returns null when no base URL exists. When a base URL exists, serverId must be non-null,
     * because the !! throws otherwise; getTracks, requestTrack and getHistory all share this rule.
     */
    suspend fun getTracks(
        limit: Int,
        offset: Int,
        query: String? = null
    ): Flow<ApiResult<TracksResponse>>? {
        val baseUrl = serverApiUrl ?: return null
        return App.apiClient.getTracks(baseUrl, serverId!!, limit, offset, query)
    }

    suspend fun requestTrack(
        name: String, message: String, trackId: Long
    ): Flow<ApiResult<Int>>? {
        val baseUrl = serverApiUrl ?: return null
        return App.apiClient.requestTrack(baseUrl, serverId!!, name, message, trackId)
    }

    suspend fun getHistory(): Flow<ApiResult<TracksResponse>>? {
        val baseUrl = serverApiUrl ?: return null
        return App.apiClient.getHistory(baseUrl, serverId!!)
    }

    /**
     * Returns null unless voting is allowed, the track id is positive and a base URL exists;
     * serverId is not sent. The lazy value cannot change after the check, so the later !! sees the
     * same non-null string.
     */
    suspend fun sendLike(trackId: Long): Flow<ApiResult<VoteResult>>? {
        return if (isVoteAllowed && trackId > 0L && serverApiUrl != null) {
            App.apiClient.sendLike(serverApiUrl!!, trackId)
        } else {
            null
        }
    }

    /**
     * Same guards and null result as sendLike, calling the dislike endpoint instead.
     */
    suspend fun sendDislike(trackId: Long): Flow<ApiResult<VoteResult>>? {
        return if (isVoteAllowed && trackId > 0L && serverApiUrl != null) {
            App.apiClient.sendDislike(serverApiUrl!!, trackId)
        } else {
            null
        }
    }

    /**
     * Packs the seven feature flags in Config's constructor order; toMediaMetadata stores them as
     * Gson JSON under extraConfig.
     */
    private fun getConfig(): Config = Config(isVoteAllowed, isRequestAvailable, displayWebsiteUrl, displayTimer, hideMeta, hideDislike, coverArtDiscovery)

    /**
     * The display title and artwork are always set; the plain title only when setTitle is true.
     * Null logo values are stored as the text "null", not left out, because toString on a null
     * receiver yields "null".
     */
    fun toMediaMetadata(setTitle: Boolean = false): MediaMetadata {
        val gson = Gson()
        val metadataBuilder = MediaMetadata.Builder()
            .setMediaType(MediaMetadata.MEDIA_TYPE_RADIO_STATION)
            .setIsPlayable(true)
            .setIsBrowsable(false)
            .setDisplayTitle(title)
            .setArtworkUri(logoUrl?.toUri())
            .setExtras(
                Bundle().apply {
                    putLong(extraId, id)
                    putString(extraTitle, title)
                    putString(extraLogoUri, logoUri.toString())
                    putString(extraLogoUrl, logoUrl.toString())
                    putString(extraPngLogoUri, logoUriPng.toString())
                    putString(extraChannels, gson.toJson(channels))
                    putString(extraConfig, gson.toJson(getConfig()))
                }
            )
        if (setTitle) {
            metadataBuilder.setTitle(title)
        }
        return metadataBuilder.build()
    }

    override fun describeContents(): Int = 0

    /**
     * The write order here is the format: CREATOR.createFromParcel must read every field in
     * exactly this sequence and with the same types, or every later value shifts. logoUri,
     * logoUriPng and logo are not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(url)
        parcel.writeString(flag)
        // The count goes first so the reader knows how many Channel entries follow; zero writes
        // only the count.
        parcel.writeInt(channels.size)
        for (channel in channels) {
            channel.writeToParcel(parcel, flags)
        }
        // A 0/1 marker stands in front of the nullable serverId, so the long is present only after
        // a 1.
        if (serverId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(serverId)
        }
        parcel.writeString(logoUrl)
        parcel.writeString(historyUrl)
        parcel.writeString(apiUrl)
        parcel.writeInt(if (isVoteAllowed) 1 else 0)
        parcel.writeInt(if (isRequestAvailable) 1 else 0)
        parcel.writeInt(if (displayWebsiteUrl) 1 else 0)
        parcel.writeInt(if (displayTimer) 1 else 0)
        parcel.writeString(copyrightTitle)
        parcel.writeString(copyrightUrl)
        parcel.writeInt(if (hideMeta) 1 else 0)
        parcel.writeInt(if (hideDislike) 1 else 0)
        parcel.writeInt(if (coverArtDiscovery) 1 else 0)
        parcel.writeLong(invalidationDate)
        // The presence flag keeps null apart from empty: null writes just 0, while an empty list
        // writes 1 and then a size of 0.
        if (socialLinks != null) {
            parcel.writeInt(1)
            parcel.writeInt(socialLinks.size)
            for (link in socialLinks) {
                link.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        if (prerolls != null) {
            parcel.writeInt(1)
            parcel.writeInt(prerolls.size)
            for (preroll in prerolls) {
                preroll.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        // This is the last value written, so it must also be the last value read.
        parcel.writeLong(prerollsUpdateTs)
    }

    /**
     * Config is a flat snapshot of the flags. Its parcel form is seven ints, 1 for true and 0 for
     * false, in declaration order.
     */
    data class Config(
        val isVoteAllowed: Boolean,
        val isRequestAvailable: Boolean,
        val displayWebsiteUrl: Boolean,
        val displayTimer: Boolean,
        val hideMeta: Boolean,
        val hideDislike: Boolean,
        val coverArtDiscovery: Boolean,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isVoteAllowed) 1 else 0)
            parcel.writeInt(if (isRequestAvailable) 1 else 0)
            parcel.writeInt(if (displayWebsiteUrl) 1 else 0)
            parcel.writeInt(if (displayTimer) 1 else 0)
            parcel.writeInt(if (hideMeta) 1 else 0)
            parcel.writeInt(if (hideDislike) 1 else 0)
            parcel.writeInt(if (coverArtDiscovery) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Config> {
            override fun createFromParcel(parcel: Parcel): Config {
                // The arguments are evaluated left to right, so each readInt lines up with the
                // matching write above; any nonzero value reads as true.
                return Config(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<Config?> = arrayOfNulls(size)
        }
    }

    /**
     * These are the extras keys that toMediaMetadata writes; readers of the metadata bundle must
     * use the same strings.
     */
    companion object {
        const val extraId = "mirefen.id"
        const val extraTitle = "mirefen.title"
        const val extraLogoUri = "mirefen.logoUri"
        const val extraLogoUrl = "mirefen.logoUrl"
        const val extraPngLogoUri = "mirefen.pngLogoUri"
        const val extraChannels = "mirefen.channels"
        const val extraConfig = "mirefen.config"

        @JvmField
        val CREATOR: Parcelable.Creator<Server> = object : Parcelable.Creator<Server> {
            // This mirrors writeToParcel field by field. title and description are written from
            // non-null properties, so their !! only fails on a parcel written in some other
            // layout.
            override fun createFromParcel(parcel: Parcel): Server {
                val id = parcel.readLong()
                val title = parcel.readString()
                val description = parcel.readString()
                val url = parcel.readString()
                val flag = parcel.readString()
                val channels = ArrayList<Channel>()
                val channelsSize = parcel.readInt()
                // A count of 0 makes the range empty and gives an empty channel list.
                for (i in 0..<channelsSize) {
                    channels.add(Channel.CREATOR.createFromParcel(parcel))
                }
                val serverId = if (parcel.readInt() == 0) null else parcel.readLong()
                val logoUrl = parcel.readString()
                val historyUrl = parcel.readString()
                val apiUrl = parcel.readString()
                val isVoteAllowed = parcel.readInt() != 0
                val isRequestAvailable = parcel.readInt() != 0
                val displayWebsiteUrl = parcel.readInt() != 0
                val displayTimer = parcel.readInt() != 0
                val copyrightTitle = parcel.readString()
                val copyrightUrl = parcel.readString()
                val hideMeta = parcel.readInt() != 0
                val hideDislike = parcel.readInt() != 0
                val coverArtDiscovery = parcel.readInt() != 0
                val invalidationDate = parcel.readLong()
                // List(size) calls the builder once per index in order, so the elements are read
                // one after another from the parcel. A 0 flag gives null and reads no size.
                val socialLinks = if (parcel.readInt() != 0) {
                    List(parcel.readInt()) {
                        SocialLink.CREATOR.createFromParcel(parcel)
                    }
                } else null
                val prerolls = if (parcel.readInt() != 0) {
                    List(parcel.readInt()) {
                        // Preroll is rebuilt through the kotlinx.parcelize creator lookup, while
                        // SocialLink and Channel use their CREATOR fields directly.
                        parcelableCreator<Preroll>().createFromParcel(parcel)
                    }
                } else null
                val prerollsUpdateTs = parcel.readLong()
                // The arguments are positional and must follow the primary constructor's parameter
                // order exactly.
                return Server(
                    id, title!!, description!!, url, flag, channels, serverId, logoUrl, historyUrl,
                    apiUrl, isVoteAllowed, isRequestAvailable, displayWebsiteUrl, displayTimer,
                    copyrightTitle, copyrightUrl, hideMeta, hideDislike, coverArtDiscovery,
                    invalidationDate, socialLinks, prerolls, prerollsUpdateTs
                )
            }

            // Returns an array of nulls of the given size, as the Parcelable.Creator contract
            // expects for typed arrays.
            override fun newArray(size: Int): Array<Server?> = arrayOfNulls(size)
        }
    }
}
