/*
 * Bundles many unrelated one-argument callbacks behind a single function type, picking the body by
 * an opcode fixed when the instance is built. A caller creates one instance per callback with the
 * receiver it needs and passes it wherever a (Any?) -> Any? is accepted. Each invoke then runs
 * that one branch against the receiver and the argument. The branches cover view binding, error
 * forwarding, toolbar scroll handling, deep-link session results, realtime channel subscription,
 * update install and dialog setup; they share no state through the dispatcher, only through the
 * objects they cast and change. The file-level suppression of visibility errors lets branches
 * touch members Kotlin would otherwise reject as not visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch6

import androidx.compose.foundation.lazy.LazyListScope
import coil.disk.DiskLruCache
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.InstallStatus
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.NetworkEventImpl
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.MainTab
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.realtime.RealtimeChannel
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.component.ComposerBarDisabledModel
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.chat.fragments.ThreadConversationDetailFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.emailverification.models.EmailVerificationViewModel
import com.syrino.android.features.emailverification.screens.EmailVerificationFragment
import com.syrino.android.features.events.components.eventlistcard.EventListCardModel
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelCard
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import com.syrino.android.features.reviews.AppReviewHelper
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.search.models.SearchResultArticleModel
import com.syrino.android.features.search.models.SearchResultSpacePageModel
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomTextView
import com.pusher.client.Pusher
import timber.log.Timber
import java.io.IOException
import kotlin.math.abs
import com.syrino.android.app.realtime.constants.PusherSubscriptionType.PRESENCE
import com.syrino.android.app.realtime.constants.PusherSubscriptionType.PRIVATE

/**
 * Routes one call by opcode. Target is the captured receiver and p1 the single argument, and each
 * branch casts both, so a mismatched pair throws ClassCastException. Opcode 6 returns the consumed
 * Float delta and 9 returns its call's result; 25 and 26 throw (library-internal). The rest return Unit, and any opcode
 * outside 0 to 28 falls to the last branch.
 */
