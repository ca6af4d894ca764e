/*
 * Holds a preroll's id and file, and can be carried both by kotlinx serialization and as an
 * Android Parcelable.
 */
package com.mirefen.app.api.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Preroll(
    val id: Int,
    val file: String = "",
) : Parcelable
