/*
 * Builds an event card for feed and detail screens from model.eventCardModel.event.
 * onSetupComponents gives the reused child components their fixed margins, sizes and styles, and
 * onPopulateView clears the containers and then re-adds and fills those same instances for the
 * current event. Detail mode builds a status or RSVP row, date and recurrence rows, a location or
 * event-link row, and a footer with help, call-to-action and recurring-events links. Compact mode
 * builds one row with the date, the event link and an RSVP, response or join control.
 * buildActionWithTitle picks the call-to-action text and click action used by the detail button
 * and footer, and fitTextStyle picks a smaller text style when a row's text would overflow its
 * share of the screen width.
 */
package com.syrino.android.features.feed.components.events

import app.billing.EventOptionAction
import app.billing.EventUrlAction
import app.billing.SwitchSupplier
import app.dispatch.AboutMeSubmitCallback
import app.dispatch2.ComponentAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.constants.Elevation
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.formatSmartDateLong
import com.syrino.android.extensions.formatSmartDateMedium
import com.syrino.android.extensions.formatStandardTime
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.measureTextForStyle
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.setElevation
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.views.IconWithTextView

import kotlin.math.roundToInt

/**
 * Each visual element is a field created with the composite, so every populate pass reuses the
 * same instances and only changes their content and attachment.
 */
