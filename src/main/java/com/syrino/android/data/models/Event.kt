/*
 * Wraps one event record and the current user's RSVP state for a single occurrence, and turns raw
 * fields into display values such as time zone, location, badge, date tile and link name. Every
 * getter reads through `data`, so each value reflects the record most recently installed by
 * `setData`. The `response` setter changes the RSVP counts on the current instance in place.
 * `handleRsvpClick` decides whether to skip, ask the user to join, or ask about single versus
 * whole series, then stores the response locally before sending it. The instance fetchers replace
 * the record through `setData`, which notifies `onDataChangedListener`.
 */
package com.syrino.android.data.models

import android.text.TextUtils
import androidx.annotation.DrawableRes
import app.auth.ActionDispatchConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.Duration
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.EventType
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceThinData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isSameDay
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.DateTileView
import java.io.Serializable
import java.time.ZoneId
import java.time.ZonedDateTime

class Event(private var data: EventData): Serializable
{
    // Starts empty and is replaced only by `fetchEventPass` when the server returns a non-empty
    // pass; `hasEventPass` reads it.
    var eventPass = EventPassData()
        internal set

    // Response last set through [response], so its count can be taken back when it changes.
    private var rsvpResponse = RsvpResponse.NONE

    // Instance that [rsvpResponse] was set on.
    private var rsvpInstance: EventInstanceThinData? = null

    // Called by `setData` with each new record after it is installed; when null, nobody is
    // notified.
    var onDataChangedListener: MNConsumer<EventData>? = null

    // Reads and writes `data.eventInstance` directly, so setting it changes the wrapped record,
    // and after `setData` it refers to the new record's instance.
    var currentInstance: EventInstanceThinData
        get() = data.eventInstance
        set(value) { data.eventInstance = value}

    /**
     * The current user's RSVP status for this event. Setting it moves this instance's RSVP counts
     * from the previously set response to the new one.
     */
    var response: RsvpResponse
        // The value comes from the user, not from `rsvpResponse`. The setter below never updates
        // the user, so right after a set this getter can still return the old value, which is why
        // the setter prefers `rsvpResponse` on the same instance.
        @JvmName("getResponse")
        get() = User.current().getRsvpStatus(this)
        @JvmName("setResponse")
        set(value) {
            // The count taken back is the one for the response last set here on this instance.
            // On the first set for an instance, it is the getter's value, which comes from the user.
            val previous = if (rsvpInstance === currentInstance) rsvpResponse else response
            when(previous)
            {
                RsvpResponse.NONE -> { }
                // The decrements are clamped, so the counts never go negative: with `yesCount` 0
                // and a previous YES, (0 - 1).coerceAtLeast(0) stays 0.
                RsvpResponse.YES -> currentInstance.rsvpYesCount = (yesCount - 1).coerceAtLeast(0)
                RsvpResponse.MAYBE -> currentInstance.rsvpMaybeCount = (maybeCount - 1).coerceAtLeast(0)
                RsvpResponse.NO -> currentInstance.rsvpNoCount = (noCount - 1).coerceAtLeast(0)
            }
            rsvpResponse = value
            // Instances are compared by identity. After `setData` installs a new record, even an
            // equal instance counts as new, and the previous response falls back to the getter.
            rsvpInstance = currentInstance
            when(value)
            {
                RsvpResponse.NONE -> { }
                // The increments have no upper clamp: one YES set on a count of 4 gives 5.
                RsvpResponse.YES -> currentInstance.rsvpYesCount = yesCount + 1
                RsvpResponse.MAYBE -> currentInstance.rsvpMaybeCount = maybeCount + 1
                RsvpResponse.NO -> currentInstance.rsvpNoCount = noCount + 1
            }
        }

    val instanceIndex: String
        get() = currentInstance.index

