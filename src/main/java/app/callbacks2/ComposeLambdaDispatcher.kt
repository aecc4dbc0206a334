/*
 * Packs fifteen different single-argument callbacks into one class. The constructor captures up to
 * three values and a kind code. invoke casts those values and its argument to the types that kind
 * needs, then runs that branch. Kinds 0, 4, 11 and 12 take a selected emoji string. Kinds 1, 2, 10
 * and the default branch add items to a LazyListScope. Kind 5 sets semantics, 6 and 7 handle an
 * AsyncImagePainter state, 8 and 9 act on an MBFragment, 3 receives a View and 13 receives
 * LayoutCoordinates. Every branch returns Unit except kind 7, which returns a painter state.
 */
@file:OptIn(ExperimentalSharedTransitionApi::class)

package app.callbacks2

import androidx.compose.animation.ExperimentalSharedTransitionApi
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData

import android.view.View

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

import features.settings.privateresponses.CustomFieldItemContent
import app.lambdas.ItemKeyFunction

import coil.compose.AsyncImagePainter
import coil.request.NullRequestDataException

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.extensions.toHexString
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.posts.global.components.ComposableSingletonsSpaceSelectionScreenKt
import com.syrino.android.features.content.posts.global.components.SpaceSelectionModel
import com.syrino.android.features.content.posts.global.components.SpaceSelectionItems1
import com.syrino.android.features.content.posts.global.components.SpaceSelectionItems2
import com.syrino.android.features.content.posts.global.components.SpaceSelectionItems3
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment
import com.syrino.android.features.debug.bugreporter.screens.LogsFragmentModel
import com.syrino.android.features.debug.bugreporter.screens.LogsItemContent
import com.syrino.android.features.debug.bugreporter.screens.LogsItemType
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.CommentReactionUpdateCallback
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.profile.models.ScrollTargetState
import com.syrino.android.features.profile.screens.ScrollToTargetAction
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.models.CustomEmojiPickerModel
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.components.drilldownselection.DrilldownCustomItemContent
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.semantics.setSemanticBackgroundColor
import com.syrino.android.ui.components.semantics.setSemanticRightBorderColor
import com.syrino.android.ui.components.semantics.setSemanticTextColor
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.fragments.MBFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Single-argument callback whose behaviour is selected by [kind]; the captured values
 * are held in [first], [second] and [third].
 */
