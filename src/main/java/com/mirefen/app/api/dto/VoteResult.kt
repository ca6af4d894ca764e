package com.mirefen.app.api.dto

import kotlinx.serialization.Serializable

/**
 * The track's vote counts after a like or dislike.
 */
@Serializable
data class VoteResult(
    val likes: Int,
    val dislikes: Int,
)
