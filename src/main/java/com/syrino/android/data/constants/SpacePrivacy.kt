/*
 * Lists space privacy levels, read by Gson from lowercase names, and maps each level to a
 * user-facing string resource wrapped in MNString.
 */
package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

enum class SpacePrivacy
{
    @SerializedName("invalid") INVALID,
    @SerializedName("public") PUBLIC,
    @SerializedName("private") PRIVATE,
    @SerializedName("paid") PAID,
    @SerializedName("secret") SECRET;

    companion object
    {
        // Only INVALID reaches the else branch, since every other entry has its own resource.
        fun toUserFacingString(privacy: SpacePrivacy): MNString = MNString.fromStringRes(when (privacy)
        {
            PUBLIC -> R.string.privacy_label_public
            PRIVATE -> R.string.privacy_label_private
            PAID -> R.string.privacy_label_paid
            SECRET -> R.string.privacy_label_secret
            else -> R.string.privacy_label_invalid
        })
    }
}