    // Local events are shown in their own zone and every other type in the device zone.
    // `ZoneId.of` throws if `data.timeZone` is not a valid zone id, so a local event needs one.
    val zoneIdForDisplay: ZoneId
        get() {
            return if (isLocalEvent) {
                ZoneId.of(data.timeZone)
            } else {
                ZoneId.systemDefault()
            }
        }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////// GLOBAL CALCULATIONS ////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    val isEmpty get() = data.isEmpty

    val isNotEmpty get() = data.isNotEmpty

    val id get() = data.id

    val creator get() = data.creator

    val spaceTag get() = data.spaceTag

    // A blank event type reads as "online_meeting", so `isLocalEvent`, `isZoomType` and
    // `internalEventIcon` all see that default rather than a blank.
    val type get() = data.eventType.takeIf { it.isNotBlank() } ?: "online_meeting"

    val postType get() = data.type.takeIf { it.isNotBlank() } ?: ""

    val isLocalEvent get() = type == "local"

    val timezone get() = data.timeZone

    @get:JvmName("shouldShowTimezone")
    val shouldShowTimezone get() = isLocalEvent

    val title get() = data.title

    val startISO8601 get() = currentInstance.startsAt

    val endISO8601 get() = currentInstance.endsAt

    // Parsed in `zoneIdForDisplay`, so for non-local events the same instant can land on different
    // calendar days on different devices.
    val eventStart: ZonedDateTime get() = startISO8601.parseAsISO8601(zoneIdForDisplay)

    val eventEnd: ZonedDateTime get() = endISO8601.parseAsISO8601(zoneIdForDisplay)

    // The comparison uses the display zone. For example, a non-local event from 23:00 to 01:00 in
    // one zone can be single-day in another.
    val isSingleDay get() = eventEnd.isSameDay(eventStart)

    val isRsvpYes get() = response == RsvpResponse.YES

    val isRsvpNo get() = response == RsvpResponse.NO

    val externalEventLinkIcon get() = AppConfig.getIconUrlForExternalEventType(data.externalEventLinkType)

    val externalEventLinkSubtitle : MNString
        get() = when
        {
            // The first matching branch wins, so live chats get the replay text even when the
            // other conditions would also hold.
            type == "live_chat" -> MNString.fromStringRes(R.string.event_watch_replay_cta_title, data.spaceTag.name)
            isLocalEvent && !hasLocation -> MNString.fromStringRes(R.string.event_card_fallback_location_title)
            hasExternalEventCustomType && !isZoomType -> EventType.toUserFacingString(type)
            else -> MNString.EMPTY
        }

    val maybeCount get() = currentInstance.rsvpMaybeCount

    val noCount get() = currentInstance.rsvpNoCount

    val yesCount get() = currentInstance.rsvpYesCount

    val totalRsvpCount get() = yesCount + maybeCount + noCount

    // True only when the three counts sum to exactly one, for example yes 1, maybe 0 and no 0.
    val creatorOnlyRsvp get() = totalRsvpCount == 1

    val hasNextInstance get() = currentInstance.hasNext

    val hasPreviousInstance get() = currentInstance.hasPrevious

    // False for both zoom types, because `internalEventIcon` maps them to `icon_zoom`, and false
    // whenever a custom external type is present.
    val shouldPaintEventTypeIcon: Boolean
        get() = !hasExternalEventCustomType && internalEventIcon != R.drawable.icon_zoom

    val hasEventPass get() = eventPass.isNotEmpty

    val isRecurring get() = data.isRecurring

    val isRestricted get() = data.restrictedEvent

    val rsvpEnabled get() = data.rsvpEnabled

    // Always true for non-recurring events; a recurring event allows a series-wide RSVP only when
    // per-instance locking is off.
    val canRsvpEntireSeries get() = !isRecurring || !data.lockRsvpsPerInstance

    // Both this and `areRsvpsLocked` need RSVP to be enabled, so when it is disabled both are
    // false.
    val canUserRsvp: Boolean get() = data.rsvpEnabled && !currentInstance.effectiveLocksRsvps

