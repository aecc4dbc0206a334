/*
 * Packs a pending action into an object holding two untyped operands and an integer kind, so it
 * can be passed around as a no-argument function and run later. Calling invoke switches on kind,
 * casts first and second to the types that branch expects, and performs one step on profile, chat,
 * drawer, embed, onboarding or navigation objects. Callers must pair each kind with operands of
 * the matching types. A mismatch is not caught when the object is built and only fails with
 * ClassCastException when invoke runs. Most branches return Unit, while some hand back what they
 * build, such as an adapter, a HighlightedHashtags instance or a fragment.
 */
package app.actions

import android.content.Context
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import app.handlers.EmbedTokenLauncher
import app.handlers.SendVerificationEmailTask
import app.handlers.ShareEmailConsentAction
import app.billing.CheckboxSelectionCallback
import app.callbacks2.ShareConfirmAction
import drawer.compose.NavigationDrawerAction
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.commands.NavigateToCreateSolmeBex
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.json.space.CustomLinkData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.empty
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.badges.components.models.BadgeListItemModel
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.ChatMessageReplyData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.drawer.pages.SideEffect
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.midetec.api.SolmeBexCollection
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.gamification.managers.GiftTransactionsPageableModel
import com.syrino.android.features.hashtags.models.HashtabModel
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.profile.models.GeneratedAboutMeState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.ScrollTargetState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.models.TextFieldValues
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.webui.EmbedProvider
import com.syrino.android.features.webui.data.EmbedSsoTokenData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownItemAdapter
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Deferred action on [first] and [second], selected by [kind].
 */
