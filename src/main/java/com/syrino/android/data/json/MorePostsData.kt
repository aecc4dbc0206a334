package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The post that comes after the current one in a course; empty when the current post is the
 * last.
 */
class MorePostsData : JsonData() {
    @JvmField @SerializedName("next") var next = PostData()

    override fun isEmpty(): Boolean = next.isEmpty()
}
