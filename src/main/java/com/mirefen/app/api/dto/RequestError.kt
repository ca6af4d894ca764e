/*
 * Maps the snake_case keys ip_blocked and track_blocked onto two flags, and a flag stays false
 * when its key is absent.
 */
package com.mirefen.app.api.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestError(
    @SerialName("ip_blocked")
    val ipBlocked: Boolean = false,
    @SerialName("track_blocked")
    val trackBlocked: Boolean = false,
)