class CallbackDispatcher(val target: Any?, val opcode: Int): (Any?) -> Any? {
    /**
     * The opcode never changes after construction, so a given instance takes the same branch on
     * every call; each branch returns on its own and nothing runs after the when.
     */
    override fun invoke(p1: Any?): Any? {
        when (opcode) {
            0 -> {
                (target as EmailVerificationViewModel).processVerificationError(p1 as CommandError)
                return Unit
            }
            1 -> {
                val impl = target as NetworkEventImpl
                val space = p1 as SolmeBex
                // Clears the new-event marker only for spaces other than the one this feature
                // belongs to; for its own parent space the marker is left as it is.
                if (space.id != impl.parentId) {
                    space.eventFeature.clearNewEvents(false)
                }
                return Unit
            }
            2 -> {
                val fragment = target as EmailVerificationFragment
                val error = p1 as CommandError
                // The error goes to the handler held by the fragment rather than being handled
                // here, so replacing that handler changes what every verification error does.
                val onError = fragment.onErrorHandlerArgument
                onError.accept(error)
                return Unit
            }
            3 -> {
                val component = target as SearchResultArticleComponent
                val view = p1 as BadgeView
                // The model must be a SearchResultArticleModel; any other model type on this
                // component throws ClassCastException before the badge is touched.
                val model = component.model as SearchResultArticleModel
                view.setTitle(model.tagTypeData.name)
                return Unit
            }
            4 -> {
                val member = target as MemberData
                val view = p1 as CustomTextView
                // Location text can hold markup, so it is stripped to plain text before it reaches
                // the view.
                view.setText(HtmlUtil.stripHtml(member.location))
                return Unit
            }
            5 -> {
                val component = target as SearchResultSpacePageComponent
                val view = p1 as BadgeView
                // Same binding as the article result, but the model must be a
                // SearchResultSpacePageModel.
                view.setTitle((component.model as SearchResultSpacePageModel).tagTypeData.name)
                return Unit
            }
            6 -> {
                val toolbarState = target as CollapsingToolbarState
                val newDelta = p1 as Float
                // Consume only the part of the scroll that fits between the min and max height
                val delta = if (newDelta < 0f) {
                    // Worked case for a collapse: minHeight 56, height 60 and newDelta -7.4 give
                    // max(-4, -7.4) = -4, so only 4 px are taken and the caller keeps the rest of
                    // the scroll.
                    maxOf(toolbarState.minHeight.toFloat() - toolbarState.height, newDelta)
                } else {
                    // Worked case for an expand: maxHeight 200, height 190 and newDelta 15.7 give
                    // min(10, 15.7) = 10; with height already at maxHeight the result is 0.
                    minOf(toolbarState.maxHeight.toFloat() - toolbarState.height, newDelta)
                }

                // pendingOffset carries the fraction left by earlier calls, e.g. 0.3 + 10 = 10.3;
                // toInt truncates toward zero, so 10.3 gives 10, and -3.6 gives -3 with -0.6 kept.
                val total = toolbarState.pendingOffset + delta
                val wholePixels = total.toInt()
                // A total of exactly zero changes nothing. A nonzero total under one pixel writes
                // height back unchanged and keeps the fraction, so small scrolls add up until they
                // reach a whole pixel.
                if (abs(total) > 0f) {
                    toolbarState.animatedHeight.intValue = toolbarState.height + wholePixels
                    // Keep the fractional remainder for the next scroll
                    toolbarState.pendingOffset = total - wholePixels
                }

                // The clamped delta, not the rounded pixel count, is reported as consumed, so the
                // caller's scroll accounting matches the range the toolbar could still move.
                return delta
            }
            7 -> {
                val tab = target as MainTab
                val bottomNavigationTab = p1 as BottomNavigationTab
                // The flag makes this one-shot: it is cleared even when no main fragment exists,
                // so later selections do not show the home nav again until something sets the
                // flag.
                if (tab.shouldShowHomeNavOnSelection) {
                    FragmentNavigator.getMainFragment()?.showHomeNav()
                    tab.shouldShowHomeNavOnSelection = false
                }
                return Unit
            }
            8 -> {
                val dialog = target as UsersReactionsDialog
                val scope = p1 as LazyListScope
                // The item count is read once when the list content is built; each index is
                // rendered by the dialog's own list item.
                scope.items(
                    dialog.viewModel.usersReactionsPageableModel.count,
                    itemContent = { index ->
                        dialog.usersReactionsListItem(index)
                    }
                )
                return Unit
            }
            9 -> {
                // Returns whatever the reaction update produces instead of Unit, with the
                // conversation passed in as the object to update.
                return Conversation.onReactionsUpdated(target as Conversation, p1 as UpdatedReactionsData)
            }
            10 -> {
                val type = target as SpaceMembersFragment.MemberListType?
                val fragment = p1 as SpaceMembersFragment
                // A null list type leaves the fragment on its current tab.
                if (type != null) {
                    fragment.switchToTab(type)
                }
                return Unit
            }
            11 -> {
                val fragment = target as MainContainerFragment
                val onScreenChangeListener = p1 as Boolean
                // The review prompt is considered only when the flag is false and the fragment
                // still has an activity; a detached fragment skips it.
                if (!onScreenChangeListener) fragment.activity?.let { AppReviewHelper.showPromptForReviewIfNecessary(it) }
                return Unit
            }
            12 -> {
                val command = target as NavigateToSpace
                val error = p1 as CommandError
                // Command failures go to the consumer the navigation command was created with.
                command.onError.accept(error)
                return Unit
            }
            13 -> {
                val command = target as NavigateToTableOfContents
                val error = p1 as CommandError
                command.onError.accept(error)
                // Same forwarding as the space command, for the table-of-contents command.
                return Unit
            }
            14 -> {
                val cardModel = target as EventCard
                val model = p1 as EventListCardModel
                // The analytics event is sent before navigation starts, so it is recorded even if
                // opening the selected card throws.
                LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_detail")
                ContentController.selectCard(cardModel).go()
                return Unit
            }
            15 -> {
                val selectionModel = target as DrilldownSelectionModel<*>
                val scope = p1 as LazyListScope
                // Adds a single lazy item whose content is supplied by the selection model.
                scope.item(content = {
                    selectionModel.extensibleItemContent()
                }
                )
                return Unit
            }
            16 -> {
                val fragment = target as SettingsRootFragment
                // Every call tells the settings screen that a private chat setting was toggled.
                fragment.onPrivateChatEventToggled()
                return Unit
            }
            17 -> {
                val customField = target as CustomField
                // The string argument becomes the current user's value for this text custom field.
                User.current().updateTextCustomField(customField, p1 as String)
                return Unit
            }
            18 -> {
                val appUpdateManager = target as AppUpdateManager
                val updateInfo = p1 as AppUpdateInfo
                // Only a finished download is installed; Play Core's completeUpdate applies the
                // downloaded update and restarts the app, and every other install status leaves
                // things as they are.
                if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    appUpdateManager.completeUpdate()
                }
                return Unit
            }
            19 -> {
                val fragment = target as PairConversationDetailFragment
                val privateChatEvent = p1 as PrivateChatEvent
                // Only a member toggle changes the stored flag, but the private chat view is
                // refreshed for every private chat event.
                if (privateChatEvent is ToggleMemberPrivateChatEvent) {
                    fragment.conversation.updatePrivateChatUserFlag(privateChatEvent.userId, privateChatEvent.memberPrivateChatEnabled)
                }
                fragment.refreshPrivateChat()
                return Unit
            }
            20 -> {
                val fragment = target as ThreadConversationDetailFragment
                val privateChatEvent = p1 as PrivateChatEvent
                // Only member toggles change the stored flag, and that happens first so the
                // disabled bar and the composer below are both driven by the updated
                // isPrivateChatDisabledInRoot value and switch together.
                if (privateChatEvent is ToggleMemberPrivateChatEvent) {
                    fragment.conversation.updatePrivateChatUserFlag(privateChatEvent.userId, privateChatEvent.memberPrivateChatEnabled)
                }
                (fragment.composerBarDisabled.model as ComposerBarDisabledModel).toggleVisible(fragment.conversation.isPrivateChatDisabledInRoot)
                (fragment.composer.model as ComposerBarModel).toggleGone(fragment.conversation.isPrivateChatDisabledInRoot)
                return Unit
            }
            21 -> {
                val fragment = target as BaseSpaceFeedFragment
                val avatarBarModel = p1 as AvatarBarModel
                // Forwards to the feed's see-more handling.
                fragment.onSeeMoreClicked()
                return Unit
            }
            22 -> {
                val diskLruCache = target as DiskLruCache
                val iOException = p1 as IOException
                // The journal writer of coil's disk cache failed: the journal is marked as
                // having errors, so it is rebuilt.
                diskLruCache.hasJournalErrors = true
                return Unit
            }
            23 -> {
                val deeplinkContext = target as DeepLinkContext
                val session = p1 as AppSessionResult
                // The MUAT parameter is cleared before the session result is examined, so it is
                // removed on success and failure alike.
                if (deeplinkContext.hasMuatParam()) {
                    Timber.d("MUAT processed from Deep Link. Removing.")
                    deeplinkContext.clearMuat()
                }

                when {
                    // Three outcomes: a working session, a failed session whose target network is
                    // already current, or a failed session for any other network.
                    session.isSuccess -> {
                        Timber.d("Successfully activated session. Performing Network Load...")
                        // On success the link state becomes BUSY_DEFERRED and the external
                        // onboarding flow is told to finish.
                        DeepLinkManager.setDeepLinkState(DeepLinkState.BUSY_DEFERRED)
                        deeplinkContext.signalSuccess()
                        ExternalOnboarding.navigator.beginCompletion()
                    }
                    Network.isCurrent(deeplinkContext.networkId) -> {
                        Timber.d("Could not activate session, but target network is the current Network. Continuing...")
                        DeepLinkManager.setDeepLinkState(DeepLinkState.READY)

                        // While external onboarding runs, the deferred link is left alone;
                        // otherwise it is handled now with a consumer that ignores the result.
                        if (!ExternalOnboarding.isActive()) {
                            DeepLinkManager.handleDeferredLink(
                                MNConsumer { },
                                false,
                                false
                            )
                        }
                    }
                    else -> {
                        Timber.d("Could not activate session on single-tenant app. We should already be in the sign up flow in external onboarding...")
                        val credentials = ExternalOnboarding.userCredentials

                        credentials.apply {
                            // Invite data, when present, fills the sign-up credentials; without it
                            // every field is reset, so details from an earlier invite do not stay
                            // in the credentials.
                            if (!deeplinkContext.inviteData.isEmpty()) {
                                setFirstName(deeplinkContext.inviteData.recipientFirstName)
                                setLastName(deeplinkContext.inviteData.recipientLastName)
                                setEmail(deeplinkContext.inviteData.recipientEmail)
                                setInviteToken(deeplinkContext.inviteData.inviteToken)
                                setInvitedUserRole(deeplinkContext.inviteData.role)
                                setSkipNetworkPayment(deeplinkContext.inviteData.skipNetworkPayment)
                            }
                            else {
                                setFirstName("")
                                setLastName("")
                                setEmail("")
                                setInviteToken("")
                                setInvitedUserRole(null)
                                setSkipNetworkPayment(false)
                            }
                        }

                        // A link that needs no session runs at once and the stored link is
                        // dropped. Otherwise success is signalled, and the stored link is dropped
                        // only when it can be opened in the browser instead; if not, it stays
                        // stored.
                        if (!deeplinkContext.requiresUserSession()) {
                            deeplinkContext.invokeHandler()
                            DeepLinkManager.clearDeferredLink()
                        }
                        else {
                            deeplinkContext.signalSuccess()
                            if (deeplinkContext.canLaunchDeepLinkInBrowser()) {
                                deeplinkContext.launchInBrowser()
                                DeepLinkManager.clearDeferredLink()
                            }
                        }
                    }
                }
                return Unit
            }
            24 -> {
                val component = target as PelnoRelComponent
                val event = p1 as PrivateChatEvent
                val allUsers = (component.model.cardModel as PelnoRelCard).users
                // With no users on the card nothing is updated, not even the selected avatar.
                if (allUsers.isNotEmpty()) {
                    // The selected member comes from the avatar's tag; a tag of any type other
                    // than MemberData throws ClassCastException.
                    val currentSelectedMember = component.selectedAvatar?.tag as MemberData?

                    if (event is ToggleMemberPrivateChatEvent) {
                        // A missing user or a missing feature set makes the safe calls skip the
                        // change without error.
                        val modifiedMember = allUsers.find { it.id == event.userId }

                        modifiedMember
                            ?.enabledFeatures
                            ?.apply {
                                privateChat = event.memberPrivateChatEnabled
                            }

                        // The tag object is updated on its own as well, so the selected avatar
                        // reflects the new flag even when it is not the same instance found in the
                        // list.
                        if (currentSelectedMember != null && currentSelectedMember.id == event.userId) {
                            currentSelectedMember.enabledFeatures.privateChat = event.memberPrivateChatEnabled
                        }
                    }

                    // The avatar state is redrawn for every event, toggle or not, as long as an
                    // avatar is selected.
                    if (currentSelectedMember != null && component.selectedAvatar != null) {
                        component.updateAvatarState(currentSelectedMember, component.selectedAvatar!!)
                    }
                }
                return Unit
            }
            // Intercom's own synthetic lambdas (CardWebView.a, OverlayPresenter.b) have no public API.
            25 -> throw UnsupportedOperationException("library-internal branch: CardWebView.a")
            26 -> throw UnsupportedOperationException("library-internal branch: OverlayPresenter.b")
            27 -> {
                val channel = target as RealtimeChannel
                val pusher = p1 as Pusher
                try {
                    // PRIVATE and PRESENCE channels use different Pusher subscribe calls; in both,
                    // the RealtimeChannel itself is passed as the listener for its event names,
                    // and the returned channel is attached back to it.
                    when (channel.subscriptionType) {
                        PRIVATE -> {
                            Timber.d("Registering PRIVATE Channel: " + channel.channelName)
                            val channelInstance = pusher.subscribePrivate(channel.channelName, channel, *channel.eventNames)!!
                            channel.attachChannelInstance(channelInstance)
                        }
                        PRESENCE -> {
                            Timber.d("Registering PRESENCE Channel: " + channel.channelName)
                            val channelInstance = pusher.subscribePresence(channel.channelName, channel, *channel.eventNames)!!
                            channel.attachChannelInstance(channelInstance)
                        }
                    }
                }
                catch (e: IllegalArgumentException) {
                    // An IllegalArgumentException from subscribing is only logged; the channel is
                    // then left without an attached instance and the branch still returns Unit.
                    Timber.e(e, "Registering Failed! Channel: " + channel.channelName)
                }
                return Unit
            }
            28 -> {
                val fragment = target as LiveBroadcastFragment
                val smallDialogBuilder = p1 as SmallDialogBuilder
                // The confirm dialog offers cancel first with no action, then an exit choice that
                // ends the broadcast only when picked.
                smallDialogBuilder.withTitle(R.string.live_broadcast_button)
                smallDialogBuilder.withGutters(ActionWithTitle(R.string.cancel),
                    ActionWithTitle(R.string.exit_live_broadcast) {
                        fragment.onBroadcastEndConfirmed()
                    })
                return Unit
            }
            else -> {
                // Reached by every opcode not matched above, including negative ones; the dialog
                // runs the given action only when its second choice is picked.
                val action = target as MNAction
                val smallDialogBuilder = p1 as SmallDialogBuilder
                smallDialogBuilder.withTitle(R.string.select_action_title)
                smallDialogBuilder.withGutters(
                    ActionWithTitle(
                        R.string.cancel
                    ), ActionWithTitle(R.string.exit_live_broadcast, action)
                )
                return Unit
            }
        }
    }
}
