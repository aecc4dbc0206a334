/*
 * Holds three untyped captured arguments and an integer selector, and when invoked runs the one UI
 * action that the selector picks, such as completing a parallel task, toggling post comments,
 * deleting or sharing a post, changing a drilldown selection, or navigating from the drawer. Each
 * branch casts the arguments to the types it expects, so an instance built with a selector that
 * does not match its arguments throws ClassCastException only when invoked, not when constructed.
 * Several branches set a shared MutableState flag, a loading dialog or a busy marker before
 * starting asynchronous work, and pass the same objects to a callback object that finishes the
 * step. Selectors 0 through 24 have their own branches, and any other value falls through to the
 * last branch.
 */
package app.callbacks.dispatch

import android.content.Context
import app.actions.ActionInvoker
import app.actions2.DismissAction
import app.actions5.MarkBusyConsumer
import app.callbacks2.DeletePostAction
import app.callbacks2.ActionCallback
import app.callbacks2.PostCommentsMuteAction
import app.callbacks2.PostDialogAction
import app.ui.MultiLambda
import app.consumers.SelectionPredicate
import app.dispatch4.LoggingErrorConsumer
import app.dispatch4.NavigateToChatContinuation
import app.dispatch4.SelectionSuccessHandler
import drawer.compose.NavigationDrawerAction
import app.handlers.ShareEmailConsentAction
import app.handlers.TriConsumerAdapter
import app.keyboard.KeyboardFocusCoroutine
import app.lambdas.UrlHandledCallback
import app.lambdas.VerificationCallback
import app.mfa.MfaResetCoroutine
import app.solmebex.ModelCallback
import app.ui.bindings.LogsAnimateScrollToEnd
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.data.constants.MoreMenuAction
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.debug.bugreporter.screens.LogsFragmentModel
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.emailverification.screens.EmailVerificationFragment
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.midetec.data.SolmeBexTinyData
import com.syrino.android.features.gamification.screens.GiftTransactionDialog
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.profile.screens.DelayedLocationReset
import com.syrino.android.features.profile.screens.EmbeddedLinkCollector
import com.syrino.android.features.profile.screens.MemberMessageCoroutine
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.settings.viewmodels.MFASettingsFragmentModel
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.utils.DialogUtil
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.emoji2.emojipicker.RecentEmojiProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs one of several deferred UI actions, chosen by [branch], on the three captured arguments.
 */