class EventInfoComposite(model: EventInfoModel)
    : BaseCompositeComponent<EventInfoComposite, EventInfoModel>(model)
{
    /**
     * Added above the card only when the event has a header image.
     */
    val headerImage = ImageComponent(ImageModel())
    /**
     * Container for every row below the header; its top margin depends on whether the header is
     * shown.
     */
    val card = ContainerComponent.createCard()
    /**
     * Shared row: in detail mode it holds the status or RSVP controls, and in compact mode it
     * holds the date, event link and right-hand control.
     */
    val actionRow = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
    /**
     * Shown alone in actionRow in detail mode, for an event that has not started, has RSVP
     * enabled, and whose user has neither answered yes nor hit the no-RSVP, no-response case.
     */
    val rsvpComponent = EventRSVPComponent(EventRSVPModel())
    /**
     * These three wrap an IconWithTextView, which later code styles through wrappedView.
     */
    private val statusComponent by lazy { viewComponent { IconWithTextView(context) } }
    /**
     * Used only in compact mode as actionRow's center; its click navigates only while the wrapped
     * view is enabled.
     */
    private val eventLinkComponent by lazy { viewComponent { IconWithTextView(context) } }
    /**
     * Shows the user's answer in compact mode and the change-RSVP link in detail mode.
     */
    private val responseComponent by lazy { viewComponent { IconWithTextView(context) } }
    /**
     * Default right-hand control of actionRow; populate replaces it through the local button
     * variable.
     */
    private val actionButton = LegacyButtonComponent(LegacyButtonModel())
    /**
     * Single-day events use only this row, with a time range; multi-day events pair it with
     * endDateLink.
     */
    private val dateLink = LinkComponent(LinkModel())
    private val endDateLink = LinkComponent(LinkModel())
    private val recurrenceLink = LinkComponent(LinkModel())
    /**
     * Shows either the physical location or, when there is none, the event link.
     */
    private val locationLink = LinkComponent(LinkModel())
    /**
     * Holds the optional third location entry under locationLink.
     */
    private val locationTextComponent = TextComponent(TextModel())
    /**
     * Footer row in detail mode: help link on the left, call-to-action in the center,
     * recurring-events link on the right.
     */
    private val detailSplit = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
    private val linkTextComponent = TextComponent(TextModel())
    private val titleTextComponent = TextComponent(TextModel())
    private val recurrenceTextComponent = TextComponent(TextModel())

    /**
     * Read from the model on every access, so each method sees the model's current event.
     */
    val event get() = model.eventCardModel.event

    /**
     * Builds the call-to-action title and action for the event. Several branches run [action] right away
     * while the result is being built.
     */
    fun buildActionWithTitle(action: MNAction): ActionWithTitle {
        // Runs the caller's action when invoked; it stays the result when no branch replaces it,
        // together with an empty title.
        val defaultAction = MNAction { action.run() }
        // One supplier shared by every option or URL action built below.
        val meetingLinkClicked = SwitchSupplier(this, 2)
        // Stays empty unless a branch sets it; the detail footer hides its center link when the
        // title is blank.
        var actionText = ""
        var actionToUse: MNAction = defaultAction
        // Only the first matching branch runs, so a restricted event without a yes RSVP gets no
        // call-to-action text whatever its type.
        when {
            // Runs the action right away and keeps the empty title and default action.
            event.isRestricted && !event.isRsvpYes -> action.run()
            event.isLocalEvent -> {
                // A local event with a location but no external link returns here, so the
                // event-pass check at the end does not apply to it.
                if (!event.hasExternalEventLink && event.hasLocation) {
                    val directionsText = resolveString(R.string.event_card_directions)
                    val directionsAction = EventOptionAction(meetingLinkClicked, this, 0)
                    action.run()
                    return ActionWithTitle(directionsText, directionsAction)
                } else if (event.hasExternalEventLink) {
                    actionText = resolveString(R.string.event_card_event_link_cta)
                    actionToUse = EventUrlAction(meetingLinkClicked, this, action, 0)
                }
            }
            // Live chat returns early and never reaches the event-pass check.
            event.type == "live_chat" -> {
                val joinText = resolveString(R.string.live_chat_card_join_cta)
                val joinAction = EventOptionAction(meetingLinkClicked, this, 1)
                action.run()
                return ActionWithTitle(joinText, joinAction)
            }
            // Events flagged by isZoomType get the join text and run the action while building.
            event.isZoomType -> {
                actionText = resolveString(R.string.event_card_join_zoom_meeting)
                actionToUse = EventOptionAction(meetingLinkClicked, this, 2)
                action.run()
            }
            // These three types match only with a custom external type; the text includes
            // eventLinkName as a format argument.
            event.type.isEqualAny("online_meeting", "webinar", "live_video") && event.hasExternalEventCustomType -> {
                actionText = viewContext.resolveString(R.string.event_external_card_launch_cta, event.eventLinkName)
                actionToUse = EventOptionAction(meetingLinkClicked, this, 3)
                action.run()
            }
            // Any remaining event with an external link ends up here; for example, a live_video
            // without a custom type gets the enter-room text instead of the detailed-view text.
            event.hasExternalEventLink -> {
                actionText =
                        if (event.type == "live_video") resolveString(R.string.post_content_live_video_enter_room)
                        else resolveString(R.string.event_detailed_view_cta)
                actionToUse = EventUrlAction(meetingLinkClicked, this, action, 1)
            }
            else -> action.run()
        }
        // Without an event pass, an external link replaces any action chosen above with "fetch the
        // pass, then open its link". The restricted case instead runs the action immediately and
        // keeps the earlier action.
        if (!event.hasEventPass && event.hasExternalEventLink) {
            if (event.isRestricted && !event.isRsvpYes) {
                action.run()
            } else {
                actionToUse = AboutMeSubmitCallback(this, action, 3)
            }
        }
        // Example: a non-local webinar with a custom type and an event pass returns the launch
        // text built from its link name and EventOptionAction with 3; without a pass, the action
        // becomes AboutMeSubmitCallback.
        return ActionWithTitle(actionText, actionToUse)
    }

    /**
     * Rebuilds the whole layout from the current event; the branches below decide which children
     * are attached and how they are filled.
     */
    override fun onPopulateView() {
        // Empties the composite and every reused container first, so the additions below start
        // from empty containers on each populate.
        clearAllComponents()
        card.clearChildren()
        actionRow.clearComponentAndViews()
        detailSplit.clearComponentAndViews()

        // Requests an image as wide as the screen and as tall as the screen width divided by the
        // HD ratio; for example, a 1080 px width and a ratio of 1.5 would give 720 px.
        if (event.hasHeader) {
            val hasVideo = event.hasVideo
            val imageModel = headerImage.model
            imageModel.imageUrl = ImgUtil.generateImagePath(
                event.headerImageUrl,
                Config.screenWidthDeprecated,
                (Config.getScreenWidth(viewContext) / AspectRatio.HD.ratio).toInt(),
                ImageScale.FILL,
                ImageFillMode.BLUR
            )
            // A video header shows a play icon and plays on click; otherwise the icon is cleared
            // and a click opens the event.
            if (hasVideo) {
                val videoSource = event.videoSource
                imageModel.setIconPlay()
                imageModel.setOnClickHandler { videoSource.play() }
            } else {
                imageModel.clearIcon()
                imageModel.setOnClickHandler { model.eventCardModel.navigate() }
            }
            // Sets the view height with the same formula as the requested image height, so the
            // view matches the requested image.
            imageModel.setImageHeight((Config.getScreenWidth(viewContext) / AspectRatio.HD.ratio).toInt())
            card.withTopMarginRes(R.dimen.spacing_8)
            addComponent(headerImage)
        } else {
            card.withTopMargin(0)
        }

        // Added after the header, so the card sits below it.
        addComponent(card)
        card.withBottomMarginRes(R.dimen.corner_radius_12)
        card.rootView.setElevation(Elevation.HIGH_ELEVATION)

        actionRow.apply {
            setHorizontalAlignment(1)
            // The divider shows only in compact mode.
            model.setShowDivider(!this@EventInfoComposite.model.isDetailMode)
            model.setBackgroundGrey8()
            model.clearCustomRightComponentBgColor()
        }

        statusComponent.apply {
            // Resets the style because the branches below put different styles on this same view.
            wrappedView.resetTextStyle()
            withHorizontalMargins(0)
            setHorizontalAlignment(1)
            model.setOnClickHandler { this@EventInfoComposite.model.eventCardModel.navigate() }
        }

        eventLinkComponent.apply {
            setHorizontalAlignment(1)
            model.setOnClickHandler {
                if (wrappedView.isEnabled) this@EventInfoComposite.model.eventCardModel.navigate()
            }
        }

        responseComponent.setHorizontalAlignment(1)

        // Starts as the button; the branches set it to null or to responseComponent, and the
        // result becomes actionRow's right component.
        var button: BaseComponent<*, *>? = actionButton
        actionButton.withRightMargin(0)

        // Cleared because the location row gets a subtitle only when a second location entry
        // exists; otherwise a subtitle from an earlier populate could remain.
        locationLink.model.clearSubtitle()

        val isDetailMode = model.isDetailMode

        if (isDetailMode) {
            val context = viewContext
            // Example: a local event that has started but not ended is labelled happening now in
            // primary colour; once ended, it shows the ended label in tertiary colour and no
            // button.
            if (event.hasStarted()) {
                card.addChild(actionRow)
                val statusText = resolveString(when {
                    event.hasEnded() -> R.string.event_ended_label
                    event.isLocalEvent -> R.string.happening_now_label
                    else -> R.string.live_label
                })

                val statusLabelColor = if (event.hasEnded()) MNColor.textTertiaryColor else MNColor.textPrimaryColor

                // Follows a similar case order to buildActionWithTitle, but with shorter labels:
                // for example, a started non-local live chat gets the generic join-link label.
                val buttonText =
                        when {
                            event.hasEnded() || (event.isRestricted && !event.isRsvpYes) -> ""
                            event.isLocalEvent -> when {
                                event.hasExternalEventLink -> resolveString(R.string.event_card_event_link_cta)
                                event.hasLocation -> resolveString(R.string.event_card_directions)
                                else -> ""
                            }
                            event.isZoomType -> resolveString(R.string.event_join_zoom)
                            event.hasExternalEventLink || event.type == "live_chat" -> resolveString(R.string.event_join_link)
                            else -> ""
                        }

                statusComponent
                    .withLeftMarginRes(R.dimen.spacing_20)
                    .apply {
                        wrappedView.apply {
                            setText(statusText)
                            setTextStyle(R.style.text_headline_small)
                            setOverrideTextColor(statusLabelColor)
                        }
                        setHorizontalAlignment(0)
                    }
                    .also { actionRow.setLeftComponent(it) }

                // A blank label removes the right component and uses column width 4; otherwise
                // width 0 with the button.
                if (buttonText.isBlank()) {
                    actionRow.model.setColumnWidth(4)
                    button = null
                } else {
                    actionRow.model.setColumnWidth(0)
                    actionButton.model
                        .setTitle(buttonText)
                        .setOnClickHandler { buildActionWithTitle(MNAction {}).action.run() }
                    actionButton.setStyle(LegacyButtonStyle.FILL_SPACE_NO_MARGINS)
                }
                actionRow
                    .setRightComponent(button)
                    .setHorizontalAlignment(0)
                    .model
                    .markDirty()
            }
            else if (event.rsvpEnabled) {
                card.addChild(actionRow)

                // A yes answer shows the going label on the left and a change link on the right,
                // which opens the change-RSVP dialog.
                if (event.isRsvpYes) {
                    val row = actionRow
                        .setVerticalAlignment(1)
                        .setHorizontalAlignment(0)
                        .setLeftComponent(
                            statusComponent.apply {
                                withLeftMarginRes(R.dimen.spacing_20)
                                setHorizontalAlignment(0)
                                wrappedView.apply {
                                    setText(R.string.event_going_label)
                                    setTextStyle(R.style.text_headline_small)
                                    setOverrideTextColor(this@EventInfoComposite.themeContext.textOnButtonColor)
                                }
                            }
                        )

                    val rightButtonView = responseComponent.apply {
                        withRightMarginRes(R.dimen.spacing_20)
                        wrappedView.apply {
                            setText(R.string.event_rsvp_change)
                            setTextStyle(R.style.text_attribution_subtitle)
                            setOverrideTextColor(this@EventInfoComposite.themeContext.textOnButtonColor)
                            setOnClickListener { this@EventInfoComposite.model.eventCardModel.showChangeRsvpDialog(ComponentAction(this@EventInfoComposite, 2)) }
                        }
                    }

                    // Takes background and theme from the model's theme context and uses the
                    // top-only card style with column width 311.
                    row.setRightComponent(rightButtonView)
                        .model
                        .setBackgroundFromTheme(model.themeContext)
                        .setThemeContext(model.themeContext)
                        .setColumnWidth(311)
                        .setStyle(HorizontalSplitContainerModel.Style.CARD_TOP_ONLY)
                        .markDirty()
                }

                else if (!event.canUserRsvp && event.response == RsvpResponse.NONE) {
                    statusComponent.apply {
                        withHorizontalMarginsRes(R.dimen.spacing_20)
                        wrappedView.apply {
                            setText(R.string.rsvp_now_available)
                            setTextStyle(R.style.text_headline_small)
                            setOverrideTextColor(MNColor.textTertiaryColor)
                        }
                    }
                    actionRow
                        .setLeftComponentOnly(statusComponent)
                        .model
                        .setColumnWidth(4)
                        .markDirty()
                }
                else {
                    // Refreshes the listener and state on each populate so the RSVP component
                    // reflects the current eventCardModel.
                    rsvpComponent.onRsvpClickListener = { model.eventCardModel.showRsvpDialog(ComponentAction(this@EventInfoComposite, 2)) }
                    rsvpComponent.model.updateFromModel(model.eventCardModel)
                    actionRow
                        .setLeftComponentOnly(rsvpComponent)
                        .model
                        .setColumnWidth(3)
                        .markDirty()
                }
            } else {
                // Neither started nor RSVP-enabled: no action row in detail mode.
                card.removeChild(actionRow)
            }

            // Single day: one row with the long date and "start - end" times below it. Multi-day:
            // a start row and an end row, each with a medium date and a start or end time on the
            // right.
            if (event.isSingleDay) {
                dateLink.model.apply {
                    // Recurring events get arrows to the previous and next instances in place of
                    // the calendar icon.
                    if (event.isRecurring) setupNavigationIcons(this)
                    else {
                        setLeftIconResId(R.drawable.ic_calendar_link)
                        resetLeftIconColor()
                        setLeftIconClickListener {}
                        clearRightIcon()
                    }
                    setTitle(event.eventStart.formatSmartDateLong(context))
                    setSubtitle("${event.eventStart.formatStandardTime(context)} - ${event.eventEnd.formatStandardTime(context, true)}")
                    setSubtitleAligment(LinkModel.SubtitleAlignment.BOTTOM)
                }
                card.addChild(dateLink)
            } else {
                dateLink.model.apply {
                    if (event.isRecurring) setupNavigationIcons(this)
                    else {
                        setLeftIconResId(R.drawable.ic_calendar_link)
                        resetLeftIconColor()
                        setLeftIconClickListener {}
                        clearRightIcon()
                    }
                    setTitle(event.eventStart.formatSmartDateMedium(context))
                    setSubtitle(resolveString(R.string.event_starts_time, event.eventStart.formatStandardTime(context)))
                    setSubtitleAligment(LinkModel.SubtitleAlignment.RIGHT)
                }
                endDateLink.model.apply {
                    setTitle(event.eventEnd.formatSmartDateMedium(context))
                    setSubtitle(resolveString(R.string.event_ends_time, event.eventEnd.formatStandardTime(context, true)))
                }
                card.addChild(dateLink)
                card.addChild(endDateLink)
            }

            // The recurrence rule text gets its own row.
            if (event.isRecurring) {
                recurrenceLink.model
                    .setLeftIconResId(R.drawable.ic_recurrence)
                    .setTitle(event.recurrenceRuleText)
                card.addChild(recurrenceLink)
            }

            // Reads eventLocationData by position: index 0 is the title, 1 the subtitle and 2 the
            // extra line below. For example, one entry shows only the title. Index 0 is read
            // without a size check, and each entry is cast to String.
            if (event.isLocalEvent && event.hasLocation) {
                card.addChild(locationLink)
                locationLink.model
                    .setLeftIconLocation()
                    .setTitle(event.eventLocationData[0] as String)
                    .setOnClickHandler { model.eventCardModel.openDirections() }
                    .setPaintLeftIcon(true)

                if (event.eventLocationData.size > 1) {
                    locationLink.model.setSubtitle(event.eventLocationData[1] as String)
                }

                if (event.eventLocationData.size > 2) {
                    locationTextComponent.model.setText(MNString.fromString(event.eventLocationData[2] as String))
                    card.addChild(locationTextComponent)
                }
            }
            else {
                val linkModel = locationLink.model
                if (event.hasExternalEventCustomType) linkModel.setLeftAvatarUrl(event.externalEventLinkIcon)
                else {
                    linkModel.setLeftIconResId(event.internalEventIcon)
                    linkModel.setPaintLeftIcon(event.shouldPaintEventTypeIcon)
                }
                linkModel.setTitle(event.eventLinkName)
                linkModel.setSubtitle(event.externalEventLinkSubtitle)
                linkModel.setOnClickHandler { model.eventCardModel.navigate() }
                card.addChild(locationLink)
            }

            // Footer: the help link always goes on the left, and the center and right parts depend
            // on the event.
            linkTextComponent.model.setOnClickHandler { model.eventCardModel.openEventsHelpCenter() }
            detailSplit.setLeftComponent(linkTextComponent)

            // Built with a no-op action, so only the title and the stored action matter here; the
            // action runs when the footer link is clicked.
            val title = buildActionWithTitle(MNAction {})
            val centerComponent: BaseComponent<*, *>? =
                if (title.title.isNotBlank()) {
                    titleTextComponent.apply {
                        model.setText(title.title)
                        model.setOnClickHandler { title.action.run() }
                    }
                } else null
            detailSplit
                .setCenterComponent(centerComponent)
                .model
                .setColumnWidth(312)

            card.addChild(detailSplit)

            // The recurring-events link is added only for recurring events; detailSplit was
            // cleared at the start, so a non-recurring event gets no right component.
            if (event.isRecurring) {
                recurrenceTextComponent.model.setOnClickHandler { model.eventCardModel.showRecurringEvents() }
                detailSplit.setRightComponent(recurrenceTextComponent)
            }
        }

        else {
            val context = viewContext
            // RSVP-related controls appear only when RSVP is enabled and the user can RSVP or
            // already has.
            if (event.rsvpEnabled && (event.canUserRsvp || event.hasUserRsvp())) {
                if (event.hasStarted()) {
                    // After the start, a join button appears only for an external link on an event
                    // that has not ended; its label depends on whether the event is local.
                    if (event.hasEnded() || !event.hasExternalEventLink) {
                        button = null
                    } else {
                        actionRow.model.setCustomRightComponentBgColor(model.themeContext.buttonColor.get(this))
                        actionButton.setStyle(LegacyButtonStyle.SECONDARY)
                        actionButton.model
                            .setTitle(if (event.isLocalEvent) R.string.event_card_event_link_cta else R.string.event_join_link)
                            .setOnClickHandler { model.eventCardModel.navigate() }
                    }
                }
                else if (event.hasUserRsvp()) {
                    val responseView = responseComponent
                    button = responseView
                    val responseText = responseView.wrappedView
                    when (event.response) {
                        RsvpResponse.YES -> {
                            actionRow.model.setCustomRightComponentBgColor(responseView.model.themeContext.buttonColor.get(this))
                            responseText.setIcon(R.drawable.ic_check)
                            responseText.setText(R.string.event_going_label)
                            fitTextStyle(responseText, responseText.text, true)
                            responseText.setColor(responseView.model.themeContext.textOnButtonColor)
                        }
                        RsvpResponse.MAYBE -> {
                            responseText.setIcon(R.drawable.ic_question)
                            responseText.setText(R.string.event_rsvp_maybe)
                            fitTextStyle(responseText, responseText.text, true)
                            responseText.setIconColorRes(R.color.cardIconForeground)
                            responseText.setOverrideTextColorRes(R.color.cardOverlayText)
                        }
                        RsvpResponse.NO -> {
                            responseText.setIcon(R.drawable.ic_close)
                            responseText.setText(R.string.event_rsvp_no)
                            fitTextStyle(responseText, responseText.text, true)
                            responseText.setIconColorRes(R.color.iconSecondary)
                            responseText.setOverrideTextColorRes(R.color.cardIconForeground)
                        }
                        // Leaves the response view's icon and text as they are.
                        RsvpResponse.NONE -> {}
                    }
                    responseView.model.setOnClickHandler { model.eventCardModel.showChangeRsvpDialog(ComponentAction(this@EventInfoComposite, 2)) }
                } else {
                    actionButton.setStyle(LegacyButtonStyle.FILL_SPACE_NO_MARGINS)
                    actionButton.model
                        .setTitle(R.string.RSVP)
                        .setOnClickHandler { model.eventCardModel.showRsvpDialog(ComponentAction(this@EventInfoComposite, 2)) }
                }
            } else {
                // With RSVP unavailable, the row has no right component.
                button = null
            }

            // Set before the fitTextStyle calls below, which read rightComponent to choose the
            // width divisor.
            actionRow.setRightComponent(button)

            statusComponent
                .apply {
                    val statusView = wrappedView
                    statusView.setIcon(if (event.isRecurring) R.drawable.ic_event_recurring else R.drawable.ic_calendar)
                    // Single day shows one medium date; multi-day shows start and end dates in a
                    // formatted range.
                    val dateText =
                        if (event.isSingleDay) {
                            event.eventStart.formatSmartDateMedium(context)
                        } else {
                            statusView.resolveString(
                                R.string.event_card_date_with_times,
                                event.eventStart.formatSmartDateMedium(context),
                                event.eventEnd.formatSmartDateMedium(context)
                            )
                        }
                    statusView.setText(dateText)
                    fitTextStyle(statusView, dateText, actionRow.rightComponent != null)
                    statusView.setIconColorRes(R.color.iconSecondary)
                    statusView.setOverrideTextColorRes(R.color.cardOverlayText)
                    actionRow.setLeftComponent(this)
                }
            eventLinkComponent
                .apply {
                    val eventLinkView = wrappedView
                    if (event.hasExternalEventCustomType) {
                        eventLinkView.setIcon(event.externalEventLinkIcon)
                        eventLinkView.clearIconColor()
                    }
                    else {
                        eventLinkView.setIcon(event.internalEventIcon)
                        if (event.shouldPaintEventTypeIcon) eventLinkView.setIconColorRes(R.color.iconSecondary)
                        else eventLinkView.clearIconColor()
                    }

                    val text = event.eventLinkName
                    eventLinkView.setText(text)
                    // Measures the text resolved with the view's context, since eventLinkName is
                    // not a plain String.
                    fitTextStyle(eventLinkView, text.get(eventLinkView.context), actionRow.rightComponent != null)
                    actionRow
                        .setCenterComponent(this)
                        .model
                        .setStyle(HorizontalSplitContainerModel.Style.CARD)
                        .setColumnWidth(if (actionRow.rightComponent == null) 1 else 300)
                }

            card.addChild(actionRow)
        }
    }

    /**
     * Greys out an arrow with the muted colour when no previous or next instance exists; the click
     * listeners are set either way.
     */
    private fun setupNavigationIcons(linkModel: LinkModel) {
        linkModel.apply {
            setLeftIconClickListener {
                this@EventInfoComposite.model.eventCardModel.navToPreviousEvent(viewContext)
            }
            setRightIconClickListener {
                this@EventInfoComposite.model.eventCardModel.navToNextEvent(viewContext)
            }
            setLeftIconArrowTipBackward()
            setLeftIconColor(if (event.hasPreviousInstance) MNColor.iconColor else MNColor.iconMutedColor)
            setRightIconArrowTipForward()
            setRightIconColor(if (event.hasNextInstance) MNColor.iconColor else MNColor.iconMutedColor)
        }
    }

    // Picks the smaller text style when the text would not fit its share of the row.
    private fun fitTextStyle(view: IconWithTextView, text: String, hasRightComponent: Boolean) {
        // Example: with a 1080 px screen, margin_24 at 72 and spacing_20 at 60, a row with a right
        // component allows (1080 − 144) / 3 − 120 = 192 px, so text measuring 200 px gets the
        // small style.
        val horizontalSpacing = if (hasRightComponent) 3 else 2
        val constraintWidth = (Config.screenWidthDeprecated - resolveDimen(R.dimen.margin_24) * 2).toFloat() /
                horizontalSpacing - resolveDimen(R.dimen.spacing_20) * 2
        val textWidth = text.measureTextForStyle(R.style.text_event_info)
        if (textWidth > constraintWidth) view.setTextStyle(R.style.text_event_info_small)
        else view.setTextStyle(R.style.text_event_info)
        // Overrides the text colour on every call, so callers that need another colour set it
        // afterwards, as the compact branches do.
        view.setOverrideTextColor(MNColor.textPrimaryColor)
    }

    /** Applies the default horizontal margins and, if asked, the default top margin. */
    private fun <C : BaseComponent<*, *>> C.applyDefaultSpacing(addTopMargin: Boolean = false): C {
        if (addTopMargin) withTopMarginRes(R.dimen.margin_24)
        // The cast restores the receiver's type for chaining; it holds only if
        // withHorizontalMarginsRes returns the same component.
        @Suppress("UNCHECKED_CAST")
        return withHorizontalMarginsRes(R.dimen.margin_24) as C
    }

    /**
     * Sets the fixed properties of the reused children; onPopulateView later changes content and
     * some alignments and styles for each mode.
     */
    override fun onSetupComponents() {
        rootView.id = R.id.event_info_composite

        card.withHorizontalMarginsRes(R.dimen.margin_24)
        card.model.setSurfaceColor(true)

        // Defaults for the action row; both populate modes override its alignment again.
        actionRow
            .setVerticalAlignment(1)
            .setHorizontalAlignment(1)
            .model
            .apply {
                setStyle(HorizontalSplitContainerModel.Style.CARD_TOP_ONLY)
                setInternalPaddingRes(R.dimen.spacing_20)
                setHeight(resolveDimen(R.dimen.event_info_row_height))
            }

        // Two thirds of spacing_20, rounded: for example, 60 px gives 39.6, rounded to 40.
        val rsvpMargin = (resolveDimen(R.dimen.spacing_20) * .66).roundToInt()
        actionButton.withTopMargin(rsvpMargin)

        rsvpComponent.withHorizontalMarginsRes(R.dimen.spacing_20)

        // The three icon-with-text views share a 16 size icon, two text lines and the same icon
        // margin; status uses balanced line breaks, the link uses autosizing.
        statusComponent.wrappedView.apply {
            setIconSize(IconSize.SIZE_16)
            setTextMaxLines(2)
            setOverrideTextColorRes(R.color.cardOverlayText)
            setTextPosition(2)
            setBreakStrategyBalanced()
            setTextIconMarginRes(R.dimen.corner_radius_12)
        }

        eventLinkComponent.wrappedView.apply {
            setIconSize(IconSize.SIZE_16)
            setTextMaxLines(2)
            setOverrideTextColorRes(R.color.cardOverlayText)
            enableAutosizing(true)
            setTextPosition(2)
            setTextIconMarginRes(R.dimen.corner_radius_12)
        }

        responseComponent.wrappedView.apply {
            setIconSize(IconSize.SIZE_16)
            setTextMaxLines(2)
            setTextPosition(2)
            setTextIconMarginRes(R.dimen.corner_radius_12)
        }

        actionButton.model.setSize(ButtonSize.SMALL)

        // Only dateLink gets the top margin, so endDateLink sits right below it.
        dateLink
            .applyDefaultSpacing(true)
            .model
            .setTitleMaxLines(1)
            .setSubtitleMaxLines(1)
            .setHasMinHeight(false)

        endDateLink
            .applyDefaultSpacing()
            .model
            .setTitleMaxLines(1)
            .setSubtitleMaxLines(1)
            .setSubtitleAligment(LinkModel.SubtitleAlignment.RIGHT)
            .setHasMinHeight(false)

        recurrenceLink.applyDefaultSpacing(true)

        locationLink
            .applyDefaultSpacing(true)
            .model
            .apply {
                setAvatarSize(AvatarSize.SIZE_16)
                setTitleMaxLines(2)
                setSubtitleMaxLines(2)
                setSubtitleAligment(LinkModel.SubtitleAlignment.BOTTOM)
                setHasMinHeight(false)
                setAvatarShape(SingleAvatarShape.SQUARE)
            }

        // The left margin adds the event info icon width to the default margin, pushing this text
        // right of the location row's icon column.
        locationTextComponent
            .applyDefaultSpacing()
            .withLeftMargin(resolveDimen(R.dimen.event_info_icon_width) + resolveDimen(R.dimen.margin_24))
            .model
            .apply {
                setStyleResourceId(R.style.text_caption_secondary)
                setColor(MNColor.textTertiaryColor)
                setMaxLines(2)
            }

        // The vertical divider margins are set separately from the model's other settings.
        detailSplit
            .applyDefaultSpacing()
            .withVerticalMarginRes(R.dimen.spacing_20)
            .model
            .apply {
                setColumnWidth(312)
                setShowDivider(true)
            }
        detailSplit.model.setDividerVerticalMarginRes(R.dimen.spacing_4)

        linkTextComponent
            .withHorizontalPaddingRes(R.dimen.spacing_20)
            .withVerticalPaddingRes(R.dimen.spacing_20)
            .model
            .apply {
                setStyleResourceId(R.style.text_caption_secondary)
                setColor(themeContext.linkColor)
                setText(MNString.fromStringRes(R.string.event_card_learn_more))
            }

        // Its text is left unset here because populate fills it from buildActionWithTitle.
        titleTextComponent
            .withHorizontalPaddingRes(R.dimen.spacing_20)
            .withVerticalPaddingRes(R.dimen.spacing_20)
            .model
            .apply {
                setStyleResourceId(R.style.text_caption_secondary)
                setColor(themeContext.linkColor)
            }

        recurrenceTextComponent
            .withHorizontalPaddingRes(R.dimen.spacing_20)
            .withVerticalPaddingRes(R.dimen.spacing_20)
            .model
            .apply {
                setStyleResourceId(R.style.text_caption_secondary)
                setColor(themeContext.linkColor)
                setText(MNString.fromStringRes(R.string.event_card_view_recurring_events))
            }
    }

    /**
     * Layout comes entirely from the child components.
     */
    override fun onRenderLayout() { /* no-op */ }

    companion object
}
