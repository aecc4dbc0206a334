/*
 * One consumer class carries many unrelated callback bodies. The integer selector, fixed at
 * construction, picks which branch of acceptThrows runs. The two untyped slots hold the values
 * captured for that branch, and each branch casts them back to concrete types. The item passed to
 * acceptThrows is the result being delivered, and its expected type also depends on the selector:
 * a Boolean flag, a CommandError, an optional file, list data, a string and so on. Nothing checks
 * that the slots or the item match the selector, so a mismatch only shows up as a
 * ClassCastException when that branch runs.
 */
package com.syrino.android.features.feed.screens

import android.app.DownloadManager
import android.graphics.drawable.TransitionDrawable
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import app.actions4.LambdaDispatcher
import app.actions4.StartupTaskLambda
import app.actions5.MarkBusyConsumer
import app.billing.ActionAdapter
import app.callbacks2.ComposeLambdaDispatcher
import app.dispatch2.ActionDispatcher
import app.solmebex.ModelCallback
import app.live.callbacks.LiveBroadcastAction
import app.composer.callbacks.ComposerAttachmentRunner
import app.profilephoto.ProfilePhotoCameraHandler
import app.spaceabout.CourseDataCallback
import app.spaceabout.SpaceFetchCallback
import callbacks2.CallbackConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.InviteData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.ChatResultConsumer
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.video.players.ExoPlayerProxy
import com.syrino.android.features.media.video.players.RefetchAction
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBaseComponent
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer shared by several callbacks: [selector] picks the callback body, while [firstArg] and
 * [secondArg] hold the values that body works with.
 */
class ActionConsumer : MNConsumer<Any?>, Serializable {

    /**
     * Chooses the branch in acceptThrows. Values 0 through 28 each have their own branch, and any
     * other value falls into the final else branch, which handles a wallet id.
     */
    val selector: Int
    /**
     * Neither slot has a fixed type. Whoever builds the consumer must pass exactly the pair that
     * the chosen branch casts to, in the slot order that branch reads.
     */
    val secondArg: Any?
    val firstArg: Any?

    constructor(binding: AutoComponentViewBinding<*, *>, factory: () -> Any?) {
        // This constructor always selects branch 10. The binding is stored in secondArg and the
        // factory in firstArg, which is the order branch 10 reads them back.
        this.selector = 10
        this.secondArg = binding
        this.firstArg = factory
    }

