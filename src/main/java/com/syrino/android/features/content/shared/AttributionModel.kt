package com.syrino.android.features.content.shared

import com.syrino.android.TechDebt
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Who a post, comment or page is by: up to three avatars, a title (the name), a subtitle (e.g.
 * the date), a tag, a milestone emoji and a badge, drawn in one of the styles below. Setters
 * chain; the avatar and title are clickable when a listener is set.
 */
class AttributionModel : BaseComponentModel<AttributionModel>() {

    enum class Style {
        FEED_DEFAULT,
        FEED_ON_IMAGE,
        FEED_THEME,
        DETAIL_DEFAULT,
        DETAIL_LIGHT_NO_MARGINS,
        DETAIL_ON_IMAGE,
        DETAIL_THEME,
        COMMENT_DEFAULT,
        COMMENT_ON_IMAGE,
        COMMENT_THEME,
        MEMBER_LIST
    }

    @set:JvmName("styleValue")
    var style: Style = Style.FEED_DEFAULT

    @set:JvmName("titleTextValue")
    var titleText: CharSequence = ""

    @set:JvmName("subTitleTextValue")
    var subTitleText: CharSequence = ""

    @set:JvmName("imageUrlValue")
    var imageUrl: String = ""

    var secondImageUrl: String = ""
    var thirdImageUrl: String = ""
    var tagText: CharSequence = ""
    var milestoneEmoji: String = ""
    var badge: BadgeModel? = null
    var shouldShowMoreMenuButton: Boolean = false
    var isSubtitleAllCaps: Boolean = true

    /** The member the attribution is about (the avatar border shows whether the user follows them). */
    var memberObject: PersonThinData = MemberData()

    var onAvatarAndTitleClick: ((AttributionModel) -> Unit)? = null
        private set

    var onMoreMenuButtonClick: (() -> Unit)? = null

    val hasBadge: Boolean
        get() = badge != null

    fun hasTitleText(): Boolean = titleText.isNotBlank()
    fun hasSubTitleText(): Boolean = subTitleText.isNotBlank()
    fun hasTagText(): Boolean = tagText.isNotBlank()
    fun hasReachedMilestone(): Boolean = milestoneEmoji.isNotBlank()
    fun hasImage(): Boolean = imageUrl.isNotBlank()
    fun hasSecondImage(): Boolean = secondImageUrl.isNotBlank()
    fun hasThirdImage(): Boolean = thirdImageUrl.isNotBlank()
    fun hasAvatarAndTitleClickListener(): Boolean = onAvatarAndTitleClick != null

    fun setStyle(style: Style) = apply { this.style = style }
    fun setTitleText(text: CharSequence?) = apply { titleText = text ?: "" }
    fun setSubTitleText(text: CharSequence?) = apply { subTitleText = text ?: "" }
    fun setSubTitleText(text: MNString) = setSubTitleText(text.get(TechDebt.context))
    fun setImageUrl(url: String?) = apply { imageUrl = url ?: "" }
    fun setSubtitleAllCaps(allCaps: Boolean) = apply { isSubtitleAllCaps = allCaps }

    /** Up to three avatars, in order (a course post by several authors). */
    fun setImageUrls(urls: List<String>) = apply {
        imageUrl = urls.getOrElse(0) { "" }
        secondImageUrl = urls.getOrElse(1) { "" }
        thirdImageUrl = urls.getOrElse(2) { "" }
    }

    fun setOnAvatarAndTitleClickListener(listener: ((AttributionModel) -> Unit)?) = apply { onAvatarAndTitleClick = listener }

    /** Shows a member: their avatar and name. */
    fun updateFromMember(member: PersonThinData) = apply {
        memberObject = member
        setImageUrls(listOf(member.avatarUrl))
        titleText = member.fullName
    }

    /** Shows who wrote the comment. */
    fun updateFromComment(comment: Comment) = updateFromMember(comment.creator)

    /** Shows who the post is attributed to. */
    fun updateFromCard(card: PostCard) = updateFromMember(card.attributedUser)

    companion object {
        /** A model showing this member, themed for the space. */
        @JvmStatic
        fun createFromMember(member: MemberData, space: OwnableSpace): AttributionModel =
            AttributionModel().updateFromMember(member).setThemeContext(space)
    }
}
