/*
 * Routes each single-argument call to one of seventeen behaviours chosen by the integer kind fixed
 * at construction, using the two captured values as context. The invoking code supplies only the
 * input, and each branch casts first, second and input to the types it expects. A kind that does
 * not match its captured values makes the casts throw ClassCastException. Every branch returns
 * Unit except kind 12, which returns a Boolean keep-or-drop answer for filtering. Any kind outside
 * 0 to 16, negatives included, runs the item preview card branch.
 */
package app.actions5

import android.text.Editable
import android.widget.FrameLayout

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.constraintlayout.widget.ConstraintSet

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.toggleShowGone
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.ItemPreviewCardModel
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.screens.CommentReactionUpdateCallback
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.screens.ProfileCallbackAction
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryItemModel
import com.syrino.android.ui.compose.components.post.MiveRoImagesModel
import com.syrino.android.ui.compose.components.pulsar.PulsarState
import com.syrino.android.ui.compose.components.pulsar.PulsarStyle
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IndicatorView
import com.pusher.client.Pusher

import io.intercom.android.sdk.state.OverlayState
import io.intercom.android.sdk.state.State
import io.intercom.android.sdk.store.Selectors
import io.intercom.android.sdk.overlay.OverlayPresenter
import io.intercom.android.sdk.store.Store

import app.live.callbacks.LiveBroadcastAction

import kotlin.jvm.internal.Ref

/**
 * Single-argument callback whose behaviour is selected by [kind],
 * working on the two captured values [first] and [second].
 */
