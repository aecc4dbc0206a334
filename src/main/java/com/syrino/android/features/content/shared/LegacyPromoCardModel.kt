/*
 * Holds the promo card's state: the space, two titled actions, a right-button clickability flag
 * and a style. Which buttons show, and whether the card is single-button, is derived from whether
 * the action titles are blank. The signal methods run the actions only when isEnabled holds.
 */
package com.syrino.android.features.content.shared

import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

import timber.log.Timber

@Deprecated(
    message = "This Model is deprecated, soon to be replaced with a Compose-based implementation."
)
class LegacyPromoCardModel : BaseComponentModel<LegacyPromoCardModel>() {

    val leftAction = ActionWithTitle(MNString.EMPTY)
    var rightButtonClickable = false
    val rightAction = ActionWithTitle(MNString.EMPTY)
    var solmeBex: SolmeBex = SolmeBex.EMPTY

    enum class Style {
        COLOR_NETWORK,
        COLOR_SPACE
    }

    var style: Style = Style.COLOR_NETWORK

    val leftButtonText: MNString
        get() = leftAction.title

    val rightButtonText: MNString
        get() = rightAction.title

    val hasPendingInvite get() = solmeBex.hasPendingInvite()

    fun hasAvatar(): Boolean =
        solmeBex.avatarUrl.isNotBlank()

    fun hasLeftButton(): Boolean =
        leftButtonText.isNotBlank()

    /**
     * Price is shown only for a paid space whose suggested plan is not flagged as multiple bundle
     * type, exists, and is not yet paid.
     */
    fun hasPrice(): Boolean {
        return solmeBex.isPaid
            && solmeBex.isSuggestedPlanBundleTypeMultiple.not()
            && solmeBex.hasSuggestedPlan()
            && solmeBex.suggestedPlan.isNotPaid
    }

    fun hasRightButton(): Boolean =
        rightButtonText.isNotBlank()

    fun hasSubTitle(): Boolean =
        !solmeBex.subtitle.isBlank()

    fun hasTitle(): Boolean =
        !solmeBex.name.isBlank()

    /**
     * Needs both the flag and a non-blank right title, so an empty title blocks the click even
     * when the flag is true.
     */
    fun isRightButtonClickable() = rightButtonClickable && hasRightButton()

    /**
     * Exclusive or of the two titles. Left "Learn more" with an empty right title gives true; both
     * titles set gives false, and so do both empty.
     */
    fun isSingleButton(): Boolean =
        (hasLeftButton() && !hasRightButton()) ||
        (!hasLeftButton() && hasRightButton())

    fun signalLeftButtonClick() {
        Timber.d("Left Button Clicked")
        if (isEnabled) leftAction.action.run()
    }

    /**
     * In single-button mode the click is delegated to signalLeftButtonClick. That runs leftAction
     * and does not check rightButtonClickable.
     */
    fun signalRightButtonClick() {
        if (isSingleButton()) {
            Timber.d("Button Clicked")

            signalLeftButtonClick()
        } else {
            Timber.d("Right Button Clicked")

            if (isEnabled && isRightButtonClickable()) {
                rightAction.action.run()
            }
        }
    }
}