class ComposeLambdaDispatcher(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Int,
    @JvmField val third: Any?
) : Function1<Any?, Any?> {
    /**
     * Each branch casts first, second, third and other with as, so a value of the wrong type, or
     * null where a non-null type is expected, throws at the cast before any work is done.
     */
    override fun invoke(other: Any?): Any? {
        // Kinds 0 to 13 have their own branches, and any other value, 14 included, runs the
        // space-selection branch in else.
        when (this.kind) {
            0 -> {
                val postCard = this.first as PostCard
                val mNConsumer = this.second as MNConsumer<MoreMenuResult>
                val smallDialogScope = this.third as SmallDialogScope
                val emoji = other as String

                // The user's current reactions on this post are read from UserReactionsRepository
                // by POST type and post id, then copied into a mutable list. They are passed on
                // with a kind-0 ReactionMenuAction, which sends REACTION_SELECTED to the consumer
                // and then dismisses the dialog scope.
                postCard.updateReactions(
                    emoji,
                    UserReactionsRepository.getReactionsByTypeAndId(
                        TargetableType.POST,
                        postCard.postId
                    ).toMutableList(),
                     ReactionMenuAction(mNConsumer, smallDialogScope, 0)
                )
                return Unit
            }

            1 -> {
                val viewModel = this.first as DrilldownSelectionModel<*>
                val valueFactory = this.second as (Any?) -> Any?
                val customItemHandler = this.third as (String, Any?, () -> Unit) -> Unit
                val lazyListScope = other as LazyListScope

                val searchText: String = viewModel.searchModel.textFieldState.text.toString()
                // There are three early exits, each adding no item: custom items are turned off,
                // the search is blank, or an existing item's value equals the text. The comparison
                // uses equals, so "Red" against an item value "red" still offers a custom item.
                if (!(viewModel.allowCustomItems.value as Boolean)) {
                    return Unit
                }
                // isBlank also catches whitespace-only text, so a search of "   " offers no custom
                // item.
                if (searchText.isBlank()) {
                    return Unit
                }
                // A custom item is only offered when no existing item matches the search text.
                if (viewModel.pageableModel.any { valueFactory(it) == searchText }) {
                    return Unit
                }

                // Adds one item with a null key and null content type. Its content gets the model,
                // the exact search text and the handler.
                lazyListScope.item(null, null, DrilldownCustomItemContent(viewModel, searchText, customItemHandler))
                return Unit
            }

            2 -> {
                val mutableLogsState = this.first as State<List<String>>
                val logsFragment = this.second as LogsFragment
                val fragmentModel = this.third as LogsFragmentModel
                val lazyListScope2 = other as LazyListScope

                // The logs list is read from the State once, and that same list sizes the items
                // and is given to both the type and content factories. Count, types and content
                // therefore all come from one snapshot.
                val list2 = mutableLogsState.value
                lazyListScope2.items(list2.size, null, LogsItemType(list2), LogsItemContent(list2, logsFragment, fragmentModel, mutableLogsState))
                return Unit
            }

            3 -> {
                // The binder may be null, and then nothing is populated or rendered.
                val binder = this.first as ComponentBinder<Any?, BaseComponent<*, *>>?
                val baseComponent = this.second as BaseComponent<*, *>
                val view = other as View

                binder?.let {
                    // third is passed to populateComponent as-is. renderAndPopulate runs only
                    // after that call returns.
                    it.populateComponent(baseComponent, third)
                    baseComponent.renderAndPopulate()
                }
                return Unit
            }

            4 -> {
                val emojiPickerDialog = this.first as EmojiPickerDialog
                val pickerModel = this.second as CustomEmojiPickerModel
                val smallDialogScope2 = this.third as SmallDialogScope
                val it = other as String

                // The dialog's selection callback gets the emoji first. Then the emoji is recorded
                // as a recent selection, and only after both steps is the dialog dismissed.
                emojiPickerDialog.onEmojiSelected.invoke(it)
                pickerModel.recentEmojiProvider.recordSelection(it)
                smallDialogScope2.dismiss()
                return Unit
            }

            5 -> {
                val stringColor = this.first as String
                val textColor = this.second as String
                val chipModel = this.third as ChipModel
                val receiver = other as SemanticsPropertyReceiver

                // The test tag and two colours are always set. A right border colour is added only
                // when the chip has a colorBar, written as a hex string by toHexString.
                receiver.testTag = "Chip Component"
                receiver.setSemanticBackgroundColor(stringColor)
                receiver.setSemanticTextColor(textColor)

                chipModel.colorBar?.let {
                    receiver.setSemanticRightBorderColor(it.toHexString())
                }
                return Unit
            }

            6 -> {
                // Any of the three listeners may be null. Only the listener matching the state's
                // subtype is called, and an Empty state calls none.
                val function1 = this.first as ((AsyncImagePainter.State.Loading) -> Unit)?
                val function12 = this.second as ((AsyncImagePainter.State.Success) -> Unit)?
                val function13 = this.third as ((AsyncImagePainter.State.Error) -> Unit)?

                val state = other as AsyncImagePainter.State
                when (state) {
                    is AsyncImagePainter.State.Loading -> function1?.invoke(state)
                    is AsyncImagePainter.State.Success -> function12?.invoke(state)
                    is AsyncImagePainter.State.Error -> function13?.invoke(state)
                    is AsyncImagePainter.State.Empty -> {}
                }
                return Unit
            }

            7 -> {
                // first applies to Loading, second to an Error caused by NullRequestDataException,
                // and third to any other Error. A null painter leaves that state unchanged, and
                // Success or Empty states pass through as they came.
                val painter = this.first as Painter?
                val painter2 = this.second as Painter?
                val painter3 = this.third as Painter?
                var state2 = other as AsyncImagePainter.State
                if (state2 is AsyncImagePainter.State.Loading) {
                    if (painter != null) {
                        // copy makes a new Loading state holding the given painter; the incoming
                        // state object is not changed.
                        state2 = state2.copy(painter)
                    }
                } else if (state2 is AsyncImagePainter.State.Error) {
                    // A missing request source uses the fallback painter, any other failure the error painter.
                    if (state2.result.throwable is NullRequestDataException) {
                        if (painter2 != null) {
                            state2 = state2.copy(painter = painter2)
                        }
                    } else if (painter3 != null) {
                        state2 = state2.copy(painter = painter3)
                    }
                }
                // Returns the state, possibly a copy with another painter, instead of Unit, so
                // this kind maps one state to another.
                return state2
            }

            8 -> {
                val solmeBex = this.first as SolmeBex
                val eventTab = this.second as String
                val closeScreen = this.third as () -> Unit

                (other as MBFragment).let {
                    // The log line carries the SolmeBex name and the requested tab.
                    Timber.d("'${solmeBex.name}' Switching to event tab: $eventTab")
                    // Only an EventsFragment is switched to eventTab. closeScreen runs afterwards
                    // for any fragment type.
                    if (it is EventsFragment) {
                        it.switchToChild(eventTab)
                    }
                    closeScreen()
                }
                return Unit
            }

            9 -> {
                val solmeBex2 = this.first as SolmeBex
                val memberListType = this.second as SpaceMembersFragment.MemberListType
                val closeScreen2 = this.third as () -> Unit

                val mBFragment2 = other as MBFragment
                Timber.d("'${solmeBex2.name}' Switching to member list tab: $memberListType")
                // Does the same as kind 8, but for a SpaceMembersFragment and memberListType.
                // closeScreen2 runs whether or not the fragment matched.
                if (mBFragment2 is SpaceMembersFragment) {
                    mBFragment2.switchToTab(memberListType)
                }
                closeScreen2()
                return Unit
            }

            10 -> {
                val galteTroModel = this.first as GalteTroModel<*, CustomField>
                val customFieldScrollTargetState = this.second as CustomFieldScrollTargetState
                val function14 = this.third as (CustomField) -> Unit
                val lazyListScope3 = other as LazyListScope

                // pageableModel is cast to IndexablePageableModel, and this throws if the model
                // holds another kind. Items are added in the model's iteration order.
                for (item in galteTroModel.pageableModel as IndexablePageableModel<CustomField>) {
                    // Each field is keyed by its id, so ids must be unique within the list for the
                    // lazy list to accept them. A field is highlighted only when the target state
                    // is HIGHLIGHTED and names that id. A HIGHLIGHTED target for id 7 marks only
                    // field 7; any other target state marks none.
                    lazyListScope3.item(
                        item.id,
                        null,
                        CustomFieldItemContent(
                            customFieldScrollTargetState is CustomFieldScrollTargetState.HIGHLIGHTED && item.id == customFieldScrollTargetState.customFieldId,
                            item, function14
                        )
                    )
                }
                return Unit
            }

            11 -> {
                val conversationFragment = this.first as BaseConversationDetailFragment
                val conversation = this.second as Conversation
                val smallDialogScope3 = this.third as SmallDialogScope
                val emoji = other as String

                // The reaction is sent for the conversation, and the dialog is dismissed after
                // that.
                conversationFragment.sendReaction(conversation, emoji)
                smallDialogScope3.dismiss()
                return Unit
            }

            12 -> {
                val commentModel = this.first as CommentModel
                val userReactions = this.second as MutableList<CurrentUserEmojiReactionData>
                val commentComponent = this.third as CommentComponent
                val selectedEmoji = other as String

                // updateReactions, the kind-1 CommentReactionUpdateCallback and refreshReactions
                // all get the same userReactions list instance.
                commentModel.comment.updateReactions(
                    selectedEmoji,
                    userReactions,
                    CommentReactionUpdateCallback(commentComponent, commentModel, userReactions, 1)
                )
                // Refreshes the component right after updateReactions returns, using the comment's
                // reactions as they stand at that point.
                commentComponent.refreshReactions(commentModel.comment.reactions, userReactions)
                return Unit
            }

            13 -> {
                val coroutineScope = this.first as CoroutineScope
                val scrollState = this.second as ScrollState
                val scrollTargetState = this.third as ScrollTargetState
                val coordinates = other as LayoutCoordinates

                // Launches a coroutine in coroutineScope whose body builds a ScrollToTargetAction
                // from the layout coordinates, the scroll state and the target state. invoke
                // returns Unit without waiting for it.
                coroutineScope.launch { ScrollToTargetAction(coordinates, scrollState, scrollTargetState) }
                return Unit
            }

            else -> {
                val selectionModel = this.first as SpaceSelectionModel
                val sharedTransitionScope = this.second as SharedTransitionScope
                val animatedVisibilityScope = this.third as AnimatedVisibilityScope
                val lazyListScope4 = other as LazyListScope

                // Shows the empty state only when nothing is loaded and no page is being fetched.
                if (selectionModel.pageableModel.count == 0
                    && !selectionModel.pageableModel.nextPageLoadStrategy.isFetching
                ) {
                    // Shows the single empty-state item only when the count is 0 and no page is
                    // being fetched. With a count of 0 while a fetch runs, the else branch adds
                    // items from spaces, so the empty state does not flash during loading.
                    lazyListScope4.item(null, null, ComposableSingletonsSpaceSelectionScreenKt.lambda1)
                } else {
                    val spaces = selectionModel.pageableModel.spaces
                    // ItemKeyFunction(9) and the spaces list build each item's key through
                    // SpaceSelectionItems1. SpaceSelectionItems2 gives the content types and
                    // SpaceSelectionItems3 the content, and all three read the same spaces list.
                    val itemKey = ItemKeyFunction(9)
                    lazyListScope4.items(
                        spaces.size,
                        SpaceSelectionItems1(itemKey, spaces),
                        SpaceSelectionItems2(spaces),
                        SpaceSelectionItems3(spaces, selectionModel, sharedTransitionScope, animatedVisibilityScope)
                    )
                }
                return Unit
            }
        }
    }
}