    val areRsvpsLocked: Boolean get() = data.rsvpEnabled && currentInstance.effectiveLocksRsvps

    val recurrenceRuleText: String
        get() {
            if (!isRecurring || data.recurrenceRuleTexts.isEmpty())
            {
                return ""
            }

            // The display offset in seconds is converted to hours, and the first rule text whose
            // inclusive min..max range contains it is used; for +02:00, 7200 seconds are passed
            // in.
            val hourOffset = Duration.secondsToHours(eventStart.offset.totalSeconds)

            data.recurrenceRuleTexts.forEach {
                if (hourOffset >= it.min && hourOffset <= it.max)
                {
                    return it.text
                }
            }

            return ""
        }

    val hasHeader get() = data.headerImageUrl.isNotBlankOrNull()

    val hasVideoHeader get() = data.headerVideo.isNotEmpty

    val hasVideo get() = hasVideoHeader || hasExternalVideoId

    val videoHeader get() = data.headerVideo

    val videoSource: VideoSource
        get() {
            // An external video id takes precedence over the header video.
            if (hasExternalVideoId)
            {
                val attachment = VideoAttachment()
                attachment.videoId = mainVideoExternalAssetId
                attachment.postId = id
                attachment.spaceId = data.spaceTag.id
                return VideoSource.createFromVideoAttachment(attachment)
            }
            return VideoSource.createFromHeader(videoHeader)
        }

    val headerImageUrl get() = data.headerImageUrl

    val hasImageThumbnail get() = imageThumbnail.isNotBlank()

    val imageThumbnail get() = data.run { mainImageUrl.getIfNotBlank(headerImageUrl) }

    val hasVideoThumbnail get() = data.isVideo

    // 11 happening now, 10 live, 20 past RSVPed event, 40 RSVPs closed, 30 you are going, 0 no badge
    val eventBadgeType get() = when
    {
        // Branches are checked in order. A live local event gets 11 whatever the live-indicator
        // flag says. A live non-local event with the flag off can still get 40, but never 20 or
        // 30, since those need an ended or non-live event.
        isLive && isLocalEvent -> 11
        isLive && isLiveIndicatorEnabled -> 10
        hasEnded() && isRsvpYes -> 20
        areRsvpsLocked && !hasEnded() -> 40
        isRsvpYes && !isLive -> 30
        else -> 0
    }

    fun getDateTileModel(isDarkBg: Boolean) : DateTileView.DateTileModel {
        // The style is DEFAULT in every branch; only a YES on an event that has not ended gets the
        // space colour.
        val (style, color) = when (response) {
            RsvpResponse.YES -> {
                if (hasEnded()) {
                    DateTileView.Style.DEFAULT to DateTileView.Color.DEFAULT
                } else {
                    DateTileView.Style.DEFAULT to DateTileView.Color.SPACE
                }
            }
            RsvpResponse.NO,
            RsvpResponse.NONE ->
                DateTileView.Style.DEFAULT to DateTileView.Color.DEFAULT
            else ->  // maybe
                DateTileView.Style.DEFAULT to DateTileView.Color.DEFAULT
        }

        return DateTileView.DateTileModel(style, eventStart, spaceTag.overrideTheme, color)
    }

    // Joins the non-blank parts of location, street and city-and-zip with ", "; with no parts the
    // result is an empty string.
    val fullLocation get() = TextUtils.join(", ", eventLocationData)

    // Any id above -1 counts, so 0 is a valid external asset id.
    val hasExternalVideoId get() = data.mainVideoExternalAssetId > -1

    val mainVideoExternalAssetId get() = data.mainVideoExternalAssetId

    val isZoomType get() = type.isEqualAny("zoom_webinar", "zoom_meeting")

