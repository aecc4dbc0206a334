package com.syrino.android.features.peopleexplorer.components

import androidx.annotation.StringRes
import app.callbacks4.MemberClickHandler
import app.consumers.SwitchBiConsumer
import app.touch.ClickRouter
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ChildrenHostComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.views.ButtonView

/**
 * The people explorer: an avatar bar of the space's members, the detail card of the picked one
 * (the invite card when none is picked), a button that picks a random member and one that shows
 * the invite card.
 */
class PeopleExplorerComponent(model: PeopleExplorerComponentModel) :
    BaseCompositeComponent<PeopleExplorerComponent, PeopleExplorerComponentModel>(model) {

    private lateinit var randomButton: ViewComponent<ButtonView>
    private var detailComponent: AvatarDetailComponent? = null
    private var shownAvatar: MemberData? = null

    override fun onSetupComponents() {
        val avatarBarModel = model.avatarBarModel
        avatarBarModel.showFullName = true
        avatarBarModel.onAvatarClickListener =
            MNBiConsumer<AvatarBarModel, Avatar> { bar, avatar -> SwitchBiConsumer(this, 5).accept(bar, avatar) }
        addComponent(AvatarBarComponent(avatarBarModel))
        // The first card goes in with the others (the container has no views before the first
        // population); onPopulateView swaps it when the pick changes.
        showDetailOf(model.selectedAvatar, ChildrenHostComponent.AT_END)

        randomButton = button(R.string.people_explorer_random)
        addComponent(randomButton)
        val inviteButton = button(R.string.invite).setSkipAttachingClickListeners(true)
        inviteButton.wrappedView.setOnClickListener(ClickRouter(model, this, 18))
        addComponent(inviteButton)
    }

    override fun onPopulateView() {
        model.avatarBarModel.dataSource =
            SimpleIndexablePageableModel(model.peopleList.map { Avatar.createForPerson(it) })
        model.avatarBarModel.markDirty()

        // Each population arms the button with a new random member, so repeated taps move on.
        model.peopleList.randomOrNull()?.let { member ->
            randomButton.wrappedView.setOnClickListener(MemberClickHandler(model, member, this))
        }

        // The detail card is rebuilt only when the pick changes.
        val selected = model.selectedAvatar
        if (selected !== shownAvatar) {
            detailComponent?.let { removeComponent(it) }
            showDetailOf(selected, 1)
        }
    }

    /** An outlined button under the card, inset from the screen's edges. */
    private fun button(@StringRes text: Int) = ViewComponent(ButtonView(viewContext).apply {
        setButtonModel(ButtonViewModel.asSecondary(MNString.fromStringRes(text), ButtonSize.LARGE, false))
    }).withDefaultHorizontalMargins().withTopMarginRes(R.dimen.spacing_8)

    private fun showDetailOf(selected: MemberData, index: Int) {
        shownAvatar = selected
        detailComponent = AvatarDetailComponent(
            AvatarDetailModel(Avatar.createForPerson(selected), model.owningSpace)
        ).also { addComponent(it, index) }
    }

    override fun onRenderLayout() {}

    /** A click on [objectType] [objectId] in the explorer, ready to log. */
    fun buildClickEvent(event: ClickEvent, objectType: ObjectType, objectId: String): ClickAnalyticsEventModel =
        ClickAnalyticsEventModel(event, objectType = objectType, objectId = objectId)

    /** Same as [buildClickEvent]. */
    fun createAnalyticsEvent(event: ClickEvent, objectType: ObjectType, objectId: String): ClickAnalyticsEventModel =
        buildClickEvent(event, objectType, objectId)
}
