/*
 * Bundles a numeric kind with three untyped captured values into a serializable action, and when
 * run it performs one UI or model step chosen by that kind. Each branch of `runThrows` casts
 * `first`, `second` and `third` to the types it expects, so a caller must pass values whose
 * runtime types match the branch for the kind it picks, or the casts throw `ClassCastException`.
 * The three constructors take the same values in different parameter orders but fill the same
 * fields. Many branches finish by running an `MNAction` held in `second`, so the caller's flow
 * resumes only after the side effect is done.
 */
package app.callbacks.dispatch

import com.syrino.android.app.managers.App
import app.actions5.PlanBundleAction
import app.actions5.SettingsActionConsumer
import app.actions5.SettingsPlanAction
import app.callbacks2.OptionalFileConsumer
import app.callbacks4.SwitchConsumer
import app.dispatch5.DeferredActionRunner
import app.handlers.CallbackDispatcher
import app.dispatch2.MiscAction
import app.suggestions.ButtonState
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.json.UserPollData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.webui.JSMenuItemData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.extensions.empty
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.chat.fragments.ChatResultConsumer
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import app.suggestions.InternalComponentState
import com.syrino.android.features.content.shared.onOpenSpaceClicked
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailAdapter
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.gamification.screens.SendGiftDialog
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.logging.LivestreamDebugLog
import com.syrino.android.features.live.logging.body.ApiResponsePromotionSentBody
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.settings.fragments.SettingsAppearanceFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.screens.LegacyInternalWalletConfirmationFragment
import com.syrino.android.features.web3.screens.internal.InternalWalletConfirmationFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Serializable [MNAction] whose behaviour is chosen by [kind]; the three captured values are
 * interpreted differently for each kind.
 */
class DeferredAction : MNAction, Serializable {

    /**
     * Selects the branch in `runThrows`: values 0 to 27 each have their own branch, and any other
     * value, including negatives or anything above 27, falls through to the final `else` branch.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the continuation `MNAction` in most branches, but in several it carries plain data
     * instead, such as a `Person`, an `Array<String>`, a `BugReport?`, a `Network` or a
     * `PlanData`.
     */
    @JvmField
    val second: Any?

    @JvmField
    val first: Any?

    @JvmField
    val third: Any?

    constructor(
        kind: Int,
        action: MNAction?,
        first: Any?,
        third: Any?
    ) {
        // In this overload the `action` parameter is what ends up in `second`, so a caller passing
        // a continuation here gets it run by branches that read `second` as an `MNAction`.
        this.kind = kind
        this.second = action
        this.first = first
        this.third = third
    }

    // The boolean only distinguishes this overload from the others
    constructor(
        kind: Int,
        first: Any?,
        third: Any?,
        second: Any?,
        flag: Boolean
    ) {
        // The parameter order here is first, third, second, which differs from the field order, so
        // arguments must be placed by this signature rather than by the field names.
        this.kind = kind
        this.first = first
        this.third = third
        this.second = second
    }

