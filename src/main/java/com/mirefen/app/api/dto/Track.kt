/*
 * Models a track decoded by kotlinx.serialization, where absent fields become null and lazy
 * properties choose between paired fields.
 */
package com.mirefen.app.api.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Track(
    val id: Long,
    val meta: String? = null,
    val metadata: String? = null,
    val author: String? = null,
    val title: String? = null,
    @SerialName("image_medium") val imageMedium: String? = null,
    @SerialName("img_large_url") val imageLarge: String? = null,
    @SerialName("all_music_id") val musicId: Long? = null,
    val album: String? = null,
) {
    /**
     * Uses imageMedium, else imageLarge; null only when both are missing.
     */
    val image: String? by lazy { imageMedium ?: imageLarge }

    /**
     * Uses metadata, else meta.
     */
    val fullMetadata: String? by lazy { metadata ?: meta }
}
