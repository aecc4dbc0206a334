/*
 * Shows a space the user belongs to as an item-preview card. onInitializeLayout creates one child
 * ItemPreviewCardComponent, sends its clicks to the model's onClick and registers it.
 * onPopulateView copies the space's fields into the shared itemPreviewCardModel and then has the
 * child populate. onRenderLayout passes rendering to the child. The child is lateinit, so
 * onInitializeLayout must run before populate or render, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.syrino.android.features.feed.cards.space.member

import com.syrino.android.app.callbacks.MNConsumer
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.extensions.darkenBy
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.ItemPreviewCardModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

class SpaceMemberCardComposite(model: SpaceMemberCardModel) : BaseCompositeComponent<SpaceMemberCardComposite, SpaceMemberCardModel>(model) {
    //region FIELDS
    private val itemPreviewCardModel = ItemPreviewCardModel()
    /**
     * Set only in onInitializeLayout; populate and render read it.
     */
    private lateinit var itemPreviewCardComponent: ItemPreviewCardComponent
    //endregion

    //region BASE COMPONENT
    override fun onInitializeLayout(view: View) {
        // The value passed to the consumer is ignored; any click runs the card model's onClick.
        itemPreviewCardModel.onClickHandler = MNConsumer {
            model.onClick.invoke()
        }

        itemPreviewCardComponent = ItemPreviewCardComponent(itemPreviewCardModel)
            .withTopMarginRes(R.dimen.spacing_2)
        itemPreviewCardComponent.createView(view.layoutInflater)

        addComponent(itemPreviewCardComponent)
    }

    override fun onPopulateView() {
        // A space that is not an OwnableSpace falls back to OwnableSpace.EMPTY, so the card shows
        // placeholder fields instead of throwing.
        val space = (model.cardModel.space as? OwnableSpace) ?: OwnableSpace.EMPTY
        itemPreviewCardModel.setImageUrl(space.avatarUrl.get(this))
        itemPreviewCardModel.setImageShape(SingleAvatarShape.SQUARE)
        itemPreviewCardModel.setTitle(space.name)
        itemPreviewCardModel.setContentText(space.subtitle)
        // The last-activity time is formatted relative to now and placed into the
        // last_activity_time string resource.
        itemPreviewCardModel.setInfoText(resolveString(
            R.string.last_activity_time,
            TimeWizard.formatRelative(space.lastActivityAt, context = viewContext)
        ))

        // A header color matching the secondary fill would blend in, so it is darkened
        val headerColor = space.theme.headerColor.let {
            // Only a header color equal to the secondary fill is darkened, by 0.25, and any other
            // header color is used as is.
            if (it.sameColor(viewContext, MNColor.fillSecondaryColor)) {
                MNColor.fromColor(it.get(viewContext).darkenBy(0.25f))
            } else {
                it
            }
        }
        itemPreviewCardModel.setSideBarColor(headerColor)

        itemPreviewCardModel.setMembershipBadge(BadgeModel.createMembershipBadge(space))
        // The space itself is stored as the tag so later handlers can get the object behind this
        // card.
        itemPreviewCardModel.dataTag = space

        // Runs after every setter so the child reads the finished model.
        itemPreviewCardComponent.populateView()
    }

    override fun onRenderLayout() {
        itemPreviewCardComponent.renderLayout()
    }

    override fun onSetupComponents() { }
    //endregion
}