    // Never true for local events; otherwise an icon URL or a name configured for the link type is
    // enough.
    val hasExternalEventCustomType get() = !isLocalEvent && (externalEventLinkIcon.isNotBlank() || AppConfig.getNameForExternalEventType(data.externalEventLinkType).isNotBlank())

    @Deprecated(
        message = "This property will disappear soon, it should ONLY be used in MideTec-OFF Networks.",
    )
    val textChatLink: String
        get() {
            return data.textChatLink
        }

    // Both parts are inserted as they are, so a blank street still leaves the "+" in front of the
    // city and zip.
    val googleMapAddress
        get() = "${data.street}+${data.cityAndZip}"

    val upcomingInstances get() = data.upcomingEventInstances


    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////// EVENT HANDLING METHODS /////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the RSVP count of the current instance for the given response.
     */

    fun getRsvpCount(response: RsvpResponse) = when(response) {
        // NONE always counts 0; the other responses read the current instance's counts.
        RsvpResponse.NONE -> 0
        RsvpResponse.YES -> yesCount
        RsvpResponse.MAYBE -> maybeCount
        RsvpResponse.NO -> noCount
    }

    fun handleRsvpClick(
        handler: SubscriptionHandler,
        clickedResponse: RsvpResponse,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError?>
    )
    {
        // Clicking the response already held, when it is a valid RSVP, only reports success and
        // sends nothing.
        if (clickedResponse == response && response.isValidRsvp)
        {
            onSuccess.run()
            return
        }

        // For a single-instance RSVP the instance index is handed to the dispatch consumer; for
        // the whole series it gets null.
        val submitRsvp = MNConsumer<Boolean> { allInstances ->
            NetworkPresenter.rsvpToEvent(handler, id, instanceIndex, clickedResponse, allInstances,
                ActionDispatchConsumer(this, clickedResponse, if (allInstances) null else instanceIndex, User.current(), onSuccess), onError)
        }

        // Stores the new response locally, then sends it for one instance or for the whole event.
        val resolvedCallback = MNConsumer<Boolean> { allInstances ->
            response = clickedResponse
            // The local response, and with it the counts, changes before the network result is
            // known.
            submitRsvp.accept(allInstances)
        }

        // When RSVPs are closed, a current NO or a click on YES or MAYBE ends here with success
        // and no request; for example, clicking NO while holding MAYBE still continues.
        if (!canUserRsvp && (isRsvpNo || clickedResponse.isEqualAny(RsvpResponse.YES, RsvpResponse.MAYBE)))
        {
            onSuccess.run()
            return
        }

        val user = User.current()
        // Non-members get the join dialog, no RSVP is sent, and neither `onSuccess` nor `onError`
        // runs.
        if (!user.isMemberOf(spaceTag))
        {
            DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                spaceTag.id,
                spaceTag.name,
                spaceTag.isAccessGated,
                spaceTag.isJoinable,
                if (user.isLimitedMember) !spaceTag.hasSpaceAboutPlanAccess
                else !spaceTag.hasSpaceAboutPlanAccess && !spaceTag.isJoinable
            , {}, {})
            return
        }

        // A non-recurring event is sent as all instances (true); a recurring event with series
        // RSVP locked is sent for this instance only (false).
        if (!isRecurring || !canRsvpEntireSeries)
        {
            resolvedCallback.accept(!isRecurring)
            return
        }

