package com.syrino.android.features.detail.components

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of an action card: an optional picture (emoji, app image or server image), a title and
 * subtitle, an optional button (text or image) and a divider line.
 */
class ActionCardModel : BaseComponentModel<ActionCardModel>() {

    enum class PictureType { NONE, EMOJI, RESOURCE_IMAGE, SERVER_IMAGE }

    enum class ButtonStyle { DEFAULT, GREYED }

    /** Height (and, for images, width) of the picture. */
    enum class PictureSize(@DimenRes val value: Int) {
        SMALL(R.dimen.icon_size_large),
        LARGE(R.dimen.component_camera_preview_image_size)
    }

    /** Called with the card's component when its button is tapped. */
    fun interface ButtonClickCallback {
        fun onClick(component: ActionCardComponent)
    }

    var pictureType: PictureType = PictureType.NONE
    var pictureSize: PictureSize = PictureSize.SMALL
    var pictureEmoji: String = ""

    @DrawableRes
    var pictureResId: Int = 0
    var pictureUrl: String = ""

    var titleText: CharSequence = ""
    var subTitleText: CharSequence = ""

    var buttonText: CharSequence = ""

    @DrawableRes
    var buttonImage: Int? = null
    var buttonStyle: ButtonStyle = ButtonStyle.DEFAULT
    var buttonClickCallback: ButtonClickCallback? = null

    var showDivider: Boolean = false

    fun hasPicture(): Boolean = pictureType != PictureType.NONE

    fun hasTitleText(): Boolean = titleText.isNotBlank()

    fun hasSubTitleText(): Boolean = subTitleText.isNotBlank()

    fun hasButtonImage(): Boolean = buttonImage != null

    fun hasButton(): Boolean = hasButtonImage() || buttonText.isNotBlank()
}
