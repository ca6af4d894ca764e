package com.mirefen.app.api.dto

import kotlinx.serialization.Serializable

/**
 * One page of tracks; total counts every track matching the query, not only this page.
 */
@Serializable
data class TracksResponse(
    val tracks: List<Track>,
    val total: Int,
)
