package com.syrino.android.features.content.shared

import android.content.Context

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.views.SpinnerView

import org.apache.commons.lang3.StringUtils

/**
 * Chained builder: every setter returns this, and the public properties have private setters, so
 * the setters are the only way to change them from outside.
 */
class ItemPreviewCardModel: ChecklistItemModel<ItemPreviewCardModel>() {
    var imageShape: SingleAvatarShape = SingleAvatarShape.CIRCLE
        private set
    var imageUrl: String? = null
        private set
    var title: String? = null
        private set
    var contentText: String? = null
        private set
    var contentHtmlText: String? = null
        private set
    var indicatorNumber: Int = 0
        private set
    /**
     * Separate from indicatorNumber. hasIndicator reads only this flag, and hasIndicatorNumber
     * reads only the count, so either can be shown without the other.
     */
    private var showIndicator: Boolean = false
    var infoText: String? = null
        private set
    var sideBarColor: MNColor = MNColor.placeholder
        private set
    var infoBadge: BadgeModel? = null
        private set
    var membershipBadge: BadgeModel? = null
        private set

    public override val checkBoxUnselectedColor: MNColor
        get() = MNColor.iconMutedColor

    public override val spinnerColor: SpinnerView.Color
        get() = SpinnerView.Color.DARK

    /**
     * Null, empty and whitespace-only text all count as absent here and in the other text checks
     * (StringUtils.isNotBlank).
     */
    fun hasContentHtmlText(): Boolean {
        return StringUtils.isNotBlank(contentHtmlText)
    }

    fun hasContentText(): Boolean {
        return StringUtils.isNotBlank(contentText)
    }

    fun hasIndicator(): Boolean {
        return showIndicator
    }

    /**
     * Zero or negative counts, including the default 0, hide the number.
     */
    fun hasIndicatorNumber(): Boolean {
        return indicatorNumber > 0
    }

    fun hasInfoBadge(): Boolean {
        return infoBadge != null
    }

    fun hasInfoText(): Boolean {
        return StringUtils.isNotBlank(infoText)
    }

    fun hasMembershipBadge(): Boolean {
        return membershipBadge != null
    }

    /**
     * The side bar counts as absent while its color still resolves to the placeholder. The
     * comparison uses the resolved color, which is why a Context is needed. Setting a color that
     * resolves the same as the placeholder also hides the bar.
     */
    fun hasSideBar(context: Context): Boolean {
        return !sideBarColor.sameColor(context, MNColor.placeholder)
    }

    fun hasTitle(): Boolean {
        return StringUtils.isNotBlank(title)
    }

    /**
     * Sets the contentHtmlText and returns this instance.
     * @param contentHtmlText The HTML content to present in the content section.
     */
    fun setContentHtmlText(contentHtmlText: String?): ItemPreviewCardModel {
        this.contentHtmlText = contentHtmlText
        return this
    }

    /**
     * Sets the contentText and returns this instance.
     * @param content The information to present in the contentText section.
     */
    fun setContentText(content: String?): ItemPreviewCardModel {
        contentText = content
        return this
    }

    /**
     * Sets the imageShape and returns this instance.
     * @param shape The shape to display the image with.
     */
    fun setImageShape(shape: SingleAvatarShape): ItemPreviewCardModel {
        imageShape = shape
        return this
    }

    /**
     * Sets the imageUrl and returns this instance.
     * @param url A url.
     */
    fun setImageUrl(url: String?): ItemPreviewCardModel {
        imageUrl = url
        return this
    }

    /**
     * Sets the indicatorNumber and returns this instance.
     * @param badgeNum A number to display in the badge.
     */
    fun setIndicatorNumber(badgeNum: Int): ItemPreviewCardModel {
        // No range check here; hasIndicatorNumber treats anything below 1 as no number.
        indicatorNumber = badgeNum
        return this
    }

    /**
     * Sets the infoBadge model and returns this instance.
     * @param badge A badge.
     */
    fun setInfoBadge(badge: BadgeModel?): ItemPreviewCardModel {
        infoBadge = badge
        return this
    }

    /**
     * Sets the infoText and returns this instance.
     * @param infoText A string.
     */
    fun setInfoText(infoText: String?): ItemPreviewCardModel {
        this.infoText = infoText
        return this
    }

    /**
     * Sets the membershipBadge model and returns this instance.
     * @param badge A badge.
     */
    fun setMembershipBadge(badge: BadgeModel?): ItemPreviewCardModel {
        membershipBadge = badge
        return this
    }

    /**
     * Sets the showIndicator and returns this instance.
     * @param showIndicator Whether an indicator should be presented.
     */
    fun setShowIndicator(showIndicator: Boolean): ItemPreviewCardModel {
        this.showIndicator = showIndicator
        return this
    }

    /**
     * Sets the sideBarColor and returns this instance.
     * @param color A color.
     */
    fun setSideBarColor(color: MNColor): ItemPreviewCardModel {
        sideBarColor = color
        return this
    }

    /**
     * Sets the title and returns this instance.
     * @param title The information to present in the title section.
     */
    fun setTitle(title: String?): ItemPreviewCardModel {
        this.title = title
        return this
    }
}
