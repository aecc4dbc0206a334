package com.syrino.android.features.feed.constants

import com.google.gson.annotations.SerializedName

/**
 * How the server pages a feed sort: by the position of the last item, or by page number.
 */
enum class FeedPaginationStrategy {
    @SerializedName("position")
    POSITION,

    @SerializedName("page")
    PAGE
}
