/*
 * Routes a single callback to one of many handlers, picked by the integer kind given at
 * construction. Each call casts target to the type that case expects and casts the incoming value
 * to that case's argument type, then acts on them. The cases share no state with each other: each
 * one works only on its own target and value. The pairing of kind and target must match, because
 * every case casts without checking first. The else branch handles every kind outside 0 to 28.
 */
package app.dispatch

import app.billing.CheckboxSelectionCallback
import androidx.lifecycle.lifecycleScope
import app.actions.SupplementalErrorAction
import app.ai.AiChatItemsCoroutine
import app.ai.AiChatRequestCoroutine
import app.ai.AiChatYesNoCoroutine
import app.callbacks.ErrorCallback
import app.tasks.WaitForIdleTask
import app.video.dialog.VideoDialogAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.extensions.visible
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.ai.screens.AiChatCompletionFragment
import com.syrino.android.features.ai.screens.AiChatCompletionItemsFragment
import com.syrino.android.features.ai.screens.AiChatCompletionYesNoFragment
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselComposite
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselModel
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.external.screens.ExternalAlertNetworkListSentFragmentModel
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.models.preview.ProfilePreviewDialogModel
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.HtmlModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.components.TruncatableHtmlModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

// Consumer shared by many call sites; [kind] selects which handler runs against [target].
class SwitchCallback(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : MNConsumer<Any>, Serializable {
    /**
     * Both casts happen before any work, so a mismatched kind, target or value throws
     * ClassCastException at once and the case does nothing.
     */
    override fun acceptThrows(value: Any) {
        when (kind) {
            0 -> { val t = target as AboutMeSuggestionFragment; val p = value as ButtonModel
                // The isBusy flag drops repeat taps while a submit is pending; this branch sets it
                // but never clears it.
                if (!t.isBusy) {
                    t.isBusy = true
                    p.markBusy()
                    AppUtil.hideKeyboard(t.rootView)
                    val callback = AboutMeSubmitCallback(t, p, 0)
                    // Answers are cleared before being refilled, so tags no longer in
                    // editComponents leave nothing behind; each tag must be a String or the cast
                    // throws.
                    t.aboutMeSuggestionModel.clearAllAnswers()
                    for (editComponent in t.editComponents) {
                        t.aboutMeSuggestionModel.setAnswer(
                            editComponent.model.dataTag as String,
                            editComponent.model.inputText.get(t)
                        )
                    }
                    // Runs in the fragment's lifecycleScope, so the save is cancelled if that
                    // lifecycle is destroyed before it finishes.
                    t.lifecycleScope.launch { saveAboutMe(t, callback) }
                }
            }

            1 -> { val t = target as ClipboardFieldComponent; val p = value as ReferralLinkData
                val clipboardFieldModel = t.model as ClipboardFieldModel
                // The referral link replaces the copy text, and the model is marked dirty only
                // after the assignment, so the new value is what gets picked up.
                clipboardFieldModel.textToCopy = p.referralLink
                clipboardFieldModel.markDirty()
            }

            // The error text is shown together with VideoDialogAction kind 4 as the dialog's
            // action.
            2 -> { val t = target as VideoDialog; val p = value as String
                DialogUtil.showError(
                    p,
                    VideoDialogAction(t, 4)
                )
            }

            3 -> { val t = target as AiChatCompletionFragment; val p = value as LegacyButtonModel
                val systemPrompt = t.systemPromptModel.inputText.get(t)
                val userPrompt = t.userInputModel.inputText.get(t)
                // toIntOrNull turns empty or non-numeric input into null, for example "abc" gives
                // null and "256" gives 256; null is passed on as is.
                val maxTokens =
                    t.tokenCountInputModel.inputText.get(t).toIntOrNull()
                // The request runs on the fragment's own coroutineScope, with the last argument
                // null.
                t.coroutineScope.launch(
                    block = AiChatRequestCoroutine(t, systemPrompt, userPrompt, maxTokens, null)
                )
            }

            4 -> { val t = target as AiChatCompletionItemsFragment; val p = value as LegacyButtonModel
                val systemPrompt = t.systemPromptModel.inputText.get(t)
                val userPrompt = t.userInputModel.inputText.get(t)
                // An unparsable count falls back to 5, so "" gives 5 and "12" gives 12; a parsable
                // negative such as "-3" is kept as -3.
                val itemCount = t.itemCountInputModel.inputText.get(t).toIntOrNull() ?: 5
                val maxTokens =
                    t.tokenCountInputModel.inputText.get(t).toIntOrNull()
                t.coroutineScope.launch(
                    block = AiChatItemsCoroutine(t, systemPrompt, userPrompt, itemCount, maxTokens, null)
                )
            }

            5 -> { val t = target as AiChatCompletionYesNoFragment; val p = value as LegacyButtonModel
                val systemPrompt = t.systemPromptModel.inputText.get(t)
                val question = t.userInputModel.inputText.get(t)
                t.coroutineScope.launch(
                    block = AiChatYesNoCoroutine(t, systemPrompt, question, null)
                )
            }

            6 -> { val t = target as PollCard; val p = value as TextModel
                // Builds a selection for this poll card and runs it with go().
                ContentController.selectCard(t).go()
            }

            7 -> { val t = target as SpaceMembersFragment; val p = value as FloatingActionButtonModel
                // The invite screen is scoped to the id of the space that owns the member list.
                InviteFragment.createForSpace(t.owningSpace.id).show()
            }

            8 -> { val t = target as ProfilePreviewDialogModel; val p = value as CommandError
                // The error is stored together with SupplementalErrorAction(20), replacing
                // whatever supplemental state was there before.
                t.supplementalDataState = SupplementalDataState.Error(
                    p,
                    SupplementalErrorAction(20)
                )
            }

            9 -> { val t = target as HtmlModel; val p = value as String
                // Links are ignored while the model is disabled.
                if (t.isEnabled) UrlUtil.handleUrl(p)
            }

            10 -> { val t = target as Ref.BooleanRef; val p = value as BaseComponent<*, *>
                // The same BooleanRef is used across many calls: any busy component sets it to
                // false, and nothing here sets it back to true, so one busy component decides the
                // result.
                if (p.model.isBusy) t.element = false
            }

            11 -> { val t = target as ParallelExecutor; val p = value as BaseComponent<*, *>
                if (p.model.isBusy) {
                    // Each busy component adds one wait task; idle components add none.
                    t.addTask(ParallelExecutor.ParallelTask("Waiting for idle", false, WaitForIdleTask(p, 0)))
                }
            }

            12 -> { val t = target as ListCreatorContainerComponent<*>; val p = value as LegacyButtonModel
                val listModel: ListCreatorContainerModel = t.model as ListCreatorContainerModel
                when {
                    // Once lastIndex reaches maxSize, only the toast is shown and no row is added;
                    // with maxSize 5, lastIndex 5 shows the toast and lastIndex 4 adds a row.
                    listModel.hasMaxSize() && t.lastIndex >= listModel.maxSize -> ToastUtil.showNeutral(
                        listModel.maxItemReachedText
                    )

                    else -> {
                        // When lastIndex equals minSize, the right part of the first minSize rows
                        // is shown again before the new row is added; with minSize 2 and lastIndex
                        // 2, rows 0 and 1 are affected. Rows that are not split containers are
                        // skipped by the safe cast.
                        if (listModel.hasMinSize() && t.lastIndex == listModel.minSize) {
                            for (component in t.components.take(listModel.minSize)) {
                                (component as? HorizontalSplitContainerComponent)
                                    ?.rightComponent
                                    ?.model
                                    ?.toggleGone(false)
                            }
                        }
                        // Focus goes to the left field of the component second from the end, so
                        // the code expects the new row there; the hard cast and !! throw if it is
                        // not a split container with a left component.
                        t.addItem(false)
                        (
                                (t.components[t.componentCount() - 2] as HorizontalSplitContainerComponent)
                                    .leftComponent!!
                                )
                            .model
                            .requestFocus()
                    }
                }
                // The signal fires on both branches, including when the maximum was reached.
                listModel.signalNewButtonClicked()
            }

            13 -> { val t = target as TruncatableHtmlComposite; val p = value as ButtonModel
                // The click is logged, then the listener stored on the model handles it.
                timber.log.Timber.d("See More Clicked")
                (t.model as TruncatableHtmlModel).onMoreClickListener.invoke()
            }

            14 -> { val t = target as EventCard; val p = value as EventData
                // The received event replaces the post held in the card's feed data.
                t.feedData.post = p
            }

            15 -> { val t = target as MFASetupKeyFragmentModel; val p = value as CommandError
                // The error dialog is shown and the loading flag cleared, so the button leaves its
                // loading state after a failure.
                SmallDialog.showError(p)
                t.authenticatorAppButtonLoading = false
            }

            16 -> { val t = target as MFATokenPromptFragmentModel; val p = value as CommandError
                // Same outcome as kind 15, but the flag is cleared before the dialog is shown.
                t.isContinueButtonLoading = false
                SmallDialog.showError(p)
            }

            17 -> { val t = target as ProfileFragmentModel; val p = value as String
                // The received string becomes the success state, replacing any earlier
                // similarities state.
                t.similaritiesState =
                    SimilaritiesState.Success(p)
            }

            18 -> { val t = target as ErrorCallback; val p = value as CommandError
                // The error is forwarded unchanged.
                t.invoke(p)
            }

            19 -> { val t = target as LegacySmallDialog; val p = value as Boolean
                // Only true dismisses; false leaves the dialog open.
                if (p) t.dismiss()
            }

            20 -> { val t = target as PersonThinData; val p = value as CommandError
                // Only the member id is logged; the error itself is not.
                Timber.e("Failed to unblock the member ${t.id}")
            }

            21 -> { val t = target as ImageAttachment; val p = value as MediaAttachmentModel
                // The image viewer opens with the attachment's own imageUrl.
                ViewImageDialog.createUsingUrl(t.imageUrl).show()
            }

            22 -> { val t = target as FeedComposite; val p = value as CommandError
                // Stops the refresh indicator on failure so it does not keep spinning.
                t.recyclerComponent.toggleRecyclerRefreshing(false)
            }

            23 -> { val t = target as SolmeBexCollectionFragment; val p = value as CommandError
                // Same failure handling as kind 22, applied to this fragment's recycler.
                t.recyclerComponent.toggleRecyclerRefreshing(false)
            }

            24 -> { val t = target as CheckboxSelectionCallback; val p = value as CheckboxGroup
                // The selected checkbox and its tag are passed on; a string template turns a null
                // tag into the text "null".
                MNCallback.safeInvoke(
                    t,
                    p.selectedCheckbox,
                    "${p.selectedCheckbox.model.dataTag}"
                )
            }

            25 -> { val t = target as CourseItemCard; val p = value as MediaAttachmentModel
                // The viewer shows the course post's main image URL.
                ViewImageDialog.createUsingUrl(t.post.mainImageUrl).show()
            }

            26 -> { val t = target as ExternalOnboardingFooterComponent; val p = value as Boolean
                if (p) {
                    // fadeInSetup runs before visible() and fadeIn, so the layout is prepared
                    // before it appears and then animates in; hiding only fades it out.
                    AnimationHelper.fadeInSetup(t.binding.actionButtonLayout)
                    t.binding.actionButtonLayout.visible()
                    AnimationHelper.fadeIn(t.binding.actionButtonLayout)
                } else AnimationHelper.fadeOut(
                    t.binding.actionButtonLayout
                )
            }

            27 -> { val t = target as DiscoveryCardAdapter.BundleViewHolder; val p = value as BundleData
                // The full bundle is bound to the view holder once it arrives.
                t.bindFullBundle(p)
            }

            // The flag is negated before signalling, so true sends false and false sends true.
            28 -> { val t = target as DiscoveryCardCarouselComposite; val p = value as Boolean
                (t.model as DiscoveryCardCarouselModel).signalOnInterceptTouch(!p)
            }

            else -> { val t = target as ExternalAlertNetworkListSentFragmentModel; val p = value as ButtonModel
                // Reached by any kind not matched above; it advances the model's strategy.
                t.strategy.goForward()
            }
        }
    }
}
