package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The smallest form of a bundle (a set of plans that give access to spaces): its id, name and
 * the avatars of what it includes.
 */
open class BundleTinyData : JsonData() {
    @JvmField @SerializedName("id") var id = DEFAULT_LONG
    @JvmField @SerializedName("name") var name = ""
    @JvmField @SerializedName("avatar_urls") var avatarUrls: List<String> = ArrayList()

    override fun isEmpty(): Boolean = id < 0
}