class ActionInvoker(
    val first: Any?,
    val second: Any?,
    val kind: Int
) : () -> Any? {

    /**
     * Builds the kind 18 action from a drawer model and a collection, with the same operand order
     * that branch casts to.
     */
    constructor(
        model: NavigationDrawerViewModel,
        collection: SolmeBexCollection,
        ignored: Long
    ) : this(model, collection, kind = 18)

    /**
     * Kinds 0 to 28 each have their own branch. Any other value, including a negative one, reaches
     * the final else, which expects a String title and a MainContainerFragment.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val model = first as YourProfileFragmentModel
            val person = second as Person
            // The same steps as a successful fetchPerson: supplemental data loads, then the person
            // is shown.
            model.loadSupplementalData(person)
            model.personState = PersonState.Success(person, {})
            Unit
        }

        1 -> {
            val list = first as DropdownComponent<Any?>
            val model = second as DropdownModel<Any?>
            // Returns a new adapter built from the dropdown's root view context and the model's
            // entries. Nothing is attached here, so the caller must use the returned value.
            DropdownItemAdapter(list, list.rootView.context, model.entries)
        }

        2 -> {
            // On success the token from EmbedSsoTokenData goes to the callback. On failure the
            // error is logged and the callback still runs, but with an empty string, so it is
            // invoked on both paths.
            when (val result = first as SimpleResult<*, *>) {
                is SimpleResult.Success -> (second as (String) -> Unit).invoke((result.data as EmbedSsoTokenData).token)
                is SimpleResult.Failure -> {
                    Timber.w("Failed to get embed SSO token: %s", (result.error as CommandError).message)
                    (second as (String) -> Unit).invoke(String.empty())
                }
            }
        }

        3 -> {
            val html = first as HtmlComponent
            val model = second as ShareEmailConsentAction
            // The task is started inside the component's lifecycle scope, so it is tied to that
            // component's lifecycle rather than run inline.
            html.lifecycleScope.launch { SendVerificationEmailTask(html, model) }
            Unit
        }

        4 -> {
            val model = first as EmbedProvider
            val onConsentLoaded = second as EmbedTokenLauncher
            // Logs the rejection with the provider name as the object id before the empty token is
            // delivered and consent is set to false.
            ClickAnalyticsEventModel(
                ClickEvent.REJECTED_SHARE_EMAIL_WITH_EMBED,
                eventName = ClickEvent.REJECTED_SHARE_EMAIL_WITH_EMBED.clickEventName,
                objectType = ObjectType.EMBED,
                objectId = model.name
            ).logEvent()
            onConsentLoaded.invoke(String.empty())
            model.onConsent(false)
            Unit
        }

        5 -> {
            val model = first as ProfileEditFragmentModel
            // Only a Success result is accepted here; passing a Failure makes the cast throw.
            val data = (second as SimpleResult.Success<*>).data as AboutMeQuestions
            // The id returned by showFragmentForResult is kept on the model so that it stays
            // available after the suggestion screen is shown.
            model.aboutMeQuestionsRequestId = FragmentNavigator.showFragmentForResult(
                AboutMeSuggestionFragment.create(data)
            )
            Unit
        }

        6 -> {
            val model = first as ProfileEditFragmentModel
            val state = second as MutableState<*>
            // Rebuilds the success state from User.current(), keeps the scroll target currently
            // held in state, and seeds the about-me field with the user's introduction text. The
            // callbacks route edits, clears, location edits and question fetches back to the same
            // model.
            model.userState = (
                UserState.Success(
                    User.current(),
                    { model.onCustomFieldEditClicked(it) },
                    { model.onCustomFieldClearClicked(it) },
                    { model.onLocationEditClicked() },
                    state.value as ScrollTargetState,
                    GeneratedAboutMeState.Default(
                        { model.fetchAboutMeQuestions() }
                    ),
                    TextFieldValues(aboutMeTextFieldValue = TextFieldState(User.current().introductionText))
                )
            )
            Unit
        }

        7 -> {
            val ctx = first as Context
            val comment = second as Comment
            Timber.d("Share Comment Selected...")
            DialogUtil.showShareConfirmationDialog(ctx, comment)
            Unit
        }

        8 -> {
            val ctx = first as Context
            val card = second as PostCard
            // Two ShareConfirmAction instances for the same context and card differ only by their
            // last argument, and both are passed to the dialog.
            DialogUtil.showSingleVsAllInstanceDialog(
                7,
                true,
                ShareConfirmAction(ctx, card, 0),
                ShareConfirmAction(ctx, card, 1)
            )
            Unit
        }

        9 -> {
            // Applies the stored callback to the badge held in second.
            val fn = first as (BadgeListItemModel) -> Unit
            fn.invoke(second as BadgeListItemModel)
            Unit
        }

        10 -> {
            val host = first as SolmeBexFragment
            val feature = second as OwnableSpaceFeature

            // Finds the position of the first enabled feature equal to the requested one. For
            // example, with features A, B and C and feature B, index is 1. A feature that is not
            // present gives -1.
            val index = host.primarySpaceContext.features
                .indexOfFirst { it.toOwnableSpaceFeature() == feature }

            if (index >= 0) {
                // A different tab is selected and the selection is marked with true. When the tab
                // is already selected, the pending action for that position is run directly
                // instead.
                if (index != host.tabLayout.model.selectedTabIndex) {
                    Timber.d("Setting feature '$feature' as selected!")
                    host.tabLayout.model.setSelectedTab(index, true)
                } else {
                    Timber.d("Feature '$feature' is already selected!")
                    host.adapter.runPendingAction(index)
                }
            } else {
                Timber.d("Couldn't switch to feature '$feature', it may not be enabled!")
            }
            Unit
        }

        11 -> {
            val host = first as SolmeBexFragment
            val space = second as LiveSpace
            host.spaceHeader.model.setOnlineLiveSpace(space)
            // Marks the header dirty after the live space is set, so the new value is not left
            // unmarked.
            host.spaceHeader.model.markDirty()
            Unit
        }

        12 -> {
            val dialog = first as SmallDialogScope
            val isSubmitting = second as MutableState<Boolean>
            // Clears the submitting flag before dismissing, so the flag is false once the dialog
            // is gone.
            isSubmitting.value = false
            dialog.dismiss()
            Unit
        }

        13 -> {
            val model = first as GiftTransactionsPageableModel
            val payoutPending = second as MutableState<Boolean>
            // Marks the payout as pending for the length of the refresh. The completion callback
            // clears the flag whatever Boolean it receives.
            payoutPending.value = true
            model.refresh { _: Boolean -> payoutPending.value = false }
            Unit
        }

        14 -> {
            val data = first as InviteRequestUpdateData
            val model = second as BaseExternalOnboardingComponentFragmentModel
            // Only the exact strings approved and rejected trigger model calls. Any other status,
            // including a change in case, is only logged as a warning.
            when (data.status) {
                "approved" -> {
                    Timber.d("Invite Request Realtime Update: Approved!")
                    model.onInviteRequestAccepted(data)
                }

                "rejected" -> {
                    Timber.d("Invite Request Realtime Update: Rejected!")
                    model.onInviteRequestRejected()
                }

                else -> Timber.w(
                    "Unexpected Realtime Status for Invite Request: ${data.status}"
                )
            }
            Unit
        }

        15 -> {
            val handler = first as CheckboxSelectionCallback
            val userData = second as UserData
            // Passes the new user token and the full user data to the handler through
            // MNCallback.safeInvoke.
            MNCallback.safeInvoke(handler, userData.newUserToken, userData)
            Unit
        }

        16 -> {
            val model = first as ExternalSignUpFragmentModel
            val input = second as SubscriptionHandler
            // Stores the password text, read from the input model with the given handler, before
            // requesting a rating, so the stored value matches the text being rated. The rating
            // action passed in does nothing.
            model.lastValidatedPassword = model.passwordModel.inputText.get(input)
            model.requestPasswordRating(MNAction { })
            Unit
        }

        17 -> {
            val fn = first as (QuickCreateItemType) -> Unit
            // Applies the stored callback to the quick-create type held in second.
            fn.invoke(second as QuickCreateItemType)
            Unit
        }

        18 -> {
            val model = first as NavigationDrawerViewModel
            val collection = second as SolmeBexCollection
            // The navigation command's completion sends CollectionsUpdated back to the same model
            // once creation finishes.
            model.execute(
                NavigateToCreateSolmeBex(collection) {
                    model.send(NavigationDrawerAction.CollectionsUpdated)
                }
            )
            Unit
        }

        19 -> {
            val model = first as NavigationDrawerViewModel
            val link = second as CustomLinkData
            // This replaces any pending side effect. Once the link is opened the side effect is
            // cleared.
            model._sideEffect.value = SideEffect.ShowCustomLink(link.url) {
                model._sideEffect.value = null
            }
            Unit
        }

        20 -> {
            val effect = first as SideEffect?
            val model = second as NavigationDrawerViewModel
            // Replaces the current side effect with effect; a null effect clears it.
            model._sideEffect.update { effect }
            Unit
        }

        21 -> {
            val useCase = first as GetHighlightedHashtagsUseCase
            val model = second as HashtabModel
            // The paginator's page size comes from AppConfig, and the list is scoped to the space
            // of the given model.
            HighlightedHashtags(
                PagePaginator(AppConfig.getHighlightedHashtagPageSize()),
                useCase
            ).apply {
                this.spaceId = model.space.id
            }
        }

        22 -> {
            val model = first as Conversation
            val message = second as ChatMessageData
            // When an emoji is picked, it is first added to recent reactions and then applied to
            // the message.
            EmojiPickerDialog(
                { unicode ->
                    model.addToMyRecentReactions(unicode)
                    model.onReactedToMessage(message, unicode)
                }
            ).show()
            Unit
        }

        23 -> {
            val profilePager = first as ((Long) -> Unit)?
            val message = second as ChatMessageData
            // A null callback makes this a no-op. Otherwise it receives the id of the user who
            // sent the message.
            profilePager?.invoke(message.user.id)
            Unit
        }

        24 -> {
            val onSelected = first as (Any?) -> Unit
            // The callback accepts Any?, but second is still cast to BottomNavigationTab, so a
            // value that is not a tab throws here.
            onSelected.invoke(second as BottomNavigationTab)
            Unit
        }

        // Kinds 25 to 28 forward realtime chat events to Conversation's static handlers. Their
        // operand order differs: kind 26 takes the reply data first and the conversation second.
        25 -> Conversation.onTypingEvent(first as Conversation, second as TypingEventData)
        26 -> Conversation.onReplyUpdated(first as ChatMessageReplyData, second as Conversation)
        27 -> Conversation.onMessageRemoved(first as Conversation, second as ChatRemovedData)
        28 -> Conversation.onNewMessage(first as Conversation, second as ChatMessagePayload)

        else -> {
            val title = first as String
            val container = second as MainContainerFragment
            // Creates the events screen for the current network with the given title, shows it in
            // the container and returns the created fragment.
            val created = EventsFragment.create(Network.current(), title)
            container.showFragment(created)
            created
        }
    }
}
