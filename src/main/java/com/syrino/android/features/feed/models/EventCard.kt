/*
 * Models a feed card for an event post. It keeps an Event built from the post, and that Event's
 * change listener triggers notifyChange so the card redraws whenever its data changes. Deleting
 * and refreshing go through NetworkPresenter, while RSVP answers and moves between the instances
 * of a recurring event go through Event methods. Most user-triggered actions take their
 * subscription handler from FragmentNavigator and show failures with DialogUtil. For recurring
 * events, instanceIndex names the instance on screen, and deletion, refresh and detail navigation
 * use that index.
 */
package com.syrino.android.features.feed.models

import android.content.Context
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.formatSmartDateLong
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.iff
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class EventCard(feedData: FeedData): ArticleCard(feedData)
{
    /**
     * Built when the card is constructed, then rebuilt on every feed data update, so any reference
     * held elsewhere can go stale.
     */
    var event: Event = createEvent()

    /**
     * A plain delete sends no RSVP responses and an empty message.
     */
    fun delete(handler: SubscriptionHandler, instanceOnly: Boolean, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        deleteWithMessage(handler, instanceOnly, emptyList(), String.empty(), onSuccess, onError)
    }

    fun deleteWithMessage(handler: SubscriptionHandler, instanceOnly: Boolean, rsvpResponses: List<RsvpResponse>, message: String, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // An instance index is sent only when deleting a single instance of a recurring event;
        // otherwise an empty string is sent. For example, instanceOnly set on a non-recurring
        // event still sends an empty string. On success, onPostDeleted runs before the caller's
        // onSuccess.
        NetworkPresenter.deleteEvent(handler,
                                     event.id,
                                     iff(instanceOnly && isRecurring, instanceIndex, String.empty()),
                                     rsvpResponses,
                                     message,
                                     {
                                         onPostDeleted()
                                         onSuccess.run()
                                     },
                                     onError)
    }

    /**
     * The superclass update runs first, and then a new Event with a new change listener replaces
     * the old one.
     */
    override fun onFeedDataUpdated()
    {
        super.onFeedDataUpdated()
        event = createEvent()
    }

    /**
     * Hosts and moderators may edit unless the event is a Zoom type, and the post's author may
     * always edit.
     */
    override val canCurrentUserEdit: Boolean
        get() {
            return (owningSpaceTag.isHostOrModerator() && !event.isZoomType) || isCurrentUserPost
        }

    /**
     * Same rule as canCurrentUserEdit.
     */
    fun getCanCurrentUserEditSettings(): Boolean {
        return (owningSpaceTag.isHostOrModerator() && !event.isZoomType) || isCurrentUserPost
    }

    /**
     * Unlike editing, messaging ignores the Zoom type, so a host of a Zoom event may still
     * message.
     */
    fun getCanCurrentUserMessage(): Boolean {
        return owningSpaceTag.isHostOrModerator() || isCurrentUserPost
    }

    fun getEventBadge(): BadgeModel? {
        return event.getEventBadge()
    }

    fun getEventBadgeType(): Int {
        return event.eventBadgeType
    }

    /**
     * Event cards turn off location and reactions whatever the post's own settings say.
     */
    override val locationEnabled: Boolean = false

    /**
     * Empty for non-recurring events; otherwise it is the index of the instance the card currently
     * shows.
     */
    val instanceIndex: String
        get()
        {
            return if (isRecurring) event.currentInstance.index else String.empty()
        }

    /**
     * Always the card's own contrast style, whatever the value of isDetailMode.
     */
    override fun getStoryAndAttributionContrastStyle(isDetailMode: Boolean): ContrastStyle {
        return contrastStyle
    }

    /**
     * A visible badge alone is enough for the card to count as having visible feed tags.
     */
    override fun hasVisibleFeedTags(isDetailMode: Boolean): Boolean {
        return shouldShowBadge(isDetailMode) || super.hasVisibleFeedTags(isDetailMode)
    }

    override val reactingEnabled: Boolean = false

    val isRecurring: Boolean
        get(){
            return event.isRecurring
        }

    override fun refresh(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // An empty post succeeds at once without any network call.
        if (post.isEmpty()) {
            onSuccess.run()
            return
        }

        // Reloads the instance that is currently shown, then passes the result to onPostRefreshed
        // before onSuccess runs.
        NetworkPresenter.getEventInstance(handler, postId, event.currentInstance.index,
                                          { eventData ->
                                              onPostRefreshed(eventData)
                                              onSuccess.run()
                                          }, onError)
    }

    /**
     * Asks the member for their answer (going, maybe, not going); the event sends it, then
     * [onSuccess] runs (the card's composite redraws with the answer). Errors are shown in a dialog.
     */
    fun showRsvpDialog(onSuccess: MNAction) {
        val handler = FragmentNavigator.subscriptionHandler
        val builder = SmallDialogBuilder().withTitle(R.string.rsvp)
        // The choices appear in the order yes, maybe, no, and each one sends its own response when
        // tapped.
        listOf(
            RsvpResponse.YES to R.string.going,
            RsvpResponse.MAYBE to R.string.your_rsvp_display_maybe_short,
            RsvpResponse.NO to R.string.not_going
        ).forEach { (response, label) ->
            builder.addAction(ActionWithTitle(label, MNAction {
                event.handleRsvpClick(handler, response, onSuccess, MNConsumer { error -> DialogUtil.showError(error) })
            }))
        }
        builder.show()
    }

    /** Opens the event's detail screen at the instance this card shows. */
    fun navigate() {
        PostNavigationBuilder()
            .withPostCard(this)
            .withInstanceIndex(instanceIndex)
            .go()
    }

    /** Lets the member change the answer they already gave, with the same choices as the first answer. */
    fun showChangeRsvpDialog(onSuccess: MNAction) {
        showRsvpDialog(onSuccess)
    }

    /** Opens the device's map at the event's location. */
    fun openDirections() {
        AppUtil.launchMap(event.fullLocation)
    }

    /** Opens the help pages that explain events. */
    fun openEventsHelpCenter() {
        AppUtil.launchBrowser(AppConfig.getHelpPageLink())
    }

    /**
     * Lists the upcoming dates of a recurring event; picking one loads that instance into the
     * card. Errors are shown in a dialog.
     */
    fun showRecurringEvents() {
        val handler = FragmentNavigator.subscriptionHandler
        val context = MBApplication.getMainActivity()
        val builder = SmallDialogBuilder().withTitle(R.string.event_card_view_recurring_events)
        // One action is added per upcoming instance. Its title is the start time, parsed as ISO
        // 8601 in the event's display zone, and a successful fetch redraws the card.
        event.upcomingInstances.forEach { instance ->
            val title = instance.startsAt.parseAsISO8601(event.zoneIdForDisplay).formatSmartDateLong(context)
            builder.addAction(ActionWithTitle(title, MNAction {
                event.fetchInstance(handler, instance.index, MNAction { notifyChange() }, MNConsumer { error -> DialogUtil.showError(error) })
            }))
        }
        builder.show()
    }

    /** Loads the instance before the one shown into the card, with a loading dialog meanwhile. */
    fun navToPreviousEvent(context: Context) {
        // The loading dialog closes on both success and error, so it never stays open after the
        // fetch ends.
        LoadingDialog.showTransparent()
        event.fetchPreviousInstance(FragmentNavigator.subscriptionHandler,
                                    MNAction { LoadingDialog.close(); notifyChange() },
                                    MNConsumer { error -> LoadingDialog.close(); DialogUtil.showError(error) })
    }

    /** Loads the instance after the one shown into the card, with a loading dialog meanwhile. */
    fun navToNextEvent(context: Context) {
        LoadingDialog.showTransparent()
        // Works like navToPreviousEvent, with the same handling of the loading dialog and errors.
        event.fetchNextInstance(FragmentNavigator.subscriptionHandler,
                                MNAction { LoadingDialog.close(); notifyChange() },
                                MNConsumer { error -> LoadingDialog.close(); DialogUtil.showError(error) })
    }

    /**
     * A post that is not EventData gives the shared Event.EMPTY, to which no listener is attached.
     */
    fun createEvent(): Event {
        val eventData = post as? EventData
        return if (eventData != null) {
            Event(eventData).apply { onDataChangedListener = MNConsumer { notifyChange() } }
        } else {
            Event.EMPTY
        }
    }

    // Badge type 10 always shows; any other set type except 30 shows only in detail mode.
    fun shouldShowBadge(isDetailMode: Boolean): Boolean
    {
        val type = getEventBadgeType()
        return type == 10 || (type != 0 && isDetailMode && type != 30)
    }
}
