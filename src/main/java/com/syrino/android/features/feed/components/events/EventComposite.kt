package com.syrino.android.features.feed.components.events

import android.view.LayoutInflater
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.utils.DialogUtil

/**
 * An event post in the feed or on its detail screen: story, author, the event's title, its
 * information block (date, place, RSVP) and, in the feed, the reactions and action bars.
 */
class EventComposite(model: EventCompositeModel) :
    PostCardComposite<EventComposite, EventCompositeModel, EventCard>(model) {

    /** The avatars of the event's attendees (the creator's alone while nobody answered). */
    var avatars: SimpleIndexablePageableModel<Avatar> = SimpleIndexablePageableModel(emptyList())

    /** The index of the event instance the card shows (the instance's own index string). */
    var selectedIndex: String = ""

    private val titleTextComponent = TextComponent(TextModel())
    private val eventInfoComposite = EventInfoComposite(EventInfoModel())

    override fun onSetupComponents() {
        super.onSetupComponents()

        createAndAddHeaderContainer()
        createAndAddContainer()
        createAndAddFooterContainer()

        createStory()
        createAttributionTitle()
        titleTextComponent.withTopMarginRes(R.dimen.spacing_14).withDefaultHorizontalMargins()
        eventInfoComposite.createView(LayoutInflater.from(viewContext))
        createTags()
        createReactionsBar()
        createActionBar()
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        containerComponent.clearChildren()

        addStory()
        addAttributionTitle()

        with(titleTextComponent.model) {
            styleResourceId = if (isDetailMode) R.style.GTEA_Headers_H2 else R.style.GTEA_Headers_H3
            color = MNColor.textPrimaryColor
            text = MNString.fromString(postCard.postTitle)
        }
        containerComponent.addChild(titleTextComponent)

        eventInfoComposite.model.eventCardModel = postCard
        eventInfoComposite.model.isDetailMode = isDetailMode
        eventInfoComposite.model.setThemeContext(postCard.contextTheme)
        containerComponent.addChild(eventInfoComposite)

        if (!isDetailMode) {
            addTags()
            addReactionsBar()
            addActionBar()
        }

        containerComponent.renderAndPopulate()
    }

    /** Fetches the event again and redraws the card with it. */
    fun refresh() {
        postCard.refresh(
            FragmentNavigator.subscriptionHandler,
            MNAction { onPopulateView() },
            MNConsumer { error -> DialogUtil.showError(error) }
        )
    }
}