    /**
     * Takes `first` and `second` before the kind; the stored result is the same as with the other
     * constructors when the same values reach the same fields.
     */
    constructor(
        first: Any?,
        second: Any?,
        kind: Int,
        third: Any?
    ) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * All casts happen inside the matched branch only, so a wrong type surfaces as an exception at
     * run time rather than at construction. Only kind 7 casts to a nullable type.
     */
    override fun runThrows() {
        when (kind) {
            0 -> {
                // Run the next task, or finish once every task has been executed
                val pipeline  = first as ChainedExecutor
                val next      = second as MNAction
                val onResponse = third as MNConsumer<Any?>
                // The chain counts as finished once the index reaches the task count. For example,
                // with 3 tasks an index of 3 clears the list and runs `next`, while an index of 1
                // executes the next task and passes the same `next` and `onResponse` along.
                if (pipeline.currentIndex.get() >= pipeline.tasks.size) {
                    Timber.d("All Tasks Executed!")
                    // Clearing the list before the continuation runs leaves the executor with no
                    // tasks, so a later check sees it as empty.
                    pipeline.tasks.clear()
                    MNCallback.safeInvoke(next)
                } else {
                    Timber.d("Task Complete, Iterating Next Task...")
                    pipeline.execute(next, onResponse)
                }
            }
            1 -> {
                // Open the "Send Gift" dialog for the previewed user
                val originator = first as Person
                val person     = second as Person
                val dialog     = third as ProfilePreviewDialog
                // The dialog's `card` is handed to the gift dialog together with both people.
                SendGiftDialog(originator, person, dialog.card).show()
            }
            2 -> {
                // Record the given answer on the poll and then complete the caller's next action
                val pollCard   = first as PollCard
                val answerData = third as AnswerData
                val next       = second as MNAction
                // Builds the stored poll data from the card's post id and the chosen answer, and
                // then stores it under that data's own `postId`.
                val pollData   = UserPollData.fromAnswerData(pollCard.postId, answerData)
                User.current().addPollAnswer(pollData.postId, pollData)
                // Notifying after the answer is stored lets the card redraw from the updated user
                // state. `next` runs only after both steps.
                pollCard.notifyChange()
                next.run()
            }
            3 -> {
                // Decrement the post's total comment count
                // (and the root-comment count if the removed comment was a parent) before continuing to `next`
                val postCard       = first as PostCard
                val commentDeleted = third as Comment
                val next           = second as MNAction
                // Worked example: with `commentCount` 10 and `rootCommentCount` 4, deleting a
                // parent with 3 replies gives 10 → 9 → 6 and 4 → 3, while deleting a reply only
                // gives 10 → 9.
                postCard.post.commentCount--
                if (commentDeleted.isParent()) {
                    postCard.post.rootCommentCount--
                    // The replies go with the parent, so subtract them from the post total count as well
                    postCard.post.commentCount -= commentDeleted.replyCount
                }
                next.run()
            }
            4 -> {
                // User profile has been committed
                // Signal good sentiment for the AI interaction, display a success toast, post the result, fire the callback and close the loading dialog
                val model      = first as ProfileEditFragmentModel
                val fragment: MBFragment = second as ProfileEditFragment
                val onCanceled = third as Function0<*>
                Timber.d("Successfully committed the user changes")

                // The rating request is only sent when the model has an interaction id; that id is
                // converted with `toLong()` before the call.
                model.aboutMeInteractionId?.let {
                    // Both callbacks are empty consumers, so neither success nor failure of the
                    // rating affects the rest of this branch.
                    NetworkPresenter.rateAiInteraction(
                        FragmentNavigator.subscriptionHandler,
                        it.toLong(),
                        AiSentiment.POSITIVE,
                        TargetableType.POST,
                        User.current().introductionId,
                        onSuccess = RxUtil.getEmptyConsumer(),
                        onError = RxUtil.getEmptyConsumer()
                    )
                }

                ToastUtil.showSuccess(R.string.msg_profile_updated)
                // Posts `true` under the fragment's `requestID`, so whoever waits on that request
                // receives a positive result.
                MBFragment.postResult(fragment.requestID, true)
                // The `Function0` from `third` is invoked before the loading dialog is closed, so
                // the dialog stays up while it runs.
                onCanceled()
                LoadingDialog.close()
            }
            5 -> {
                // Passes the dialog, the string array and the file consumer straight through in
                // the same order they were captured.
                DialogUtil.showFileChooser(
                    first as LegacySmallDialog,
                    second as Array<String>,
                    third as OptionalFileConsumer<LocalFileInfo?>
                )
            }
            6 -> {
                // Mark the clicked menu item as selected and pass its id on to `onClick`
                val item      = first as JSMenuItemData
                // The `BooleanRef` is shared with whoever built this action, so setting `element`
                // makes the click visible to that code.
                val selected  = second as Ref.BooleanRef
                val onClick   = third as MNConsumer<Any?>
                Timber.d("Item \"${item.text}\" [${item.id}] Clicked")
                // The flag is set before `onClick` runs, so the callback already sees the item as
                // selected. Only the item's `id` is passed on.
                selected.element = true
                MNCallback.safeInvoke(onClick, item.id)
            }
            7 -> {
                // Invoke the consumer with the report once no requests remain
                val remainingRequests = first as Ref.IntRef
                val callback          = third as MNConsumer<BugReport?>
                // Cast as nullable, so the callback can receive a null report.
                val bugReport         = second as BugReport?
                if (remainingRequests.element <= 0) callback.accept(bugReport)
            }
            8 -> {
                // Removes given prompt from the given card, or removes the whole card from the Feed
                // when it has a single prompt or no multiple prompts
                val adapter    = first as AdvertisementCardAdapter
                val promptData = second as PromptData
                val holder     = third as AdvertisementCardAdapter.ViewHolder
                // Three outcomes: multiple prompts with a list of size 1 removes the card,
                // multiple prompts with a longer list removes only this prompt and its row, and
                // otherwise the whole card is removed. The loading dialog closes in every case.
                when {
                    adapter.card.hasMultiplePrompts() -> {
                        when {
                            adapter.card.prompts.size == 1 -> Feed.removeCard(adapter.card)
                            else                           -> {
                                adapter.card.removePrompt(promptData.id)
                                // Uses the holder's current adapter position so the removal
                                // animation targets the row that was shown.
                                adapter.notifyItemRemoved(holder.adapterPosition)
                            }
                        }
                    }
                    else -> Feed.removeCard(adapter.card)
                }
                LoadingDialog.close()
            }
            9 -> {
                // Refresh the card from the bundle, mark it as changed and take the view out of its sunken state
                val holder = first as DiscoveryCardAdapter.BundleViewHolder
                val data   = third as BundleData
                val next   = second as MNAction

                val model = holder.component.model
                // The model is refilled from the new bundle and then marked dirty so the component
                // redraws; the sunk edge is cleared before `next` runs.
                model.populateFromBundle(data)
                model.markDirty(true)
                AnimationHelper.applySunkEdge(holder.itemView, false)
                next.run()
            }
            10 -> {
                // A new plan was selected for the bundle
                val holder = first as DiscoveryCardAdapter.BundleViewHolder
                val bundle = second as BundleData
                val plan   = third as PlanData
                Timber.d("New plan selected")
                // The completion for `selectPlan` is a `MiscAction` built from the same holder
                // with kind 24.
                holder.selectPlan(bundle, plan, MiscAction(holder, 24))
            }
            11 -> {
                // Run the purchase and continue with the given action
                val model    = first as ExternalNonpaidPlanBuyFragmentModel
                val fragment = third as MBFragment
                val onCanceled = second as MNAction
                // Hands the fragment and the continuation in `second` to the model, which runs the
                // purchase before continuing.
                model.executePurchaseAndContinue(fragment, onCanceled)
            }
            12 -> {
                // Adds the given attendee as a viewer, then invokes the given action
                val space    = first as LiveSpaceImpl
                val attendee = third as LiveAttendeeAvatar
                val onCanceled    = second as MNAction
                // The attendee is added with the viewer role before the continuation in `second`
                // runs.
                space.participantPresence.addWithRole(attendee, LiveBroadcastRole.VIEWER)
                onCanceled.run()
            }
            13 -> {
                // Log the promotion when exactly one attendee was returned, then add every attendee as an invitee
                val attendees = first as List<LiveAttendeeAvatar>
                val onCanceled     = second as MNAction
                val space          = third as LiveSpaceImpl

                // `singleOrNull` returns null both for an empty list and for more than one
                // attendee, so the debug log is only written for exactly one. For example, 3
                // attendees give no log entry, but all three are still added as invitees.
                val promotedAttendee = attendees.singleOrNull()
                promotedAttendee?.let {
                    LivestreamDebugLog.toLivestreamDebug(
                        space.id,
                        ApiResponsePromotionSentBody().apply {
                            attendeeId = it.id
                        }
                    )
                }
                attendees.forEach {
                    space.participantPresence.addWithRole(it, LiveBroadcastRole.INVITEE)
                }

                onCanceled.run()
            }
            14 -> {
                // Remove the saved network by terminating its session
                val fragment       = first as SwitcherPageFragment
                val removeNetwork  = second as Network
                val cell           = third as MenuItemComponent

                // Clearing `drawerClosePending` and showing the dark loading dialog happen before
                // the session call, so the UI is blocked while the network is removed.
                fragment.drawerClosePending = false
                LoadingDialog.showDark()

                Timber.d("Removing Saved Network: ${removeNetwork.name}")
                // The `true` flag and a `SwitchConsumer` carrying the fragment, the menu cell and
                // 20 go to the session call, which handles the outcome.
                AppSession.terminateSession(fragment, removeNetwork.id, true, SwitchConsumer(fragment, cell, 20))
            }
            15 -> {
                // Buy the bundle with the subscription's pending plan
                val fragment  = first as MBFragment
                val bundle    = second as PurchasedBundleData
                val plan      = third as SubscriptionData
                // The dark loading dialog is shown before the purchase starts.
                LoadingDialog.showDark()
                PaymentController.buyBundle(
                    fragment,
                    bundle,
                    plan.pendingPlanIfAvailable.id,
                    null,
                    SettingsPlanAction(fragment, 0),
                    SettingsActionConsumer(10)
                )
            }
            16 -> {
                // Check only the chosen option, then apply the given preference after a short delay
                val fragment    = first as SettingsAppearanceFragment
                val comp        = second as CheckBoxModel
                val preference  = third as AppContrastMode

                // All three boxes are unchecked and marked dirty first, so after `comp` is set
                // exactly one of them shows as checked.
                fragment.followSystemCheckBox.model.toggleChecked(false).markDirty()
                fragment.darkModeCheckBox.model.toggleChecked(false).markDirty()
                fragment.lightModeCheckBox.model.toggleChecked(false).markDirty()
                comp.setChecked().markDirty()

                // The full-screen dialog is dismissed first, and the contrast mode is applied 200
                // ms later through the fragment's delayed run.
                FullScreenContainerDialog.forceDismissIfShowing()
                fragment.runWithDelay(200L) { App.setAppContrastMode(preference) }
            }
            17 -> {
                // Buy the fragment's bundle with the selected plan
                val fragment  = first as SettingsPlanFragment
                val model     = third as LegacyButtonModel
                val targetPlan  = second as PlanData

                // Buys the fragment's bundle with the chosen plan id, the deep-link bundle token
                // or null, a null argument and an empty string. The `CallbackDispatcher` carries
                // the button model, the fragment, 21 and the target plan.
                NetworkPresenter.buyBundle(
                    fragment,
                    fragment.bundle.id,
                    targetPlan.id,
                    DeepLinkContext.bundleTokenOrNull,
                    null,
                    String.empty(),
                    PlanBundleAction(fragment, model, 0),
                    CallbackDispatcher(model, fragment, 21, targetPlan)
                )
            }
            18 -> {
                val fragment      = first as PostDetailFragment
                val deletion      = second as Comment
                val targetComment = third as Comment

                // Passes both comments from the captured values to the fragment's edit routine
                // unchanged.
                fragment.editComment(deletion, targetComment)
            }
            19 -> {
                // Delete the comment of the given model from the post detail
                val fragment      = first as PostDetailFragment
                val toDelete      = second as CommentModel
                val adapter       = third as PostDetailAdapter

                // The comment is taken from the model. The continuation is a
                // `DeferredActionRunner` for the adapter with 28, and a `ChatResultConsumer(15)`
                // is passed as the last argument.
                fragment.postDetail.deleteComment(
                    fragment,
                    toDelete.comment,
                    DeferredActionRunner(adapter, 28),
                    ChatResultConsumer(15)
                )
            }
            20 -> {
                // LegacyInternalWalletConfirmationFragment — proceed with payment completion workflow
                val onSuccess = second as MNAction
                val model     = first as ConfirmWalletModel
                val fragment  = third as LegacyInternalWalletConfirmationFragment
                // The continuation runs first, then the model goes idle and a success toast names
                // the bundle.
                onSuccess.run()
                model.markIdle()
                ToastUtil.showSuccess(MNString.fromStringRes(R.string.msg_payment_success_with_name, model.bundle.name))
                (fragment.extraData as MNConsumer<Intent>).accept(Intent().putExtra(
                                "Key::payment_success",
                                true
                            ))
                FullScreenContainerDialog.dismissIfShowing()
            }
            21 -> {
                // InternalWalletConfirmationFragment — proceed with payment completion workflow
                val onSuccess = second as MNAction
                val model     = first as ConfirmWalletModel
                val fragment  = third as InternalWalletConfirmationFragment
                // Same sequence as kind 20; only the fragment type read from `third` differs.
                onSuccess.run()
                model.markIdle()
                ToastUtil.showSuccess(MNString.fromStringRes(R.string.msg_payment_success_with_name, model.bundle.name))
                (fragment.extraData as MNConsumer<Intent>).accept(Intent().putExtra(
                                "Key::payment_success",
                                true
                            ))
                FullScreenContainerDialog.dismissIfShowing()
            }
            22 -> {
                // Run the purchase and continue with the given action
                val model    = first as InternalNonpaidPlanBuyFragmentModel
                val fragment = third as MBFragment
                val onCanceled = second as MNAction
                // Same as kind 11 but with the internal model type.
                model.executePurchaseAndContinue(fragment, onCanceled)
            }
            23 -> {
                // Close the loading dialog, fire the caller's continuation, show a success toast naming post type and destination, then remove the card from the feed
                // If a feed instance for the destination space is already loaded, also signal a stale collection so it reloads
                val model     = first as MovePostFragmentModel
                // Although named `card`, this value is the caller's continuation and is run right
                // after the loading dialog closes.
                val card      = second as MNAction
                val destSpace = third as Tag
                LoadingDialog.close()
                card.run()
                ToastUtil.showSuccess(MNString.fromStringRes(R.string.msg_moved_post, model.post.postTypeFriendly, destSpace.name))
                // The card is removed by the post's id, after the toast naming the post type and
                // the destination space.
                Feed.removeCard(model.post.id)
                // Returns null when no feed has been created for the destination space; in that
                // case nothing is marked stale.
                val feedInstanceCreated = Feed.getFeedInstanceForSpace(destSpace.id)
                feedInstanceCreated?.let {
                    it.signalCollectionStale()
                }
            }
            24 -> {
                val scope       = first as MNSpaceScope
                val buttonsState = second as MutableState<InternalComponentState>
                val buttonState = third as ButtonState

                // The scope, the shared component state and the button state are handed to
                // `onOpenSpaceClicked` unchanged.
                onOpenSpaceClicked(scope, buttonsState, buttonState)
            }
            25 -> {
                // Record the given image's aspect ratio on the new asset, add it to the post, and continue via `next`
                val file      = first as LocalFileInfo
                val newPost   = third as DraftMiveRo
                val next      = second as MNAction

                // A missing aspect ratio becomes 0f, and that value is stored on the asset.
                val originalAR = file.imageAspectRatio ?: 0f
                Timber.d("Original aspect ratio from fileInfo: $originalAR")

                // A copy of the result of `newAsset()` is the object that gets changed and added
                // to the post.
                val assetData = newPost.newAsset().copy()
                assetData.aspectRatio = originalAR
                newPost.addMultipleAsset(assetData)
                newPost.hasCroppedImage = true

                // The post-level ratio follows only the first image, and only for a new post or an
                // edit whose stored ratio is still -1f. For example, a new post's first image at
                // 1.5 sets 1.5, a second image leaves it unchanged, and an edit with 0.75 already
                // stored keeps 0.75.
                if (newPost.multipleAssetsList.size == 1 && (!newPost.isEditing || newPost.imageAspectRatio == -1f)) {
                    newPost.imageAspectRatio = originalAR
                }

                Timber.d("Added image to multiple assets collection. Total images: ${newPost.multipleAssetsList.size}")
                next.run()
            }
            26 -> {
                // Decrement the reply count of the parent comment, if it is present
                val postDetail  = first as PostDetail
                val flaggedComment     = second as MNAction
                val comment     = third as Comment

                // `findCommentIndex` gives -1 when the parent is not found, so the count is only
                // changed when the parent is in the list.
                val parentIndex = postDetail.findCommentIndex(comment.parentId)
                if (parentIndex > -1) {
                    val parentNavItem = postDetail.get(parentIndex) as CommentItem
                    // For example, a parent showing 4 replies drops to 3. The action in `second`
                    // is invoked whether or not a parent was found.
                    parentNavItem.comment.replyCount = parentNavItem.comment.replyCount - 1
                }
                MNCallback.safeInvoke(flaggedComment)
            }
            27 -> {
                // Show the filtered member list of the space
                val role    = first as String
                val fragment = second as AboutSolmeBexFragment
                val options = third as MemberQueryOptions
                // The space id comes from the fragment's current space and is combined with the
                // role and query options to build the filtered list.
                val spaceId = fragment.getSpace().id
                val membersListFragment = GeneralMembersListFragment.forSpaceMembersFiltered(role, spaceId, options)
                FragmentNavigator.showFragment(membersListFragment)
            }
            else -> {
                // Show the filtered member list of the network
                val role    = first as String
                // Reached for every kind not handled above, so `second` must be an
                // `AboutNetworkFragment` here or the cast fails.
                val fragment = second as AboutNetworkFragment
                val options = third as MemberQueryOptions
                // For the network page the id is still read from the fragment's space.
                val spaceId = fragment.getSpace().id
                // Builds the same filtered members screen as kind 27 and shows it through the
                // navigator.
                val membersListFragment = GeneralMembersListFragment.forSpaceMembersFiltered(role, spaceId, options)
                FragmentNavigator.showFragment(membersListFragment)
            }
        }
    }
}
