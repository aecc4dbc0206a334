/*
 * Builds a popup that lets the user message everyone who answered an event, optionally while
 * editing or deleting it, by choosing RSVP groups as recipients. Fragment arguments set by the
 * companion factories fix the card, the reason and the preselected groups. onSetupComponents reads
 * them to build the title, the message field, one checkbox per RSVP response and the action
 * buttons. Checkbox labels and enabled states come from per-response counts. For members with no
 * response, the count needs the space's member count, which is refreshed asynchronously and then
 * re-applied to that checkbox. updateButtons keeps the buttons in step with the text and the
 * selection, and submit sends through the card or the network presenter depending on the reason.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import app.actions2.NavigationAction
import app.actions5.BusyResetCallback
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

class EventMessageAllPopup : FullComponentFragment(), DisableSpaceContext
{
    // Int tags for the popup's mode, kept only at source level; the factories store one under
    // "message_reason".
    @Retention(AnnotationRetention.SOURCE)
    annotation class MessageReason
    {
        companion object
        {
            const val STANDARD = 0
            const val EVENT_EDIT = 1
            const val EVENT_DELETE = 2
        }
    }

    // Each argument is read lazily on first access, so the fragment must already have its
    // arguments; requireArguments throws otherwise.
    val card: EventCard by lazy { requireArguments().getSerializable("card") as EventCard }
    val instanceOnly: Boolean by lazy { requireArguments().getBoolean("instance_only") }
    @get:MessageReason
    val messageReason: Int by lazy { requireArguments().getInt("message_reason") }
    @Suppress("UNCHECKED_CAST")
    val preSelectedOptions: ArrayList<RsvpResponse> by lazy {
        requireArguments().getSerializable("preselected_options") as ArrayList<RsvpResponse>
    }
    val isRecurring: Boolean by lazy { card.event.isRecurring }
    // True only while the space refresh started in configureOption is pending; getResponseLabel
    // reads it to pick between a refreshing text and an unknown-count text.
    var refreshing: Boolean = false
    // Stays null until the refresh returns; while null, getResponseCount gives -1 for NONE.
    var space: OwnableSpace? = null

    override fun isPopupNavigation() = true

    val titleComponent: TitleComponent = TitleComponent(TitleModel())

    val descriptionComponent: TextComponent = TextComponent(TextModel())
    val noticeComponent: TextComponent = TextComponent(TextModel())
    val messageInput = LegacyEditComponent(LegacyEditModel())

    val instructionComponent: TextComponent = TextComponent(TextModel())
    // Stays empty until onSetupComponents builds it, and stays empty when deleting a recurring
    // event, since no checkboxes are shown then.
    var optionGroup: CheckboxGroup = CheckboxGroup(emptyList())
    val yesCheckBox = CheckBoxComponent(CheckBoxModel().setChecked())
    val maybeCheckBox = CheckBoxComponent(CheckBoxModel())
    val noCheckBox = CheckBoxComponent(CheckBoxModel())
    val noneCheckBox = CheckBoxComponent(CheckBoxModel())
    val confirmButton = LegacyButtonComponent(LegacyButtonModel())
    val submitButton = LegacyButtonComponent(LegacyButtonModel())
    val secondaryButton = LegacyButtonComponent(LegacyButtonModel())

    val hostOrCreator: Boolean
        get()
        {
            // Deleting a recurring event never offers the NONE group, so this is false there even
            // for the creator.
            if (messageReason == MessageReason.EVENT_DELETE && isRecurring) return false
            // Otherwise the current user qualifies if they created the card or are a host or
            // moderator of the event's space.
            return User.current().isSelf(card.creator) || card.event.spaceTag.isHostOrModerator()
        }

    val selectedOptions: ArrayList<RsvpResponse>
        get()
        {
            val selectedOptions = ArrayList<RsvpResponse>()

            // When deleting a recurring event no checkboxes exist, so the recipients are always
            // YES and MAYBE.
            if (messageReason == MessageReason.EVENT_DELETE && isRecurring)
            {
                selectedOptions.add(RsvpResponse.YES)
                selectedOptions.add(RsvpResponse.MAYBE)
                return selectedOptions
            }

            // Otherwise the order is always YES, MAYBE, NO, then NONE, and NONE counts only if
            // this user may see that checkbox.
            if (yesCheckBox.model.isChecked)
            {
                selectedOptions.add(RsvpResponse.YES)
            }

            if (maybeCheckBox.model.isChecked)
            {
                selectedOptions.add(RsvpResponse.MAYBE)
            }

            if (noCheckBox.model.isChecked)
            {
                selectedOptions.add(RsvpResponse.NO)
            }

            if (hostOrCreator && noneCheckBox.model.isChecked)
            {
                selectedOptions.add(RsvpResponse.NONE)
            }

            return selectedOptions
        }

    override fun onSetupComponents()
    {
        val topMargin: Int = R.dimen.margin_8
        val sideMargin: Int = R.dimen.margin_24

        titleComponent.model
            .configureFor(this)
            .setColorStyle(TitleColorStyle.DEFAULT)
            .setTitle(when (messageReason)
            {
                MessageReason.EVENT_EDIT -> R.string.event_edit_message_title
                MessageReason.EVENT_DELETE -> if (isRecurring) R.string.event_delete_recurring_title else R.string.event_delete_title
                else -> R.string.event_message_title
            })

        titleComponent
            .attachToFragment(this)

        // The side margin goes in the first two slots and the top margin in the last two.
        withBodyMarginsRes(sideMargin, sideMargin, topMargin, topMargin)

        val descriptionText = when(messageReason)
        {
            MessageReason.EVENT_EDIT -> resolveString(R.string.event_message_edit_body)
            MessageReason.EVENT_DELETE -> resolveString(R.string.event_message_delete_body)
            else -> ""
        }

        // Only edit and delete have a description; for STANDARD the text is empty, so nothing is
        // added.
        if (descriptionText.isNotBlank())
        {
            descriptionComponent.model.apply {
                text = descriptionText.toMNString()
                horizontalAnchor = HorizontalAlignment.CENTER
                styleResourceId = R.style.text_section_title
                color = MNColor.textSecondaryColor
                descriptionComponent.withTopMarginRes(R.dimen.spacing_8)
            }

            addBodyComponent(descriptionComponent)
        }

        noticeComponent.model.apply {
            text = MNString.fromStringRes(R.string.event_message_label).withUpperCase()
            styleResourceId = R.style.text_caption_secondary
            color = MNColor.textTertiaryColor
        }

        // With no description above it, the notice gets the larger size_40 top gap instead of
        // spacing_8.
        noticeComponent
            .withTopMarginRes(if (descriptionText.isBlank()) R.dimen.size_40 else R.dimen.spacing_8)

        addBodyComponent(noticeComponent)

        messageInput.setStyle(LegacyEditComponent.Style.FIXED_FIELD_BORDERS)
        messageInput.setInputStyle(LegacyEditComponent.InputStyle.MULTILINE)
        // Every keystroke re-runs updateButtons, because sending a message needs non-blank text.
        messageInput.setTextChangeHandler { updateButtons() }
        messageInput.model.apply {
            // For deletes the hint is formatted with the event title.
            hintText = if (messageReason == MessageReason.EVENT_DELETE)
            {
                resolveString(R.string.event_delete_message_hint, card.event.title)
            }
            else
            {
                resolveString(R.string.event_message_hint)
            }
            inputLimit = AppConfig.getMaximumAnnouncementLength()
            showInputLimit = true
        }

        addBodyComponent(messageInput)

        // Deleting a recurring event has fixed recipients, so a titled button stands in for the
        // recipient checkboxes.
        if (messageReason == MessageReason.EVENT_DELETE && isRecurring)
        {
            confirmButton
                .setStyle(LegacyButtonStyle.FILL_G8_G5)
                .withTopMarginRes(R.dimen.spacing_16)
                .apply()
            {
                model.setTitle(R.string.event_message_all_title)
            }

            addBodyComponent(confirmButton)
        }
        else
        {
            instructionComponent.model.apply {
                text = MNString.fromStringRes(R.string.event_message_recipients_label).withUpperCase()
                styleResourceId = R.style.text_caption_secondary
                color = MNColor.textTertiaryColor
            }

            instructionComponent
                .withTopMarginRes(R.dimen.spacing_16)
                .withBottomMarginRes(R.dimen.spacing_8)

            addBodyComponent(instructionComponent)

            // Preselected answers are applied before configureOption, which clears any option it
            // disables. If NONE is preselected but the space is still unknown, its count is -1, so
            // the box is cleared and stays cleared after the refresh.
            yesCheckBox.model.toggleChecked(preSelectedOptions.contains(RsvpResponse.YES))
            maybeCheckBox.model.toggleChecked(preSelectedOptions.contains(RsvpResponse.MAYBE))
            noCheckBox.model.toggleChecked(preSelectedOptions.contains(RsvpResponse.NO))
            noneCheckBox.model.toggleChecked(preSelectedOptions.contains(RsvpResponse.NONE))

            // addBodyComponent appends, so this call order sets the on-screen order YES, MAYBE,
            // NO, NONE. NONE is configured, and so may start a space refresh, only for hosts or
            // creators.
            configureOption(RsvpResponse.YES, true)
            configureOption(RsvpResponse.MAYBE, true)
            configureOption(RsvpResponse.NO, true)
            if (hostOrCreator)
            {
                configureOption(RsvpResponse.NONE, true)
            }

            val options = ArrayList<CheckBoxComponent>()
            options.add(yesCheckBox)
            options.add(maybeCheckBox)
            options.add(noCheckBox)

            if (hostOrCreator)
            {
                options.add(noneCheckBox)
            }

            // Toggling any box re-checks the buttons.
            optionGroup = CheckboxGroup(options).apply {
                setToggleHandler { updateButtons() }
                setSelectionMode(1)
            }
        }

        submitButton
            .setStyle(LegacyButtonStyle.FILL_SPACE)
            .withTopMarginRes(R.dimen.corner_radius_16)
            .apply()
        {
            model
                .setTitle(when (messageReason)
                {
                    MessageReason.EVENT_EDIT -> R.string.event_update_and_message
                    MessageReason.EVENT_DELETE -> R.string.event_delete_and_message
                    else -> R.string.event_message_send
                })
                .setThemeContext(card.event.spaceTag.theme)
                .markEnabled(optionGroup.hasSelection())
                .setOnClickHandler { model -> submit(true, model) }
        }

        addBodyComponent(submitButton)

        // Edit and delete get a second button that calls submit(false), which sends an empty
        // message.
        if (messageReason != MessageReason.STANDARD)
        {
            secondaryButton
                .setStyle(LegacyButtonStyle.SECONDARY)
                .apply()
            {
                model
                    .setTitle(if (messageReason == MessageReason.EVENT_DELETE) R.string.event_delete_and_notify else R.string.event_update_and_notify)
                    .setThemeContext(card.event.spaceTag.theme)
                    .markEnabled(optionGroup.hasSelection())
                    .setOnClickHandler { model -> submit(false, model) }
            }

            addBodyComponent(secondaryButton)
        }

        // Runs last so that both buttons reflect the initial text and the preselected boxes.
        updateButtons()
    }

    fun updateButtons()
    {
        // An empty group counts as valid, which covers recurring deletes: with no checkboxes, only
        // the text decides.
        val validOptions = optionGroup.size == 0 || optionGroup.hasSelection()

        // The message button needs both non-blank text and a valid selection; the secondary button
        // needs only the selection.
        submitButton.model.markEnabled(messageInput.model.inputText.isNotBlank() && validOptions).markDirty()

        if (messageReason != MessageReason.STANDARD)
        {
            secondaryButton.model.markEnabled(validOptions).markDirty()
        }
    }

    // Builds a label like the response's short text followed by a formatted recipient count. For
    // recurring events no count is shown.
    fun getResponseLabel(response: RsvpResponse) : String
    {
        var label = response.shortDisplayString

        val count = when
        {
            (messageReason == MessageReason.EVENT_DELETE && isRecurring) || isRecurring -> null
            // Real RSVP answers take their count from the event.
            response.isValidRsvp -> getResponseCount(response)
            else ->
            {
                // Any other response uses the members-without-answer count; -1 means the space is
                // not loaded yet, so a refreshing or unknown text is shown instead of a number.
                val unknownCount = getResponseCount(RsvpResponse.NONE)
                if (unknownCount == -1)
                {
                    MNString.fromStringRes(if (refreshing) R.string.event_message_refreshing else R.string.event_rsvp_count_unknown)
                }
                else unknownCount
            }
        }

        if (count != null)
        {
            label = label.append(" ").append(MNString.fromStringRes(R.string.event_recipients_count, count))
        }

        // The label is built as an MNString and resolved against this fragment only at the end.
        return label.get(this)
    }

    // For NONE, the count is the space's members minus all RSVPs, for example 30 members and 12
    // answers give 18; without a loaded space it returns -1.
    fun getResponseCount(response: RsvpResponse): Int
    {
        if (response == RsvpResponse.NONE)
        {
            val space = space
            return if (space != null) space.memberCount - card.event.totalRsvpCount else -1
        }

        return card.event.rsvpCountForResponse(response)
    }

    // Sets the style, label and enabled state of one response's checkbox. showComponent is true on
    // the first setup, which adds the box to the body. It is false on a re-run after the refresh,
    // which only redraws the box that is already there.
    fun configureOption(response: RsvpResponse, showComponent: Boolean)
    {
        val component: CheckBoxComponent
        val label: String
        when (response)
        {
            RsvpResponse.YES ->
            {
                component = yesCheckBox
                label = getResponseLabel(RsvpResponse.YES)
            }
            RsvpResponse.MAYBE ->
            {
                component = maybeCheckBox
                label = getResponseLabel(RsvpResponse.MAYBE)
            }
            RsvpResponse.NO ->
            {
                component = noCheckBox
                label = getResponseLabel(RsvpResponse.NO)
            }
            else ->
            {
                component = noneCheckBox

                // The count of members without a response needs the space's member count
                if (space == null && (messageReason != MessageReason.EVENT_DELETE || !isRecurring) && !isRecurring)
                {
                    // Set before the request so the label built below shows the refreshing text.
                    refreshing = true

                    OwnableSpace.refresh(this, card.event.spaceTag.id,
                        { refreshedSpace ->
                            refreshing = false
                            space = refreshedSpace
                            // Re-runs for the same response with the space now set, so no second
                            // refresh starts; the count, label and enabled state are recomputed
                            // and the box is redrawn rather than added again.
                            configureOption(response, false)
                        },
                        {
                            // On failure the flag drops, so the label switches to the
                            // unknown-count text and the box stays disabled.
                            refreshing = false
                            noneCheckBox.model.setText(getResponseLabel(RsvpResponse.NONE))
                            noneCheckBox.model.markDirty()
                        })
                }

                label = getResponseLabel(RsvpResponse.NONE)
            }
        }

        // A response with no recipients, or with an unknown NONE count of -1, is shown disabled.
        val enabled = getResponseCount(response) > 0

        component.model
            .setColorStyle(CheckBoxModel.ColorStyle.NETWORK)
            .setStyle(CheckBoxModel.Style.CHECK)
            .setTextColorStyle(CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
            .setTextStyleDisabled(!enabled)
            .markEnabled(enabled)
            .setText(label)

        // A disabled option is also unchecked, so selectedOptions cannot include it.
        if (!enabled)
        {
            component.model.toggleChecked(false)
        }

        if (showComponent)
        {
            addBodyComponent(component)
        }
        else
        {
            component.model.markDirty()
        }
    }

    fun submit(submitMessage: Boolean, model: LegacyButtonModel)
    {
        // The button is marked busy first. For STANDARD it is handed to BusyResetCallback; the
        // other branches never reset it here.
        model.markBusy()

        val additionalMessage = when
        {
            // Only the send-message button includes the typed text; the notify button sends an
            // empty message.
            submitMessage -> messageInput.inputText
            else -> ""
        }

        when (messageReason)
        {
            // Nothing is sent for edits
            MessageReason.EVENT_EDIT -> Unit
            MessageReason.EVENT_DELETE ->
            {
                // Deletes go through the card with the instance-only flag and the chosen groups;
                // its second callback pops this popup off the parent's back stack.
                card.deleteWithMessage(
                    this,
                    instanceOnly,
                    selectedOptions,
                    additionalMessage,
                    { },
                    { parentFragmentManager.popBackStack() }
                )
            }
            else ->
            {
                // Standard messages target this event and the card's instance index.
                NetworkPresenter.messageAllEvent(
                    this,
                    card.event.id,
                    card.instanceIndex,
                    selectedOptions,
                    additionalMessage,
                    { NavigationAction(15).run() },
                    BusyResetCallback(model, 5)
                )
            }
        }
    }

    companion object
    {
        // Preselects YES and MAYBE when a caller passes no list.
        val defaultOptions: ArrayList<RsvpResponse> = arrayListOf(RsvpResponse.YES, RsvpResponse.MAYBE)

        @JvmStatic
        @JvmOverloads
        fun create(card: EventCard, instanceOnly: Boolean = false, preSelectedOptions: ArrayList<RsvpResponse> = defaultOptions): EventMessageAllPopup
        {
            val popup = EventMessageAllPopup()
            // Each value, including the Int reason and the Boolean flag, is stored as a
            // Serializable. The getters above read them back under the same keys.
            val arguments = popup.arguments ?: Bundle()
            val values = LinkedHashMap<String, Any>()
            values["card"] = card
            values["instance_only"] = instanceOnly
            values["message_reason"] = MessageReason.STANDARD
            values["preselected_options"] = preSelectedOptions
            for ((key, value) in values)
            {
                arguments.putSerializable(key, value as Serializable)
            }
            popup.arguments = arguments
            return popup
        }

        @JvmStatic
        @JvmOverloads
        fun createForDelete(card: EventCard, instanceOnly: Boolean = false, preSelectedOptions: ArrayList<RsvpResponse> = defaultOptions): EventMessageAllPopup
        {
            val popup = EventMessageAllPopup()
            val arguments = popup.arguments ?: Bundle()
            val values = LinkedHashMap<String, Any>()
            values["card"] = card
            values["instance_only"] = instanceOnly
            // Differs from create only in the reason stored, which switches every mode check above
            // to delete behaviour.
            values["message_reason"] = MessageReason.EVENT_DELETE
            values["preselected_options"] = preSelectedOptions
            for ((key, value) in values)
            {
                arguments.putSerializable(key, value as Serializable)
            }
            popup.arguments = arguments
            return popup
        }
    }
}
