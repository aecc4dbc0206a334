package com.syrino.android.app.component.button

import androidx.annotation.DrawableRes
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.HorizontallyAdjustableModel
import com.syrino.android.app.component.WidthAdjustableModel
import com.syrino.android.app.component.button.style.ButtonComponentStyle
import com.syrino.android.app.component.button.style.ButtonPrimaryStyle
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a ButtonComponent: its text (plain or HTML), an optional icon and where it sits,
 * its style, where the button is anchored and whether it only wraps its content, and the
 * analytics event sent when it is clicked (BaseComponentModel's clickAnalyticsEventModel). A large primary button by default.
 */
open class ButtonModel(
    var buttonText: MNString = MNString.EMPTY,
) : BaseComponentModel<ButtonModel>(), WidthAdjustableModel, HorizontallyAdjustableModel {

    var isHtmlText: Boolean = false

    @DrawableRes
    var iconResId: Int = 0
    val hasIcon: Boolean get() = iconResId != 0
    var iconAlignment: HorizontalAlignment = HorizontalAlignment.LEFT

    var componentStyle: ButtonComponentStyle = ButtonPrimaryStyle(ButtonSize.LARGE)

    override var horizontalAnchor: HorizontalAlignment = HorizontalAlignment.CENTER
    override var width: MNDimen = MNDimen.EMPTY
    override var minimumWidth: MNDimen = MNDimen.EMPTY

    @JvmName("withButtonText")
    fun setButtonText(text: MNString): ButtonModel = apply { buttonText = text }

    fun setIconId(@DrawableRes resId: Int): ButtonModel = apply { iconResId = resId }

    @JvmName("withComponentStyle")
    fun setComponentStyle(style: ButtonComponentStyle): ButtonModel = apply { componentStyle = style }

    @JvmName("withHorizontalAnchor")
    fun setHorizontalAnchor(anchor: HorizontalAlignment): ButtonModel = apply { horizontalAnchor = anchor }

    /** The button takes the width of its content instead of its parent's. */
    fun setWrapContentWidth(): ButtonModel = apply { width = MNDimen.WRAP_CONTENT }
}