class ActionDispatcher(
        @JvmField val first: Any?,
        @JvmField val second: Any?,
        @JvmField val kind: Int
) : (Any?) -> Any? {

        /**
         * Kotlin generic casts are unchecked at runtime, so a wrongly typed consumer or lambda
         * fails only when it is first called, not at the cast.
         */
        @Suppress("UNCHECKED_CAST")
        override fun invoke(input: Any?): Any? {
                // Each kind expects its own values in first, second and input, so changing a
                // branch's casts means changing every place that builds an ActionDispatcher with
                // that kind.
                when (kind) {
                        0 -> {
                                // The consumer is cast as nullable and called with ?., so a null
                                // first value makes this kind do nothing. The model and link casts
                                // are non-null and still throw on null.
                                val mnBiConsumer = first as MNBiConsumer<TextModel, LinkInfo>?
                                val model = second as TextModel
                                val linkInfo = input as LinkInfo
                                mnBiConsumer?.accept(model, linkInfo)
                                return Unit
                        }
                        1 -> {
                                // The error dialog is shown before the refresh indicator is ended,
                                // and the captured action runs last, after both.
                                val clearRefresh = first as BaseFeedFragment
                                val action = second as MNAction
                                val error = input as CommandError
                                DialogUtil.showError(error)
                                clearRefresh.onRefreshComplete()
                                action.run()
                                return Unit
                        }
                        2 -> {
                                val model = first as CommentModel
                                val commentComponent = second as CommentComponent
                                val selectedEmoji = input as String
                                // The stored reactions are copied into a mutable list so the same
                                // list can be handed to both the update callback and the immediate
                                // refresh below.
                                val reactions = UserReactionsRepository.getReactionsByTypeAndId(
                                        TargetableType.COMMENT,
                                        model.comment.id
                                ).toMutableList()
                                // The callback receives the component, the model and the same
                                // reactions list, so it can act on them once the reaction update
                                // reports back.
                                model.comment.updateReactions(selectedEmoji, reactions,
                                        CommentReactionUpdateCallback(commentComponent, model, reactions, 0)
                                )
                                // The component is refreshed right away with the comment's
                                // reactions as they stand after updateReactions, without waiting
                                // for the callback.
                                commentComponent.refreshReactions(model.comment.reactions, reactions)
                                return Unit
                        }
                        3 -> {
                                val profileEditFragment = first as ProfileEditFragment
                                val action = second as MNAction
                                val value = input as Boolean
                                // With true, the profile is saved and the action is wrapped in a
                                // ProfileCallbackAction of kind 3 for the view model to run. With
                                // false, pending edits on the current user are dropped and the
                                // action runs at once.
                                if (value) {
                                        profileEditFragment.viewModel.onSaveProfile(profileEditFragment,
                                                ProfileCallbackAction(action, 3))
                                } else {
                                        User.current().clearChanges()
                                        MNCallback.safeInvoke(action)
                                }
                                return Unit
                        }
                        4 -> {
                                val personState = first as PersonState
                                val supplementData = second as SupplementalDataState
                                val receiver = input as SemanticsPropertyReceiver
                                // The test tag is set only when both the person state and the
                                // supplemental state are Success. Any loading or error state
                                // leaves the semantics untagged.
                                if (personState is PersonState.Success && supplementData is SupplementalDataState.Success) {
                                        receiver.testTag = "Profile Screen"
                                }
                                return Unit
                        }
                        5 -> {
                                val activityIndicator = first as IndicatorView
                                val binding = second as AvatarView
                                val constraintSet = input as ConstraintSet
                                // Visibility is decided by showActivityIndicator and applied
                                // through the given constraint set. The style, count and size
                                // below are set either way.
                                activityIndicator.toggleShowGone(binding.avatarModel.showActivityIndicator, constraintSet)

                                // When the activity count is flagged as zero, the indicator shows
                                // as a tiny circle with count 0. Otherwise it shows as a square
                                // with the model's count as small text.
                                if (binding.avatarModel.isActivityIndicatorZero) {
                                        activityIndicator.setCount(0)
                                        activityIndicator.setStyle(IndicatorView.Style.CIRCLE)
                                        activityIndicator.setSize(IndicatorView.Size.TINY_CIRCLE)
                                } else {
                                        activityIndicator.setStyle(IndicatorView.Style.SQUARE)
                                        activityIndicator.setCount(binding.avatarModel.activityIndicatorCount)
                                        activityIndicator.setSize(IndicatorView.Size.SMALL_TEXT)
                                }
                                return Unit
                        }
                        6 -> {
                                val badgeView = first as BadgeView
                                val rightBorderColor = second as MNColor
                                val layout = input as FrameLayout
                                // The same colour goes to the badge's right border and to the
                                // frame's background.
                                badgeView.rightBorderColor = rightBorderColor
                                ColorPainter.paintBackground(layout, rightBorderColor)
                                return Unit
                        }
                        7 -> {
                                val component = first as ComposerComponent
                                val editable = second as Editable
                                val characterCount = input as CustomEditText
                                // Shows how many characters are still allowed
                                val remainingChars =
                                        ((component.model as ComposerComponentModel).inputLimit - editable.length).toString()
                                // For example, an inputLimit of 280 and 30 typed characters shows
                                // "250". Typing 285 characters shows "-5", because the difference
                                // is not clamped.
                                characterCount.setText(remainingChars)
                                return Unit
                        }
                        8 -> {
                                val component = first as ComposerComponent
                                val draftPost = second as DraftMiveRo
                                val item = input as MultiImageGalleryItemModel
                                val id = item.id

                                // This is a linear search for the first asset whose id equals the
                                // tapped item's id. foundIndex stays -1 when none matches.
                                val iter = draftPost.multipleAssetsList.iterator()
                                var index = 0
                                var foundIndex = -1
                                while (iter.hasNext()) {
                                        if (iter.next().id == id) {
                                                foundIndex = index
                                                break
                                        }
                                        index++
                                }
                                // An unmatched id leaves the draft and the gallery untouched.
                                // Otherwise, only that one asset is removed, and the edited draft
                                // is assigned back to the gallery component's model.
                                if (foundIndex >= 0) {
                                        draftPost.removeMultipleAsset(foundIndex)
                                        component.galleryComponent.model.draftPost = draftPost
                                }
                                return Unit
                        }
                        9 -> {
                                // The presenter takes the new overlay state together with the
                                // store's current unread count, as its store subscription does.
                                val store = second as Store<State>
                                (first as OverlayPresenter).onStateChange(store.select(Selectors.UNREAD_COUNT), input as OverlayState)
                                return Unit
                        }
                        10 -> {
                                // The Pusher instance and the Boolean input are passed through
                                // unchanged. This branch adds no logic of its own.
                                val statusFn = first as (Pusher, Boolean) -> Unit
                                val pusher = second as Pusher
                                val state = input as Boolean
                                statusFn(pusher, state)
                                return Unit
                        }
                        11 -> {
                                val liveSpaceName = first as String
                                val liveBroadcastFragment = second as LiveBroadcastFragment
                                val builder = input as SmallDialogBuilder
                                // Tapping outside does not close this dialog, so the user must
                                // pick one of the two gutter actions.
                                builder.withAutoDismissOnOutsideClick(false)
                                builder.withTitle(MNString.fromStringRes(R.string.live_join_title, liveSpaceName))
                                // The subtitle depends on whether the live space is recording.
                                // Both variants insert the configured privacy policy link.
                                builder.withSubtitle(if (liveBroadcastFragment.viewModel.liveSpace.isRecording) MNString.fromStringRes(
                                        R.string.live_recording_notice,
                                        AppConfig.getPrivacyPolicyLink()
                                ) else MNString.fromStringRes(
                                        R.string.live_notice,
                                        AppConfig.getPrivacyPolicyLink()
                                ))
                                // Both buttons wrap the same fragment, and LiveBroadcastAction
                                // kinds 3 and 4 select stay versus leave-and-join.
                                builder.withGutters(
                                        ActionWithTitle(R.string.live_stay,
                                                LiveBroadcastAction(liveBroadcastFragment, 3)),
                                        ActionWithTitle(R.string.live_leave_and_join,
                                                LiveBroadcastAction(liveBroadcastFragment, 4))
                                )
                                return Unit
                        }
                        12 -> {
                                // Filter that drops only the first element equal to the target
                                val removed = first as Ref.BooleanRef
                                // The BooleanRef is shared across calls, so one dispatcher acts as
                                // a single-use filter. For the list [a, b, a] with target a, the
                                // calls return false, true and true. Matching uses ==, so it
                                // follows equals, and a null target matches the first null
                                // element.
                                var shouldKeep = true
                                if (!removed.element && input == second) {
                                        removed.element = true
                                        shouldKeep = false
                                }
                                return shouldKeep
                        }
                        13 -> {
                                val model = first as MiveRoImagesModel
                                val action = second as (AssetData) -> Unit
                                val item = input as MultiImageGalleryItemModel
                                // Only the first image asset with the item's id is used. If none
                                // matches, the action is not called.
                                val innerAsset = model.imageAssets.find { it.id == item.id }

                                innerAsset?.let { action.invoke(it) }
                                return Unit
                        }
                        14 -> {
                                val action = first as (AssetData) -> Unit
                                val asset = second as AssetData
                                // The input is ignored, and the captured asset is passed to the
                                // captured action on every call.
                                action(asset)
                                return Unit
                        }
                        15 -> {
                                val states = first as ArrayList<PulsarState>
                                val style = second as PulsarStyle
                                val drawScope = input as DrawScope
                                with(drawScope) {
                                        // States are drawn in list order, so later circles paint
                                        // over earlier ones. All circles share one colour and the
                                        // draw scope's default centre, and differ only in radius
                                        // and alpha.
                                        states.forEach {
                                                // Each state destructures to a radius in Dp and an
                                                // alpha. The radius is converted to pixels with the
                                                // draw scope's density, so it scales across screens.
                                                val (radius: androidx.compose.ui.unit.Dp, alpha: Float) = it

                                                drawCircle(
                                                        color = style.pulsarColor, radius = radius.toPx(), alpha = alpha
                                                )
                                        }
                                }
                                return Unit
                        }
                        16 -> {
                                val afterTextChanged = first as MNConsumer<ComposerBarModel>
                                val model = second as ComposerBarModel
                                // The input is ignored, and the captured bar model is handed to
                                // the consumer each time.
                                afterTextChanged.accept(model)
                                return Unit
                        }
                        else -> {
                                val imageCardModel = first as ItemPreviewCardModel
                                val component = second as ItemPreviewCardComponent
                                val contentTextview = input as CustomTextView
                                // HTML content takes precedence over plain text. The click
                                // listener is attached to the binding's content view only in the
                                // HTML case. If there is neither HTML nor plain text, the view's
                                // text is left unchanged.
                                when {
                                        imageCardModel.hasContentHtmlText() -> {
                                                component.attachViewClickListener(component.binding.contentTextview)
                                                contentTextview.setTextAsHtml(imageCardModel.contentHtmlText)
                                        }
                                        imageCardModel.hasContentText() -> contentTextview.setText(imageCardModel.contentText)
                                }
                                // Strikethrough and alpha are applied whichever text branch ran,
                                // including when no text was set.
                                contentTextview.toggleStrikethrough(imageCardModel.shouldStrikethrough)
                                contentTextview.alpha = imageCardModel.alphaFactor
                                return Unit
                        }
                }
        }
}