    /**
     * General form in which the caller supplies the selector directly. It is not validated, so a
     * selector outside 0 through 28 silently routes to the else branch.
     */
    constructor(firstArg: Any?, secondArg: Any?, selector: Int) {
        this.selector = selector
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /**
     * Needed because branches cast to function types and generic consumers. At cast time only the
     * raw function or interface type is checked, so wrong argument or element types fail later,
     * when the value is invoked or read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(item: Any?) {
        when (selector) {
            0 -> {
                // The item is a success flag. True invokes firstArg with no arguments. False
                // invokes secondArg with a generic CommandError, so this failure path never
                // receives a more specific cause.
                val onSuccess = firstArg as () -> Any?
                val onError = secondArg as (CommandError) -> Any?
                val result = item as Boolean
                if (result) {
                    onSuccess.invoke()
                } else {
                    onError.invoke(CommandError.genericError())
                }
            }
            1 -> {
                // Failure handler for committing a draft. The committingDraft flag is cleared and
                // the secondArg action is run before the error dialog is shown.
                val fragment = firstArg as PostDetailFragment
                val secondAction = secondArg as MNAction
                val error = item as CommandError

                fragment.committingDraft = false
                MNCallback.safeInvoke(secondAction)
                DialogUtil.showError(error)
            }
            // React Button Clicked
            2 -> {
                val commentModel = firstArg as CommentModel
                val comment = secondArg as CommentComponent
                Timber.d("Comment [${commentModel.comment.id}] React Button Clicked")

                // The user's current reactions on this comment are copied into a mutable list.
                // That list, the model and the component are passed to the dispatcher the picker
                // receives as its (String) -> Unit callback.
                val currentReactions = UserReactionsRepository.getReactionsByTypeAndId(
                    TargetableType.COMMENT,
                    commentModel.comment.id
                ).toMutableList()
                val emojiPickerDialog = EmojiPickerDialog(ComposeLambdaDispatcher(commentModel, currentReactions, 12, comment) as (String) -> Unit)
                emojiPickerDialog.show()
            }
            // Comment Reply Button Clicked
            3 -> {
                val commentModel = firstArg as CommentModel
                val fragment = secondArg as PostDetailFragment
                Timber.d("Comment [${commentModel.comment.id}] Reply Button Clicked")

                // The item is ignored, and the reply targets the comment captured in the model.
                fragment.replyToComment(commentModel.comment)
            }
            // Thread Reply Button Clicked
            4 -> {
                val fragment = firstArg as PostDetailFragment
                val reply = secondArg as CommentReplyItem

                // Non-members get the join dialog and no reply starts. The fifth argument is true
                // when a limited member lacks about-plan access, or when the space lacks that
                // access and is not joinable. For example, a full member in a space with no plan
                // access that is joinable gets false.
                if (!fragment.postCard.owningSpaceTag.isMember()) {
                    DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                        fragment.postCard.owningSpaceTag.id,
                        fragment.postCard.owningSpaceTag.name,
                        fragment.postCard.owningSpaceTag.isAccessGated,
                        fragment.postCard.owningSpaceTag.isJoinable,
                        (User.current().isLimitedMember && !fragment.postCard.owningSpaceTag.hasSpaceAboutPlanAccess) || (!fragment.postCard.owningSpaceTag.hasSpaceAboutPlanAccess && !fragment.postCard.owningSpaceTag.isJoinable),
                        StartupTaskLambda(29),
                        ChatResultConsumer(14)
                    )
                }
                else if (reply.hasTargetComment) {
                    Timber.d("Comment Reply for Thread ${reply.targetCommentId} Clicked")
                    // The non-null assertion relies on targetComment being set whenever
                    // hasTargetComment is true.
                    fragment.replyToComment(reply.targetComment!!)
                }
                else {
                    Timber.d("Comment Reply for Root Thread Clicked")
                    // A reply item without a target comment starts a new top-level comment.
                    fragment.beginNewComment()
                }
            }
            5 -> {
                    // The item says whether to exit. When it is true, dirtyCheckSuppressed is set
                    // before postAction runs, so anything the action triggers already sees the
                    // flag. A null action is skipped.
                    val fragment = firstArg as PostFragment
                    val postAction = secondArg as MNAction?
                    val shouldExit = item as Boolean

                    if (shouldExit) {
                        fragment.dirtyCheckSuppressed = true
                        postAction?.run()
                    }
            }
            6 -> {
                val data = firstArg as AssetData
                val request = secondArg as DownloadManager.Request
                val granted = item as Boolean

                // A denied permission and a missing downloads directory show the same warning. The
                // request is enqueued only when both checks pass.
                if (!granted) {
                    Timber.w("Download Aborted. User did not give permission!")
                    ToastUtil.showWarning(R.string.please_allow_app_file_manager)
                } else if (!OsUtil.checkDownloadsDirectory()) {
                    Timber.w("Download Aborted. Download Directory Not Found!")
                    ToastUtil.showWarning(R.string.please_allow_app_file_manager)
                } else {
                    // Get the download manager service
                    val downloadService = AppUtil.getDownloadService()
                    // The toast appears before the request is enqueued, so it shows even though
                    // the download itself starts later.
                    ToastUtil.showDefault(R.string.download_starts_in_a_second)

                    // Enqueue Download
                    Timber.d("Starting File Download: %s", data.assetUrl)
                    downloadService.enqueue(request)
                }
            }
            7 -> {
                // When the refetch fails, the error is logged and the player's status is set to
                // 900. completionRefetch then runs anyway, so the caller continues after a
                // failure.
                val player = firstArg as ExoPlayerProxy
                val completionRefetch = secondArg as RefetchAction
                val error = item as CommandError

                Timber.e("Could not refetch media: ${error.message}")
                player.updateStatusState(900)

                completionRefetch.run()
            }
            8 -> {
                // The item is an optional file result. An empty optional does nothing and never
                // opens the loading dialog.
                val state: SmallDialogScope = firstArg as SmallDialogScope
                val select = secondArg as (String) -> Any?
                val optionalFileInfo = item as MNOptional<*>

                if (optionalFileInfo.value != null) {
                    val fileInfo = optionalFileInfo.value as LocalFileInfo
                    Timber.d("Selected image")

                    // The loading dialog opens before validation and is closed on every path,
                    // before either select or an error dialog runs.
                    LoadingDialog.showDark()
                    // Only an image with a non-null uri is accepted. Anything else gets the
                    // not-valid message.
                    if (fileInfo.isImage && fileInfo.uri != null) {
                        val uri = fileInfo.uri!!
                        // The size is measured through the dialog's content resolver, and
                        // AssetHandler decides whether it is acceptable. Too large gives the
                        // fileSizeExceeded error.
                        val targetSizeMB = uri.targetFileSize(state.dialog.viewContext.contentResolver)

                        Timber.d("Image is valid")
                        if (AssetHandler.isValidFileSize(targetSizeMB)) {
                            Timber.d("Image is valid size")
                            // The callback receives the uri's string form, not a file system path.
                            val encodedPath = fileInfo.uri.toString()

                            LoadingDialog.close()
                            select.invoke(encodedPath)
                        } else {
                            Timber.d("Image is too large")
                            LoadingDialog.close()
                            SmallDialog.showError(CommandError.fileSizeExceeded())
                        }
                    } else {
                        Timber.d("Selected image is not valid")
                        LoadingDialog.close()
                        SmallDialog.showError(MNString.fromStringRes(R.string.selected_image_not_valid))
                    }
                }
            }
            9 -> {
                // The location was captured at construction. The item is ignored, and the fragment
                // just receives that location.
                val activity = firstArg as SearchLocationFragment
                val replyComment = secondArg as LocationData

                activity.setLocation(replyComment)
            }
            10 -> {
                // The item says whether the view is available. When it is false the existing
                // binding is left untouched. When it is true the factory's result is stored, and a
                // null result clears the binding.
                val factory = secondArg as AutoComponentViewBinding<*, *>
                val viewBindingClosure = firstArg as () -> Any?

                val isViewAvailable = item as Boolean

                if (isViewAvailable) {
                    factory.viewBinding = viewBindingClosure() as ViewBinding?
                }
            }
            11 -> {
                // The item is ignored. The settings screen is chosen from the fragment's own
                // space, not from the delivered value.
                val fragment = firstArg as BaseAboutFragment<*>
                val lifecycleManager = secondArg as OwnableSpace?

                val space = fragment.getSpace()
                // Only Network and SolmeBex open a settings screen, and any other space type does
                // nothing.
                when (space) {
                    is Network -> {
                        Timber.v("Launching General Settings")
                        FragmentNavigator.showFragment(SettingsRootFragment())
                    }
                    is SolmeBex -> {
                        Timber.v("Launching Space Settings for: %s", lifecycleManager?.name)
                        // The branch is chosen by fragment.space, but management opens for
                        // secondArg. When fragment.space is a SolmeBex, secondArg must be a
                        // non-null SolmeBex or this cast throws.
                        SpaceManagementFragment.create(lifecycleManager as SolmeBex).show()
                    }
                }
            }
            12 -> {
                val builder = firstArg as SpaceAboutNavigationBuilder
                val clickListener = secondArg as SpaceFetchCallback
                val space = item as Space
                // The builder gets the space before either path runs. A SolmeBex with a course
                // fetches supplemental course data first and hands clickListener to that fetch
                // instead of running it here.
                builder.space = space
                val solmeBex = space as? SolmeBex
                if (solmeBex != null && solmeBex.hasCourse) {
                    solmeBex.courseFeature.fetchSupplementalCourseData(
                        MBApplication.getMainActivity(),
                        ActionAdapter(27, clickListener),
                        CourseDataCallback(builder, 1)
                    )
                } else {
                    clickListener.run()
                }
            }
            13 -> {
                // The adapter and the query text were captured at construction. The loaded members
                // arrive as an unchecked list and go to the static onMembersLoaded together with
                // them.
                val view: MentionMemberAdapter = firstArg as MentionMemberAdapter
                val text = secondArg as String

                val members = item as List<*>
                MentionMemberAdapter.onMembersLoaded(view, text, members)
            }
            14 -> {
                val component = firstArg as ComposerComponent
                val videoAttachmentComponent = secondArg as VideoAttachmentComponent
                // An empty optional is ignored. Otherwise the file is attached to the composer's
                // draft under its subscription context, with a runner built from both components
                // and a separate error consumer.
                val fileInfo = (item as MNOptional<*>).value as LocalFileInfo?
                if (fileInfo != null) {
                    val runner = ComposerAttachmentRunner(videoAttachmentComponent, component)
                    val onError = CallbackConsumer(7)
                    val draftPost: DraftPost<out PostCard> = component.model.draftPost
                    draftPost.attachAsset(component.subscriptionContext, runner, onError, fileInfo)
                }
            }
            15 -> {
                // The invite data is stored on the deep-link context before the callback runs, so
                // the callback can read it from there.
                val context = firstArg as DeepLinkContext
                val callback = secondArg as MNAction
                val inviteData = item as InviteData
                context.inviteData = inviteData
                MNCallback.safeInvoke(callback)
            }
            16 -> {
                // On failure the invite token is cleared before the error is forwarded to the
                // captured consumer.
                val existingInvite = firstArg as DeepLinkContext
                val error = secondArg as MNConsumer<CommandError>
                val commandError = item as CommandError
                existingInvite.clearInviteToken()
                MNCallback.safeInvoke(error, commandError)
            }
            17 -> {
                // The share card opens with the handler's view context and the returned referral
                // link. The deep-link context is then told the request succeeded.
                val actionContext = firstArg as SubscriptionHandler
                val referralLink = secondArg as DeepLinkContext
                val data = item as ReferralLinkData
                AppUtil
                        .launchShareCard(actionContext.viewContext, data.referralLink)
                referralLink.signalSuccess()
            }
            18 -> {
                // The fade only runs while the component's view is available. A null ImageView or
                // a null drawable skips the 300 ms transition, but the model is still marked as
                // faded.
                val itemComponent = firstArg as ExternalSplashBaseComponent<*>
                val consumer = secondArg as ImageView?

                itemComponent.run {
                    if (this.isViewAvailable) {
                        (consumer?.drawable as TransitionDrawable?)?.startTransition(300)
                        model.markFadeEnded()
                    }
                }
            }
            19 -> {
                // The loading dialog is closed whatever the item is. The captured error reaches
                // the callback only when the item is false.
                val callback = firstArg as MNConsumer<Throwable>
                val error = secondArg as Throwable
                val message = item as Boolean
                LoadingDialog.close()

                if(!message) {
                    MNCallback.safeInvoke(callback, error)
                }
            }
            20 -> {
                val callback = firstArg as MNConsumer<Any?>
                val errorId = secondArg as Int?
                val message = item as ListData<GeneratedSegmentData>

                // Keeps segments whose member count is at least secondArg, and a null threshold
                // means zero, so every segment is kept. With a threshold of 3 and segments of 2, 3
                // and 5 members, the last two remain.
                var filteredItems: ArrayList<GeneratedSegmentData> = arrayListOf()

                for (segment in message.items) {
                    if (segment.members.size >= (errorId ?: 0)) {
                        filteredItems.add(segment)
                    }
                }

                // The filtered list replaces the items on the same ListData object, and that
                // object is what the callback receives.
                message.items = filteredItems

                callback.accept(message)
            }
            21 -> {
                val tRepository = firstArg as Wallets
                val callback = secondArg as MNConsumer<Any?>

                val message = item as ListData<*>

                // New wallets are appended to the existing list, and hasNext is set to false so
                // the list is treated as complete. The callback gets this response's size, not the
                // repository total.
                tRepository.items.addAll(message.items as Collection<Wallet>)
                tRepository.hasNext = false
                callback.accept(message.size())
            }
            22 -> {
                val buttonModel = firstArg as ButtonModel
                val connector = secondArg as ConfirmWalletComposite

                // The button is marked busy before the handler. If the handler is null, nothing
                // runs, but the follow-up consumer still runs.
                buttonModel.markBusy()

                // The handler is an action; once it has run, MarkBusyConsumer kind 1 marks the
                // button idle again.
                connector.model.onConfirmClickHandler?.run()
                MarkBusyConsumer(buttonModel, 1).run()
            }
            23 -> {
                val composite = firstArg as WalletsListComposite
                val walletModel = secondArg as WalletListItemModel

                // Both the model and the wallet it holds are passed to the composite's click
                // handler.
                composite.onItemClickedHandler(walletModel, walletModel.wallet)
            }
            24 -> {
                // The item is a live flag. True runs firstArg and false runs secondArg.
                val block = firstArg as LiveBroadcastAction
                val action = secondArg as LiveBroadcastAction
                val isLive = item as Boolean

                if (isLive) block.run() else action.run()
            }
            25 -> {
                // The conversation is set on the fragment before the follow-up action runs, so
                // that action sees it.
                val liveBroadcastFragment = firstArg as LiveBroadcastFragment
                val clickListener = secondArg as ActionDispatcher

                val outputConversation = item as Conversation
                liveBroadcastFragment.setConversation(outputConversation)
                clickListener.run()
            }
            26 -> {
                val liveSpaceParticipantsFragment = firstArg as LiveSpaceParticipantsFragment
                val viewBinding = secondArg as TitleModel

                // The item is ignored. The search bar is shown and the title's secondary right
                // element is hidden.
                liveSpaceParticipantsFragment.searchBarComponent.model.toggleVisible(true)
                viewBinding.toggleSecondaryRightGone()
            }
            27 -> {
                val clickListener = firstArg as ExternalProfilePhotoFragmentModel
                val avatarModel = secondArg as StackedAvatarModel

                // A dispatcher is built from both models and run at once through a newly created
                // debouncer.
                val action = LambdaDispatcher<Unit>(clickListener, avatarModel, 19)
                MNDebouncer().debouncedAction(action).run()
            }
            28 -> {
                val clickListener = firstArg as ExternalProfilePhotoFragmentModel
                val resolver = secondArg as SubscriptionHandler

                val model = item as ButtonModel

                // With the default avatar, the camera is launched to add a photo. Otherwise the
                // avatar is cleared and committed, and the avatar, button text and footer are
                // updated right away without waiting for the commit.
                if (User.current().isDefaultAvatar) {
                    clickListener.launchProfilePhotoCamera(true, ProfilePhotoCameraHandler(clickListener, 1))
                } else {
                    val user = User.current()
                    user.clearAvatar()
                    model.markBusy()
                    user.commitChanges(
                        resolver,
                        MarkBusyConsumer(model, 3),
                        ModelCallback(model, 12)
                    )
                    ExternalProfilePhotoFragmentModel.applyLeadingAvatar(clickListener.avatarModel)
                    clickListener.updateAddDeleteProfilePhotoButtonText(clickListener.addDeleteProfilePhotoButtonModel, true)
                    clickListener.footerModel?.setNextButtonAsSkip()
                    clickListener.footerModel?.markDirty()
                }
                // Runs on both paths, so the button is redrawn whichever action was taken.
                model.markDirty()
            }
            else -> {
                // Reached for any selector outside 0 through 28. The item is a wallet id, and the
                // callback receives the connector's message as JSON first and the id second.
                val walletRepositoryCallback = firstArg as MNBiConsumer<String, String>
                val handler = secondArg as BaseWalletConnector

                val walletId = item as String

                walletRepositoryCallback.accept(handler.message.toJsonString(), walletId)
            }
        }
    }
}
