package com.syrino.android.features.feed.models

import androidx.databinding.BaseObservable
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard
import com.syrino.android.features.feed.cards.space.SpaceCard
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.features.theme.data.ThemeData
import java.io.Serializable

/**
 * One entry of a feed (a post, a prompt set or a space), built around the server's FeedData.
 * Observers of the card are told through notifyChange when its data changes.
 */
open class FeedCard(feedData: FeedData) : BaseObservable(), Serializable {

    var feedData: FeedData = feedData

    /** The feed entry id, which is the key of the card in Feed's cache. */
    val id: String
        get() = feedData.id

    /** The theme the card is drawn with; the network theme unless a subclass knows better. */
    open val contextTheme: ThemeData
        get() = Network.current().theme

    fun isEmpty(): Boolean = feedData.isEmpty()

    fun isNotEmpty(): Boolean = !isEmpty()

    /** Property forms of isEmpty()/isNotEmpty(), read both ways by callers. */
    @get:JvmName("isEmptyValue")
    val isEmpty: Boolean
        get() = isEmpty()

    @get:JvmName("isNotEmptyValue")
    val isNotEmpty: Boolean
        get() = isNotEmpty()

    /** Called after feedData (or its post) was replaced, so subclasses rebuild what they derive from it. */
    open fun onFeedDataUpdated() {
    }

    override fun equals(other: Any?): Boolean =
        other is FeedCard && other.javaClass == javaClass && other.id == id

    override fun hashCode(): Int = id.hashCode()

    companion object {
        @JvmStatic
        @JvmOverloads
        fun empty(feedData: FeedData = FeedData()): FeedCard = FeedCard(feedData)

        /** Picks the card class for a feed entry: posts, prompt sets, spaces, else an empty card. */
        @JvmStatic
        fun createFromFeedData(feedData: FeedData): FeedCard {
            return when {
                feedData.isPost() -> PostCard.create(feedData)
                // A prompt set builds its prompts' cards from its data (ProfilePromptSetCard fills them only there).
                feedData.isPrompt() -> PromptSetCard.create(feedData).also { it.onFeedDataUpdated() }
                feedData.space != Space.EMPTY -> SpaceCard.create(feedData)
                else -> empty(feedData)
            }
        }

        @JvmStatic
        fun createFromSearchResultData(searchResult: SearchResultData): FeedCard =
            createFromFeedData(FeedData.fromSearchResult(searchResult))

        @JvmStatic
        fun createFromPostData(postData: PostData): FeedCard = PostCard.create(postData)
    }
}
