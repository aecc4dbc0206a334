/*
 * Routes clicks for many unrelated screens through one View.OnClickListener. The constructor fixes
 * a target, an argument and an integer kind, and onClick casts the target and argument to the
 * types that kind expects before running that case's handler. Any kind outside 0 to 19 falls
 * through to the tag case. The casts are unchecked, so a router built with a kind that does not
 * match its objects fails with ClassCastException only when the view is clicked. The file-level
 * suppression lets the code use members that Kotlin would otherwise reject as not visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.touch

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ScrollView
import androidx.emoji2.emojipicker.EmojiView
import androidx.emoji2.emojipicker.EmojiViewHolder
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.MenuOptionData
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.MemberMention
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.extensions.isInstanceOf
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuModel
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.TagModel
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComponent
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.peopleexplorer.components.AvatarDetailComponent
import com.syrino.android.features.peopleexplorer.components.AvatarDetailModel
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponent
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComponentModel
import com.syrino.android.features.peopleexplorer.components.PeopleGraphComponent
import com.syrino.android.features.profile.screens.AboutMeFetchCoroutine
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.BadgeListComponent
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterItem
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.overlays.tips.TipWithButton
import com.syrino.android.ui.views.AsyncShapeableImageView
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomEditText
import app.dispatch2.MiscAction
import app.talrinor.ui.ChecklistItemCallback
import app.avatar2.AvatarInviteConsumer
import app.dialog.DialogItemClickListener
import dev.pinkroom.walletconnectkit.WalletConnectButton
import dev.pinkroom.walletconnectkit.WalletConnectKit
import kotlinx.coroutines.launch
import timber.log.Timber

// Click listener shared by many views; [kind] selects which handler runs on [target] and [argument].
internal class ClickRouter(
    private val target: Any?,
    private val argument: Any?,
    private val kind: Int,
) : View.OnClickListener {
    /**
     * The clicked view is used only by kinds 8, 9 and 14. Kinds 8 and 14 cast it, so for them it
     * must be non-null and of the expected view type.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val component = target as PollMultipleChoiceComponent
                val choice = argument as ChoiceData
                // While the model is busy the click is dropped. A null handler also makes the
                // click a no-op.
                if (!component.model.isBusy) {
                    component.onChoiceClickHandler?.accept(component, choice)
                }
            }
            1 -> {
                val fragment = target as LegacyBaseTabbedParentFragment
                val badgeView = argument as BadgeView?
                val builder = SmallDialogBuilder()
                val tabs = fragment.childTabs
                // One dialog action per tab, carrying its index; a missing tab, or one with no
                // title, gets an empty label.
                for (index in 0 until tabs.size) {
                    val title = tabs.get(index)?.title ?: ""
                    // Each listener gets the fragment, the tab index and the badge view, which may
                    // be null. The last argument is 0 here and 1 in the members case.
                    builder.addAction(ActionWithTitle(title, DialogItemClickListener(fragment, index, badgeView, 0)))
                }
                // The dialog is shown only after every tab's action has been added, so it opens
                // with the full list.
                builder.show()
            }
            2 -> {
                val fragment = target as SpaceMembersFragment
                val badgeView = argument as BadgeView?
                val builder = SmallDialogBuilder()
                for (index in 0 until fragment.tabs.size) {
                    // Unlike the case above, this reads each tab and its title directly, with no
                    // fallback to an empty label.
                    val title = fragment.tabs[index].title
                    builder.addAction(ActionWithTitle(title, DialogItemClickListener(fragment, index, badgeView, 1)))
                }
                builder.show()
            }
            3 -> {
                val component = target as BadgeListComponent
                val badge = argument as BadgeModel
                // A disabled badge list ignores clicks. A null handler also makes the click a
                // no-op.
                if (component.badgeListModel.isEnabled) {
                    component.badgeListModel.onBadgeClickHandler?.accept(badge)
                }
            }
            4 -> {
                val tip = target as TipWithButton
                val action = argument as MNAction
                // The tip is dismissed before the action runs, so it closes even if the action
                // opens something else. safeInvoke wraps the call.
                tip.dismiss()
                MNCallback.safeInvoke(action)
            }
            5 -> {
                val item = target as BadgeGutterItem
                val badge = argument as BadgeModel
                // Clicks on a disabled gutter are dropped.
                if ((item.model as BadgeGutterModel).isEnabled) {
                    (item.model as BadgeGutterModel).signalBadgeClick(badge)
                }
            }
            6 -> {
                val adapter = target as AdvertisementCardAdapter
                val prompt = argument as PromptData
                // The prompt set is marked as handling only when the card has several prompts. A
                // single-prompt card skips this step.
                if (adapter.card.hasMultiplePrompts()) {
                    adapter.card.promptSet.markPromptAsHandling()
                }
                // The ad click is recorded before the deep link is handled, so the analytics event
                // goes out even if navigation leaves the screen.
                LegacyAnalytics.sendAdClickEvent(prompt.advertisementId, MiscAction(16))
                DeepLinkManager.handleLink(prompt.link, true, true, true)
            }
            7 -> {
                // Stands for EmojiPickerPopupBidirectionalDesign's direction flip and row rebuild, a
                // popup that emoji2-emojipicker 1.4.0 lacks; the popup view is redrawn instead.
                (target as View).invalidate()
            }
            8 -> {
                val holder = target as EmojiViewHolder
                val clickedEmojiView = argument as View
                val emoji = (view as EmojiView).emoji.toString()
                // Stands for the holder's hidden picked listeners (c, b), sticky variant update (a) and
                // popup controller dismiss: rebinding the emoji and clicking the holder's EmojiView
                // runs its picked listener through the public API.
                holder.bindEmoji(emoji)
                holder.itemView.performClick()
                // Sent after the pick, so the hover event lands on the view that is still on screen.
                clickedEmojiView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
            }
            9 -> {
                val snackbar = target as Snackbar
                val listener = argument as View.OnClickListener
                // The caller's listener runs first, and only then is the bar dismissed.
                // DISMISS_EVENT_ACTION lets the bar's callbacks tell this dismissal apart from a
                // timeout or a swipe.
                listener.onClick(view)
                snackbar.dispatchDismiss(BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION)
            }
            10 -> {
                val fragment = target as AddIntroFragment
                val getAboutMeQuestions = argument as GetAboutMeQuestionsImpl
                val aiGeneratorButton = fragment.binding.aiGeneratorButton
                // The spinner is turned on before the fetch is launched, so the button shows
                // progress at once. The work runs in the fragment's lifecycleScope, which cancels
                // it when that lifecycle is destroyed.
                aiGeneratorButton.showSpinner(true)
                fragment.lifecycleScope.launch {
                    AboutMeFetchCoroutine(fragment, getAboutMeQuestions, aiGeneratorButton)
                }
            }
            11 -> {
                val adapter = target as MentionMemberAdapter
                val mention = argument as MemberMention
                // The selected member's full name is logged at debug level, then passed to the
                // adapter's mention callback through safeInvoke.
                Timber.d("Selected At-Mention: %s", mention.fullName)
                MNCallback.safeInvoke(adapter.onMentionSelected, mention)
            }
            12 -> {
                val editText = target as CustomEditText
                val component = argument as ComposerComponent
                // Suggestions refresh unless the edit text's valid query token equals the draft's
                // stored suggestionsQuery. For example, with a token "jo" and a stored query "jo"
                // nothing happens, while a stored "j" triggers a refresh. A null token always
                // refreshes.
                val queryToken = editText.queryTokenIfValid
                if (queryToken != null) {
                    if (queryToken != (component.model as ComposerComponentModel).draftPost.suggestionsQuery) {
                        component.refreshSuggestions()
                    }
                } else {
                    component.refreshSuggestions()
                }
            }
            13 -> {
                val component = target as ComposerToolbarOptionMenuComponent
                val option = argument as MenuOptionData
                (component.model as ComposerToolbarOptionMenuModel).onEventOptionClick?.accept(option.eventName)
                if (component.model.resetMenuOnEventClick) {
                    // If defaultMenuIndex has no child, getChildAt returns null and the menu is
                    // left as it is.
                    val childAt = component.binding.menuViewAnimator.getChildAt(component.defaultMenuIndex)
                    if (childAt != null) {
                        // A scrolling default page is returned to the top, so it reopens from its
                        // start.
                        if (childAt.isInstanceOf(ScrollView::class)) {
                            childAt.scrollTo(0, 0)
                        }
                        // Both animations are cleared before switching, so the jump back to the
                        // default menu is instant rather than animated.
                        component.binding.menuViewAnimator.setInAnimation(null)
                        component.binding.menuViewAnimator.setOutAnimation(null)
                        component.binding.menuViewAnimator.setDisplayedChild(component.defaultMenuIndex)
                    }
                }
            }
            14 -> {
                val component = target as PelnoRelComponent
                val member = argument as MemberData
                // The selected member and the clicked image are handed to the component.
                component.selectAvatar(member, view as AsyncShapeableImageView)
            }
            15 -> {
                val walletConnectKit = target as WalletConnectKit
                val button = argument as WalletConnectButton
                // Any stored session is removed first, so each click starts createSession from a
                // clean state bound to this button.
                if (walletConnectKit.isSessionStored) {
                    walletConnectKit.removeSession()
                }
                walletConnectKit.createSession(button)
            }
            16 -> {
                val debouncer = target as MNDebouncer
                val component = argument as ChecklistItemComponent<*, *>
                // The checklist callback is wrapped by the debouncer's lockableAction and run
                // immediately, so repeat clicks pass through the debouncer's lock.
                debouncer.lockableAction(ChecklistItemCallback(component, 1)).run()
            }
            17 -> {
                val binding = target as ComponentAvatarDetailBinding
                val component = argument as AvatarDetailComponent
                // The invite button shows a spinner while the referral link for the model's owning
                // space is requested. The two AvatarInviteConsumer instances share the binding and
                // differ only in their integer, 2 and 0.
                binding.inviteButton.showSpinner()
                NetworkPresenter.getReferralLink(
                    component,
                    (component.model as AvatarDetailModel).owningSpace.id,
                    AvatarInviteConsumer(binding, 2),
                    AvatarInviteConsumer(binding, 0)
                )
                (component.model as AvatarDetailModel).inviteButtonShareAnalyticsEventModel?.logEvent()
            }
            18 -> {
                val model = target as PeopleExplorerComponentModel
                val component = argument as PeopleExplorerComponent
                // A blank MemberData flagged as an invite placeholder becomes the selected avatar.
                // The click event is logged before the selection changes. The model is marked
                // dirty only after the placeholder is set.
                val placeholder = MemberData()
                placeholder.isInvitePlaceholder = true
                val event = ClickEvent.MEMBERS_EXPLORE_PLACEHOLDER
                component.buildClickEvent(event, ObjectType.BUTTON, event.clickEventName).logEvent()
                model.setSelectedAvatar(placeholder)
                model.markDirty()
            }
            19 -> {
                val member = target as MemberData
                val component = argument as PeopleGraphComponent
                // Clicking the current user's own node does nothing. For any other member, the
                // selection is stored, the model is marked dirty, and the click event is logged
                // with that member's id, read back from selectedPerson.
                if (!member.isCurrentUser) {
                    component.model.selectedPerson = member
                    component.model.markDirty()
                    component.buildClickEvent(
                        ClickEvent.PROFILE_PEOPLE_GRAPH_USER,
                        component.model.selectedPerson.id.toString()
                    ).logEvent()
                }
            }
            else -> {
                // This branch handles every kind not matched above. The tag's action runs through
                // safeInvoke only while the tag model is enabled.
                val tag = target as TagComponent
                val action = argument as MNAction
                if ((tag.model as TagModel).isEnabled) {
                    MNCallback.safeInvoke(action)
                }
            }
        }
    }
}
