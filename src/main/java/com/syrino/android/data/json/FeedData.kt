/*
 * Represents one feed entry that may carry a post, a single prompt or a prompt set, and answers
 * which of those it holds. The space field is filled only in code, and because it is @Transient,
 * Gson and the field-by-field equals in JsonData both leave it out. The companion builds entries
 * from a post or from a search result.
 */
package com.syrino.android.data.json

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.presenters.network.PostDataSerializer

@StabilityInferred(parameters = 0)
class FeedData : JsonData(), Cloneable {
    @SerializedName("id")
    @JvmField
    var id = ""

    @SerializedName("position")
    @JvmField
    var position: Long = DEFAULT_LONG

    @SerializedName("action_at")
    @JvmField
    var actionAt = ""

    @SerializedName("story")
    @JvmField
    var story = ""

    @SerializedName("post")
    @JsonAdapter(PostDataSerializer::class)
    @JvmField
    var post: PostData = PostData()

    @JvmField
    @SerializedName("prompt")
    var prompt: PromptData = PromptData()

    @JvmField
    @SerializedName("prompt_set")
    var promptSet: PromptSetData = PromptSetData()

    @Transient
    var space: Space = Space.EMPTY

    override fun isEmpty(): Boolean = id.isBlank()

    /**
     * A post whose type is "prompt" is treated as a prompt entry, not as a post.
     */
    fun isPost() = post.isNotEmpty() && post.type != "prompt"

    fun isPrompt() = prompt.isNotEmpty() || promptSet.isNotEmpty()

    val firstPrompt: PromptData
        get() {
            // Prefers the single prompt when it is non-empty; otherwise the result comes from the
            // prompt set's list, with a fresh PromptData passed as the fallback.
            return if (prompt.isNotEmpty()) prompt else promptSet.prompts.firstOrElse(PromptData())
        }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Object.clone copies fields shallowly, so the clone shares the same post, prompt,
        // promptSet and space instances.
        return super.clone()
    }

    companion object {
        @JvmStatic
        fun fromPostData(post: PostData): FeedData {
            return FeedData().apply {
                id = post.getFeedId()
                this.post = post
            }
        }

        @JvmStatic
        fun fromSearchResult(searchResultData: SearchResultData): FeedData {
            return when {
                searchResultData.isPost -> {
                    fromPostData(searchResultData.post)
                }

                searchResultData.isSolmeBex -> {
                    FeedData().apply {
                        id = searchResultData.id
                        space = searchResultData.toSpace()
                    }
                }

                else -> {
                    FeedData().apply {
                        id = searchResultData.id
                    }
                }
            }
        }
    }
}