class DeferredAction2(
    val firstArg: Any?,
    val secondArg: Any?,
    val branch: Int,
    val thirdArg: Any?
) : Function0<Unit> {
    /**
     * Everything is read from the fields at call time, so the same instance can be invoked more
     * than once and repeats its action each time.
     */
    override fun invoke() {
        when (branch) {
            0 -> {
                // Completion of one task in a ParallelExecutor batch. The third argument is the
                // batch callback, which should run once, after the last task.
                val executor = firstArg as ParallelExecutor
                (secondArg as ParallelExecutor.ParallelTask).let { task ->
                    val callback = thirdArg as Function0<Unit>
                    // A count already at 0 means the batch was reset before this task finished, so
                    // this result is dropped and the callback is not run.
                    if (executor.pendingTaskCount.get() == 0) {
                        Timber.d("Pending tasks count at 0, another task probably was breakOnFailure, ignoring result...")
                        executor.tasks.clear()
                        executor.pendingTaskCount.set(0)
                    } else if (executor.pendingTaskCount.decrementAndGet() == 0) {
                        Timber.d("All Tasks Executed!")
                        // The task list and counter are reset before the callback runs, so the
                        // executor is already empty when the callback sees it.
                        executor.tasks.clear()
                        executor.pendingTaskCount.set(0)
                        callback()
                    } else {
                        Timber.d("Task '${task.logMessage}' Complete, Waiting for ${executor.pendingTaskCount.get()} pending tasks...")
                    }
                }
            }
            1 -> {
                // The first argument is the result of an earlier command. Success opens the email
                // verification screen, with the consent action as its success handler and the HTML
                // component wrapped as its verification flow. Failure shows the error as a toast.
                val consentAction = secondArg as ShareEmailConsentAction
                (thirdArg as HtmlComponent).let { htmlComponent ->
                    when (val result = firstArg as SimpleResult<*, *>) {
                        is SimpleResult.Success<*> -> {
                            EmailVerificationFragment.create(
                                onSuccessHandler = VerificationCallback(consentAction, 8),
                                verificationFlow = TriConsumerAdapter(htmlComponent, 0)
                                    as MNTriConsumer<String, MNAction, MNConsumer<CommandError>>
                            ).show()
                            Unit
                        }

                        is SimpleResult.Failure<*> -> ToastUtil.showError(result.error as CommandError)
                    }
                }
            }
            2 -> {
                // Handles a button press in an automation dialog. The loading flag is set before
                // the URL is handled, and the same flag and dialog scope are given to
                // UrlHandledCallback so it can act once handling ends.
                val data = firstArg as AutomationDialogTriggeredData
                val state = secondArg as MutableState<Boolean>
                val scope = thirdArg as SmallDialogScope
                state.value = true
                UrlUtil.handleUrl(data.buttonUrl, false, true, UrlHandledCallback(scope, state, 12))
            }
            3 -> {
                Timber.d("Report Selected")
                DialogUtil.showReportUserOptionsDialog(firstArg as Person, secondArg as Long, thirdArg as String)
            }
            4 -> {
                (firstArg as PostCard).let { postCard ->
                    val onChangeMuteStatus = secondArg as MNConsumer<Any?>
                    val dialog = thirdArg as SmallDialogScope
                    val enabled = postCard.commentsEnabled.not()
                    // The dark loading dialog is shown before the request starts. The new value,
                    // the consumer and the dialog go to PostCommentsMuteAction, which handles the
                    // response.
                    LoadingDialog.showDark()
                    NetworkPresenter.updatePostCommentsEnabled(
                        FragmentNavigator.subscriptionHandler,
                        postCard.postId,
                        enabled,
                        PostCommentsMuteAction(postCard, enabled, onChangeMuteStatus, dialog),
                        ActionCallback(13)
                    )
                }
            }
            5 -> {
                (firstArg as PostCard).let { postCard ->
                    (secondArg as AtomicReference<MoreMenuAction>).let {
                        // Deletes a post. The AtomicReference carries the chosen more-menu action
                        // into DeletePostAction. The path depends on the card's type and, for
                        // events, on the event's flags.
                        val dialog = thirdArg as SmallDialogScope
                        val delete = DeletePostAction(it, postCard, dialog)

                        when (postCard) {
                            is EventCard -> {
                                // The conditions are checked in order. A recurring event always
                                // gets the single-versus-all dialog first, even if it is also a
                                // Zoom-type or creator-only-RSVP event.
                                when {
                                    postCard.isRecurring -> DialogUtil.showSingleVsAllInstanceDialog(
                                        3,
                                        false,
                                        DeletePostAction(postCard, it, dialog),
                                        PostDialogAction(postCard, 2)
                                    )

                                    postCard.event.isZoomType -> {
                                        // Zoom-type events open a dedicated delete popup, pushed
                                        // as a fragment that slides in from the right, instead of
                                        // deleting at once.
                                        val popup = EventDeletePopup.create(postCard)
                                        FragmentNavigator.showFragment(
                                            popup,
                                            false,
                                            FragmentAnimation.SLIDE_RIGHT
                                        )
                                    }

                                    postCard.event.creatorOnlyRsvp -> {
                                        // When only the creator can RSVP, the delete action runs
                                        // at once and no confirmation popup is shown.
                                        MNCallback.safeInvoke(delete)
                                    }

                                    else -> {
                                        // Any other event first shows the popup for messaging
                                        // everyone about the deletion.
                                        EventMessageAllPopup.createForDelete(postCard).show()
                                    }
                                }
                            }
                            else -> MNCallback.safeInvoke(delete)
                        }
                    }
                }
            }
            6 -> {
                Timber.d("Share Selected")
                DialogUtil.showShareConfirmationDialog(
                    firstArg as Context,
                    secondArg as PostCard,
                    false
                )
                // The POST_SHARED result goes to the consumer right after the dialog is shown, not
                // from the dialog's own outcome.
                MNCallback.safeInvoke(
                    thirdArg as MNConsumer<MoreMenuResult>,
                    MoreMenuResult.create(MoreMenuAction.POST_SHARED)
                )
            }
            7 -> {
                // Toggles one item in a drilldown selection and reports the new selected state
                // through the callback.
                val data = firstArg as DrilldownRendererData
                val model = secondArg as DrilldownSelectionModel<*>
                val callback = thirdArg as Function1<Boolean, Unit>
                if (data.isSelected) {
                    // Deselecting removes every entry that SelectionPredicate matches for this
                    // item, then reports false.
                    model.selectedItems.removeAll(SelectionPredicate(data, 11))
                    callback(false)
                } else {
                    // On a model that does not allow multiple selections, the previous selection
                    // is cleared, so the new item replaces it.
                    if (!model.canMultiSelect && model.selectedItems.isNotEmpty()) {
                        model.selectedItems.clear()
                    }
                    // The item is added only under the limit. With a limit of 3 and 3 items
                    // already selected, nothing is added and the callback is not called.
                    if (model.maxSelectionCount.value <= 1 ||
                        model.selectedItems.size < model.maxSelectionCount.value
                    ) {
                        // A copy marked as selected is stored, and the original data object is
                        // left as it was. A custom item also takes its display text from the
                        // search field's current text.
                        model.selectedItems.add(
                            when (data) {
                                is DrilldownRendererData.RegularItem -> data.copy(isSelected = true)
                                is DrilldownRendererData.CustomItem -> data.copy(
                                    displayText = model.searchModel.textFieldState.text.toString(),
                                    isSelected = true
                                )
                            }
                        )
                        callback(true)
                    }
                }
            }
            // Shares the logs using the entry list the State holds at the moment of the call.
            8 -> (firstArg as LogsFragmentModel).shareLogs(
                secondArg as Context,
                (thirdArg as State<List<LogcatEntry>>).value
            )
            // Starts a coroutine in the given scope that scrolls the log list to its end, using
            // the list state and the current lines.
            9 -> (firstArg as CoroutineScope).launch {
                LogsAnimateScrollToEnd(
                    secondArg as LazyListState,
                    thirdArg as State<List<String>>
                )
            }
            10 -> {
                // The keyboard controller can be null. In that case only the focus coroutine runs,
                // and the keyboard is not shown.
                val keyboardController =
                    firstArg as SoftwareKeyboardController?

                keyboardController?.show()

                (secondArg as CoroutineScope).launch(
                    block = KeyboardFocusCoroutine(thirdArg as MutableInteractionSource, null)
                )
                Unit
            }
            11 -> {
                // The emoji is recorded as a recent selection before it is passed to the callback.
                val emoji = secondArg as String
                (firstArg as RecentEmojiProvider).recordSelection(emoji)
                (thirdArg as Function1<String, Unit>)(emoji)
            }
            12 -> {
                (thirdArg as SmallDialogScope).apply {
                    val loading = secondArg as MutableState<Boolean>
                    loading.value = true

                    (firstArg as GiftTransactionDialog).let<GiftTransactionDialog, Unit> { dialog ->
                        val callback = ActionInvoker(this, loading, 12)
                        val errorConsumer = MultiLambda(this, loading, 6)

                        // Only POST, COMMENT and CHAT targets have an action. The other target
                        // types leave the block with no further work. A null post, comment or chat
                        // also does nothing.
                        when (dialog.targetable.targetableType) {
                            TargetableType.NONE -> return@let

                            TargetableType.SPACE -> return@let

                            TargetableType.POST -> dialog.targetable.post?.let {
                                ContentController
                                    .selectPostId(it.id)
                                    .withErrorHandler(LoggingErrorConsumer(errorConsumer, 0))
                                    .withSuccessHandler(SelectionSuccessHandler(callback, 1))
                                    .go()
                            }

                            TargetableType.COMMENT -> dialog.targetable.comment?.let {
                                // For a comment, its parent post is selected by postId and the
                                // view is asked to scroll to the comment's id.
                                ContentController
                                    .selectPostId(it.postId)
                                    .withScrollToCommentId(it.id)
                                    .withErrorHandler(LoggingErrorConsumer(errorConsumer, 1))
                                    .withSuccessHandler(SelectionSuccessHandler(callback, 0))
                                    .go()
                            }

                            TargetableType.BUNDLE -> return@let

                            TargetableType.SPACES_COLLECTION -> return@let

                            TargetableType.CHAT -> dialog.targetable.chat?.let {
                                // Chat navigation runs as a coroutine in the dialog's lifecycle
                                // scope, so it is tied to the dialog's lifecycle.
                                dialog.lifecycleScope.launch(
                                    block = NavigateToChatContinuation(dialog, it, callback, errorConsumer)
                                )
                            }
                        }
                    }
                }
            }
            13 -> {
                (firstArg as ContainerComponent).replaceChild(
                    secondArg as PlaceholderComponent,
                    thirdArg as RecyclerComponent
                )
            }
            14 -> {
                (firstArg as NavigationDrawerViewModel).let { viewModel ->
                    val state = thirdArg as SolmeBexItemState

                    // The end of the navigation is reported back to the view model through the
                    // action passed as onSuccess.
                    viewModel.navigate(
                        NavigateToSpace(
                            (secondArg as SolmeBex).id,
                            onSuccess = NavigationDrawerAction(viewModel, 21)
                        )
                    )

                    if (state.activityIndicatorState != null) {
                        ObjectType.MEMBER_FUNNEL
                    } else {
                        ObjectType.MEMBER_FUNNEL
                    }
                    state.id
                }
            }
            15 -> {
                (firstArg as NavigationDrawerViewModel).let { viewModel ->
                    val solmeBexItemState = thirdArg as SolmeBexItemState

                    // Does the same as the previous branch, for the compact space data. The view
                    // model receives a different success action.
                    viewModel.navigate(
                        NavigateToSpace(
                            (secondArg as SolmeBexTinyData).id,
                            onSuccess = NavigationDrawerAction(viewModel, 15)
                        )
                    )

                    if (solmeBexItemState.activityIndicatorState != null) {
                        ObjectType.MEMBER_FUNNEL
                    } else {
                        ObjectType.MEMBER_FUNNEL
                    }
                    solmeBexItemState.id
                }
            }
            16 -> {
                (firstArg as StickyNavigationDestination).apply {
                    (thirdArg as Function0<Unit>).let { callback ->
                        (secondArg as MainContainerFragment).let {
                            val collection = Network
                                .current()
                                .solmeBexCollections
                                .firstOrNull { it.id == entityId }
                            when {
                                collection != null -> it.showSolmeBexCollection(entityId, callback)
                                else -> it.openDefaultSpace(callback)
                            }
                        }
                    }
                }
            }
            17 -> {
                val component = secondArg as GlobalLiveGalleryComponent
                val model = thirdArg as GlobalLiveGalleryModel
                (firstArg as Int).let {
                    if (it > -1) {
                        component
                            .componentAdapter
                            .notifyItemInserted(it)

                        // Position 0 also marks the model dirty. Position 1 refreshes item 0 as
                        // well. For example, position 5 only sends the insertion notice.
                        if (it == 0) {
                            model.markDirty()
                        }

                        if (it == 1) {
                            component
                                .componentAdapter
                                .notifyItemChanged(0)
                        }
                    }
                }
            }
            18 -> {
                (firstArg as BaseConversationDetailFragment)
                    .viewModel
                    .conversation
                    .updateMessageReaction(
                        (secondArg as Conversation).messageData.id,
                        thirdArg as String
                    )
            }
            19 -> {
                (firstArg as BaseConversationDetailFragment)
                    .handleOpenEmojiPicker(secondArg as Conversation)
                (thirdArg as SmallDialogScope).dismiss()
            }
            20 -> {
                // Clears the user's guessed location and raises the flag. A coroutine is then
                // launched with the same flag so it can reset it later.
                val user = firstArg as User
                val scope = secondArg as CoroutineScope
                val state = thirdArg as MutableState<Boolean>
                user.clearGuessedLocation()
                state.value = true
                scope.launch(block = DelayedLocationReset(state, null))
            }
            // Starts a coroutine that messages the person within the given user scope.
            21 -> (firstArg as CoroutineScope).launch(
                block = MemberMessageCoroutine(
                    secondArg as Person,
                    thirdArg as MNUserScope,
                    null
                )
            )
            // Shows the more-options menu for a member, scoped to the network id of the user
            // scope.
            22 -> DialogUtil.showMemberMoreOptions(
                firstArg as Person,
                (secondArg as MNUserScope).network.id,
                EmbeddedLinkCollector(thirdArg as FollowButtonState, 2)
            )
            23 -> (firstArg as MFASettingsFragmentModel).apply {
                // The reset button shows loading before the coroutine starts. The coroutine gets
                // the model and the dialog so it can finish the reset.
                this.setMFAResetConfirmationButtonLoading(true)
                (secondArg as CoroutineScope).launch(
                    block = MfaResetCoroutine(this, thirdArg as SmallDialogScope, null)
                )
            }
            24 -> {
                (firstArg as ExternalAccountManagementFragmentModel).apply {
                    val editPhotoButton = secondArg as ButtonModel
                    val handler = thirdArg as SubscriptionHandler
                    // With the default avatar, the camera opens to take a new photo. Otherwise the
                    // current avatar is removed.
                    if (User.current().isDefaultAvatar) {
                        this.launchProfilePhotoCamera(
                            true,
                            DismissAction(this, editPhotoButton, 4)
                        )
                    } else {
                        // The avatar view is hidden and the button marked busy before the change
                        // is committed. MarkBusyConsumer and ModelCallback receive the commit
                        // outcome.
                        avatarModel.gone()

                        val user = User.current()
                        user.clearAvatar()
                        editPhotoButton.markBusy()
                        user.commitChanges(
                            handler,
                            MarkBusyConsumer(editPhotoButton, 2),
                            ModelCallback(editPhotoButton, 11)
                        )
                        // The button text is updated and the button redrawn as soon as
                        // commitChanges returns, not from its callbacks.
                        this.updateAddDeleteProfilePhotoButtonText(editPhotoButton, true)
                        editPhotoButton.markDirty()
                    }
                }
                Unit
            }
            else -> {
                // Covers every selector not matched above: the flag is set before the item lambda
                // runs in the given item scope.
                val onItem = firstArg as Function1<LazyItemScope, Unit>
                val itemScope = secondArg as LazyItemScope
                (thirdArg as MutableState<Boolean>).value = true
                onItem(itemScope)
            }
        }
    }
}
