package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * The shape the server asks an avatar to be drawn in.
 */
enum class AvatarShape
{
    @SerializedName("circle") CIRCLE,
    @SerializedName("square") SQUARE
}
