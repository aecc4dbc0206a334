/*
 * Describes the item a record points at: a targetable type and id, plus one nullable payload per
 * kind (chat, space, collection, bundle, post, comment). hasTargetable depends only on the type.
 * Every kind flag needs hasTargetable and also a payload that isNotNullNorEmpty accepts, so a
 * filled payload under type NONE reports no kind. The post payload goes through
 * PostDataSerializer.
 */
package com.syrino.android.data.json

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.space.OwnableSpaceData
import com.syrino.android.presenters.network.PostDataSerializer

@StabilityInferred(parameters = 0)
open class TargetableData: JsonData() {
    /**
     * The alternate name lets Gson fill this field from either JSON key.
     */
    @SerializedName(
        value = "targetable_type",
        alternate = ["context_targetable_type"]
    )
    /**
     * NONE is the default, so JSON that omits both keys leaves the record with no target and
     * isEmpty true.
     */
    var targetableType: TargetableType = TargetableType.NONE

    @SerializedName("targetable_id")
    var targetableId = -1L

    @SerializedName("chat")
    var chat: ChatMessageData? = null

    @SerializedName("space")
    var space: OwnableSpaceData? = null

    @SerializedName("spaces_collection")
    var spacesCollection: EmbeddedLinkSpaceCollectionData? = null

    @SerializedName("bundle")
    var bundle: BundleThinData? = null

    @SerializedName("post")
    @JsonAdapter(PostDataSerializer::class)
    var post: PostData? = null

    @SerializedName("comment")
    var comment: CommentData? = null

    override fun isEmpty(): Boolean = !hasTargetable

    val hasTargetable: Boolean
        get() = when {
            targetableType == TargetableType.NONE -> {
                false
            }
            else -> true
        }

    val isAnyPost: Boolean
        get() = when {
            hasTargetable && post.isNotNullNorEmpty() -> true
            else -> false
        }

    /**
     * A post counts as generic only when it is not a question, poll or event. For example, a post
     * of type "poll" is excluded here but still matches isAnyPost.
     */
    val isGenericPost: Boolean
        get() = when {
            hasTargetable && (post.isNotNullNorEmpty() &&
                    !isQuestionOrPoll && !isEvent) -> true
            else -> false
        }

    val isEvent: Boolean
        get() = when {
            // Compares the post type string directly, so a null post or any other type gives
            // false.
            hasTargetable && post?.type == "event" -> true
            else -> false
        }

    val isPoll: Boolean
        get() = when {
            hasTargetable && post?.type == "poll" -> true
            else -> false
        }

    val isQuestion: Boolean
        get() = when {
            // Comparing to true treats a null post the same as a post that is not a question.
            hasTargetable && post?.isQuestion() == true -> true
            else -> false
        }

    /**
     * Both parts already check hasTargetable, so no separate check is needed here.
     */
    val isQuestionOrPoll: Boolean
        get() = when {
            isQuestion || isPoll -> true
            else -> false
        }

    val isComment: Boolean
        get() = when {
            hasTargetable && comment.isNotNullNorEmpty() -> true
            else -> false
        }

    val isChatMessage: Boolean
        get() = when {
            hasTargetable && chat.isNotNullNorEmpty() -> true
            else -> false
        }

    val isPlan: Boolean
        get() = when {
            hasTargetable && bundle.isNotNullNorEmpty() -> true
            else -> false
        }

    val isSpace: Boolean
        get() = when {
            hasTargetable && space.isNotNullNorEmpty() -> true
            else -> false
        }

    val isCollection: Boolean
        get() = when {
            hasTargetable && spacesCollection.isNotNullNorEmpty() -> true
            else -> false
        }

}