        // Otherwise the user chooses: the first action sends this instance only, the second sends
        // the whole series.
        DialogUtil.showSingleVsAllInstanceDialog(
            1,
            true,
            { resolvedCallback.accept(false) },
            { resolvedCallback.accept(true) }
        )
    }

    /** Opens the event's post at this instance. */
    fun open()
    {
        // The current instance index is passed so the post opens on this occurrence rather than a
        // default one.
        com.syrino.android.features.content.posts.ContentController.selectPostId(id)
            .withInstanceIndex(currentInstance.index)
            .go()
    }

    fun addToCalendar(subscriptionHandler: SubscriptionHandler)
    {
        // The link is built when the action runs, so it carries the instance index current at that
        // moment.
        val action = MNAction { UrlUtil.openUrl(subscriptionHandler, buildCalendarLink()) }
        if (isRecurring)
        {
            // For recurring events only the first dialog action opens the link; the second does
            // nothing.
            DialogUtil.showSingleVsAllInstanceDialog(2, true, action, {})
        }
        else
        {
            action.run()
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////// PUBLIC METHODS //////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    fun fetchEventPass(
        subscriptionHandler: SubscriptionHandler,
        onSuccess: MNConsumer<EventPassData>,
        onError: MNConsumer<CommandError?>,
    )
    {
        // Restricted events require a YES response before any request is made; otherwise a generic
        // client error is reported at once.
        if (isRestricted && !isRsvpYes)
        {
            onError.accept(CommandError.genericClientError(subscriptionHandler.resolveString(R.string.generic_error)))
            return
        }

        NetworkPresenter.getEventPassData(
            subscriptionHandler,
            id,
            instanceIndex,
            MNConsumer<EventPassData> { passData ->
                if (passData.isNotEmpty)
                {
                    eventPass = passData
                    onSuccess.accept(passData)
                }
                else
                {
                    onError.accept(CommandError.genericClientError(subscriptionHandler.resolveString(R.string.generic_error)))
                }
            },
            onError
        )
    }

    fun fetchInstance(
        handler: SubscriptionHandler,
        instanceIndex: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError?>,
    )
    {
        // Non-recurring events report success without fetching, and `data` stays as it is. The
        // `instanceIndex` parameter shadows the property of the same name.
        if (!isRecurring)
        {
            onSuccess.run()
            return
        }

        val onEventInstanceFetched = MNConsumer<EventData> {
            // `setData` runs before `onSuccess`, so the success callback already sees the new
            // record and its instance.
            setData(it)
            onSuccess.run()
        }

        NetworkPresenter.getEventInstance(handler, id, instanceIndex, onEventInstanceFetched, onError)
    }

    fun fetchNextInstance(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError?>,
    )
    {
        if (!isRecurring)
        {
            onSuccess.run()
            return
        }

        val onNextEventInstanceFetched = MNConsumer<EventData> {
            setData(it)
            onSuccess.run()
        }

        // The next occurrence is requested relative to the current instance's index;
        // `fetchPreviousInstance` works the same way in reverse.
        NetworkPresenter.getNextEventInstance(handler, id, currentInstance.index, onNextEventInstanceFetched, onError)
    }

    fun fetchPreviousInstance(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError?>,
    )
    {
        if (!isRecurring)
        {
            onSuccess.run()
            return
        }

        val onPreviousEventInstanceFetched = MNConsumer<EventData> {
            setData(it)
            onSuccess.run()
        }

        NetworkPresenter.getPreviousEventInstance(handler, id, currentInstance.index, onPreviousEventInstanceFetched, onError)
    }

    // For recurring events the current instance index is added to the link first; the event id
    // placeholder is filled in either case.
    fun buildCalendarLink(): String
    {
        val index = if (isRecurring)
        {
            UrlUtil.appendInstanceIndexToUrl(data.calendarLink, data.eventInstance.index)
        }
        else
        {
            data.calendarLink
        }
        return UrlUtil.fillPlaceholderId(index, data.id)
    }

    // Replacing the record also replaces `currentInstance`, its counts and every derived value;
    // the listener is called only after the swap.
    fun setData(eventData: EventData)
    {
        data = eventData
        onDataChangedListener?.accept(eventData)
    }

    // Uses server time and a strict comparison, so at the exact start millisecond the event has
    // not yet started.
    fun hasStarted(): Boolean = TimeKeeper.instance.serverTimeMillis > TimeKeeper.parseISO8601(startISO8601, false).time

    fun hasEnded(): Boolean = TimeKeeper.instance.serverTimeMillis > TimeKeeper.parseISO8601(endISO8601, false).time

    // Live covers the span after the start up to and including the end millisecond.
    val isLive: Boolean get() = hasStarted() && !hasEnded()

    val isLiveIndicatorEnabled get() = data.enabledFeatures.showEventsLiveIndicator

    fun hasUserRsvp() = response != RsvpResponse.NONE

    // Checks the stored counts only, regardless of the user's own response.
    fun hasAnyRsvp() = yesCount > 0 || maybeCount > 0 || noCount > 0

    // Gives the same mapping as `getRsvpCount`, with NONE falling to 0.
    fun rsvpCountForResponse(response: RsvpResponse) =
        when (response) {
            RsvpResponse.YES -> yesCount
            RsvpResponse.MAYBE -> maybeCount
            RsvpResponse.NO -> noCount
            else -> 0
        }

    val eventDateDisplayColor: MNColor get() = MNColor.textSecondaryColor

    val eventLinkName: MNString
        get()
        {
            // Local events ignore this name and show their location text, or the generic local
            // label when it is blank. Zoom types always use the label for their type.
            val typeToDisplay = AppConfig.getNameForExternalEventType(data.externalEventLinkType)

            if (isLocalEvent)
            {
                return if (data.location.isNotBlank()) MNString.fromString(data.location)
                    else EventType.toUserFacingString("local")
            }
            return if (typeToDisplay.isNotBlankOrNull() && !isZoomType)
            {
                MNString.fromString(typeToDisplay)
            }
            else
            {
                EventType.toUserFacingString(type)
            }
        }

    // Maps each code of `eventBadgeType` to its badge; code 0 gives null, meaning no badge.
    fun getEventBadge(size: BadgeSize = BadgeSize.SMALL): BadgeModel? = when (eventBadgeType)
    {
        10 -> BadgeModel.createLiveBadge(size)
        11 -> BadgeModel.createHappeningNowBadge(size)
        20 -> BadgeModel.createPastRsvpedEventBadge(size)
        30 -> BadgeModel.createYouAreGoingBadge(size)
        40 -> BadgeModel.createRsvpClosedBadge(size)
        else -> null
    }

    // Built in the order location, street, city-and-zip, skipping blank parts; `fullLocation` and
    // `hasLocation` both depend on it.
    val eventLocationData: List<String> get() = arrayListOf<String>().apply {
                if (data.location.isNotBlank()) add(data.location)
                if (data.street.isNotBlank()) add(data.street)
                if (data.cityAndZip.isNotBlank()) add(data.cityAndZip)
            }

    val hasLocation get() = eventLocationData.isNotEmpty()

    val hasExternalEventLink get() = data.hasExternalEventLink

    // Any type other than "zoom_webinar", including non-zoom types, gets the meeting strings.
    fun getZoomSubtype(plural: Boolean = false) =
        MNString.fromStringRes(
            if (type == "zoom_webinar")
                if (plural) R.string.webinar_plural else R.string.webinar
            else
                if (plural) R.string.meetings_plural else R.string.meeting
        )

    // The "online_meeting" default and any unknown type fall back to the calendar icon.
    @get:DrawableRes
    val internalEventIcon get() = when(type)
    {
        "webinar" -> R.drawable.icon_webinar
        "local" -> R.drawable.icon_building
        "live_chat" -> R.drawable.icon_message_circle
        "live_video" -> R.drawable.video_camera
        "zoom_webinar", "zoom_meeting" -> R.drawable.icon_zoom
        else -> R.drawable.icon_calendar
    }

    companion object
    {
        // A single shared instance, so anything set on it, such as `onDataChangedListener`,
        // `eventPass` or a response, is seen by every holder of `EMPTY`.
        val EMPTY = Event(
            EventData()
        )
    }
}
