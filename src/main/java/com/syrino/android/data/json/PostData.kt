/*
 * A post read from JSON by Gson, extending PostThinAssetData with counts, text, poll and quiz
 * settings, attribution and tags. allAssets merges three asset sources in priority order.
 * getAsset, getPrimaryAsset and hasMultipleAssets all read allAssets, so each call rebuilds the
 * list. spaceTag picks the post's network or flex-space tag. toAttachment uses that tag to add a
 * space id to video attachments.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.TagType
import com.syrino.android.data.models.Tag
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment

open class PostData : PostThinAssetData(), Cloneable {
    @JvmField @SerializedName("public_answers") var areAnswersPublic: Boolean = false
    @JvmField @SerializedName("attributed_user_count") var attributedUserCount: Int = 0
    @JvmField @SerializedName("comment_count") var commentCount: Int = 0
    @JvmField @SerializedName("has_visible_children") var hasVisibleChildren: Boolean = false
    /**
     * Null when the JSON omits it; both allAssets and hasAttachment skip a null list.
     */
    @JvmField @SerializedName("multiple_assets") var multipleAssets: List<AssetData>? = null
    @JvmField @SerializedName("root_comment_count") var rootCommentCount: Int = 0

    /**
     * Stays -1 when the JSON has no position.
     */
    @JvmField @SerializedName("position") var position = -1L
    @SerializedName("answer_type") var answerType = ""
    @JvmField @SerializedName("tags") var tags: List<TagData> = ArrayList()
    @JvmField @SerializedName("predicted_completion_time") var predictedCompletionTime: String = ""
    @JvmField @SerializedName("link") var link: String = ""
    @JvmField @SerializedName("cheers_enabled") var reactionsEnabled: Boolean = true
    @JvmField @SerializedName("location") var location = ""
    @SerializedName("street") var street = ""
    @SerializedName("city") var cityAndZip = ""
    @JvmField @SerializedName("created_at") var createdAt: String = ""
    @JvmField @SerializedName("last_activity_at") var lastActivityAt: String = ""
    @JvmField @SerializedName("last_edited_at") var lastEditedAt = ""
    @JvmField @SerializedName("comments_enabled") var commentsEnabled: Boolean = true
    @SerializedName("comment_prompt") var commentPrompt: String = ""
    @JvmField @SerializedName("comments") var comments: List<CommentData> = ArrayList()
    @SerializedName("header_title") var headerTitle: String = ""
    @JvmField @SerializedName("simple_text") var simpleText: String = ""
    @JvmField @SerializedName("text") var text: String = ""
    @JvmField @SerializedName("poll_treatment") var pollType: String = ""
    @SerializedName("min_value") var minValue = 0
    @SerializedName("max_value") var maxValue = 0
    @JvmField @SerializedName("creator") var creator: MemberData = MemberData()
    @JvmField @SerializedName("attributed_user") var attributedUser: MemberData = MemberData()
    @JvmField @SerializedName("attributed_user_avatar_urls") var attributedUserAvatarUrls: List<String> = emptyList()
    @JvmField @SerializedName("attributed_user_id") var attributedUserId = -1L
    @JvmField @SerializedName("trigger_complete_video_id") var triggerCompleteVideoId: Int = -1
    @JvmField @SerializedName("attribution_display_name") var attributionDisplayName = ""
    @JvmField @SerializedName("attribution_display_name_with_counts") var attributionDisplayNameWithCounts = ""
    @JvmField @SerializedName("quiz_question_ids") var quizQuestionIds: List<Long> = emptyList()
    /**
     * Stays -1f when the JSON has no minimum_correct_percentage.
     */
    @JvmField @SerializedName("minimum_correct_percentage") var minimumCorrectPercentage = -1f
    @JvmField @SerializedName("show_correct_choices") var showCorrectChoices = true
    @JvmField @SerializedName("enabled_features") var enabledFeatures: PostEnabledFeaturesData = PostEnabledFeaturesData()
    @SerializedName("is_trending") var isTrending = false

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // The super<PostThinAssetData> qualifier picks the superclass's clone implementation.
        return super<PostThinAssetData>.clone()
    }

    /**
     * Non-empty [multipleAssets] if there are any, otherwise non-empty [assets],
     * otherwise an image asset built from the main image.
     */
    val allAssets: List<AssetData>
        get() {
            // A fresh list is built on every read, so changing it never alters the post.
            val assets: MutableList<AssetData> = ArrayList()
            // Empty entries are dropped, so a list made only of empty assets counts as nothing.
            multipleAssets?.let { assets.addAll(it.filterTo(mutableListOf()) { it.isNotEmpty }) }
            // The assets field is used only when multipleAssets gave no non-empty entry.
            if (assets.isEmpty() && this.assets.isNotEmpty()) {
                assets.addAll(this.assets.filterTo(mutableListOf()) { it.isNotEmpty })
            }
            // A whitespace-only URL counts as missing, and then the result is an empty list.
            if (assets.isEmpty() && !mainImageUrl.isBlank()) {
                // This builds a single image asset from the main image's id, URL and aspect ratio.
                assets.add(AssetData().apply {
                    id = mainImageId
                    assetUrl = mainImageUrl
                    isImage = true
                    aspectRatio = mainImageAspectRatio
                })
            }
            return assets
        }

    fun getAsset(index: Int): AssetData? {
        // A negative or out-of-range index returns null instead of throwing; for example, index 2
        // on a two-asset post gives null.
        val assets: List<AssetData> = allAssets
        return if (index >= 0 && index < assets.size) {
            assets[index]
        } else null
    }

    fun getFeedId(): String {
        // An empty post gives an empty string; id 42 gives "post_42".
        if (!isEmpty) {
            return "post_" + id.toString()
        }
        return ""
    }

    override val hasAttachment: Boolean
        get() {
            // The superclass result wins first. After that, any non-empty entry in multipleAssets
            // is enough.
            if (super.hasAttachment) {
                return true
            }
            multipleAssets?.let {
                for (asset in it) {
                    if (asset.isNotEmpty) {
                        return true
                    }
                }
            }
            return false
        }

    /**
     * Because this is index 0 of allAssets, the same source priority applies: multipleAssets, then
     * assets, then the main image.
     */
    fun getPrimaryAsset(): AssetData? {
        return getAsset(0)
    }

    /**
     * The first tag of type NETWORK or FLEX_SPACE wins. With no such tag, Tag.create() with no
     * arguments is returned.
     */
    val spaceTag: Tag
        get() = tags.firstOrNull { setOf(TagType.NETWORK, TagType.FLEX_SPACE).contains(it.type) }
            ?.let { tagData -> Tag.create(tagData) }
            ?: Tag.create()


    /**
     * The count is taken after filtering and fallback, so a post with only a main image gives one
     * asset and returns false.
     */
    fun hasMultipleAssets(): Boolean {
        val assets: List<AssetData> = allAssets
        return assets.size > 1
    }

    //region JsonData
    override fun isEmpty(): Boolean = id < 0
    //endregion

    fun isQuestion(): Boolean {
        // Both checks must hold: type "tip" with answerType "text".
        return type == "tip" && answerType == "text"
    }

    override fun toAttachment(): BaseAttachment {
        return super.toAttachment().apply {
            // The cast depends on super.toAttachment() returning a VideoAttachment for video
            // posts; any other type throws ClassCastException.
            if (this@PostData.isVideo) (this as VideoAttachment).spaceId = this@PostData.spaceTag.id
        }
    }
}
