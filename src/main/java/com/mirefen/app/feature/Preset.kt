/*
 * Holds a preset with an optional name and a list of integer bands.
 */
package com.mirefen.app.feature

import java.util.ArrayList

data class Preset(
    val name: String?,
    val bands: ArrayList<Int> = arrayListOf()
)
