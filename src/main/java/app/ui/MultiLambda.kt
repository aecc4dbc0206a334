/*
 * Implements one Function1 whose behaviour is chosen by the integer kind. Each branch casts first,
 * second and the invoke argument to the types that branch needs. The branches fill LazyListScope
 * lists, set avatar and badge views, report keyboard visibility changes, debounce a block, turn a
 * confirmation Boolean into an action or a cancelled AppSessionResult, complete paged reaction
 * loads, rebuild Indicators, create a tab's fragment container and show a pending tip. The caller
 * must pair each kind with matching first and second types, or the first cast throws
 * ClassCastException. Any kind outside 0 to 28, including negative values, runs the else branch.
 */
package app.ui

import app.actions.ActionInvoker
import app.compose.util.asComposable
import app.auth.DeferredAction
import comment.ReactionsCallback
import app.actions4.StartupTaskLambda
import app.dispatch4.ConfirmAction
import albetia.ComposeSwitchLambda
import app.recycler.lambdas.MultiActionLambda
import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.IntOffset
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import com.facebook.login.LoginResult
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.compose.models.CommentUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.models.MessageUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.models.PostUsersReactionsPageableModel
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderModel
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.managers.GiftTransactionsPageableModel
import com.syrino.android.features.gamification.screens.GiftTransactionsContentTypeLambda
import com.syrino.android.features.gamification.screens.GiftTransactionsItemContentLambda
import com.syrino.android.features.gamification.screens.GiftTransactionsItemLambda
import app.ui.ListLambda
import com.syrino.android.features.indicators.api.Indicators
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.profile.components.StreakCalendarModel
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.Emoji
import com.syrino.android.features.reactions.data.UsersReactionsData
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.semantics.setSemanticBackgroundColor
import com.syrino.android.ui.components.semantics.setSemanticTextColor
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.overlays.BaseOverlay
import com.syrino.android.ui.overlays.tips.TipTarget
import com.syrino.android.ui.overlays.tips.TipWithButton
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.utils.KeyboardHandler
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.DualStackedAvatarView
import timber.log.Timber
import kotlinx.coroutines.CompletableDeferred

/**
 * Shared callback whose behaviour is selected by [kind].
 */
class MultiLambda(
    val first: Any?,
    val second: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    // The list argument is stored as [first] and the other value as [second].
    constructor(second: Any?, first: List<*>, kind: Int) : this(first as Any?, second, kind)

    /**
     * Each branch casts its inputs before any other work, so a wrong type throws before any side
     * effect happens. Most branches end in Unit. Kinds 17 and 18 instead return a new Indicators,
     * and kind 27 returns the FragmentContainerView it creates.
     */
    override fun invoke(it: Any?): Any? = when (kind) {
            0 -> {
                // One lazy item is registered per list element, with keys from ListLambda(items,
                // 0). Each row is drawn by StreakDayLambda over the same list and model. An empty
                // list adds no items.
                val items = first as List<*>
                val model = second as StreakCalendarModel
                val lazyListScope = it as LazyListScope
                lazyListScope.items(
                    count = items.size,
                    key = ListLambda(items, 0),
                    itemContent =
                        composableLambdaInstance(
                            -771252708, true,
                            StreakDayLambda(items, model),
                        ) as @Composable LazyItemScope.(Int) -> Unit,
                )
            }

            1 -> {
                // The left avatar is blank when the model hides it, or when the header name is
                // empty and the space is a Network. Otherwise it uses the current network's avatar
                // URL. The right avatar shows the space's own avatar only when the name is empty.
                // For example, an empty name with a Network space gives an empty left and the
                // space avatar on the right, while a non-empty name gives the network avatar on
                // the left and an empty right.
                val component = first as SpaceHeaderComponent
                val headerName = second as String
                val avatar = it as DualStackedAvatarView
                val model = component.model as SpaceHeaderModel
                if (model.isLeftAvatarVisible) {
                    val avatarSpace = if (headerName.isEmpty() && model.space is Network) {
                        String.empty()
                    } else {
                        Network.current().getAvatarUrl(component.viewContext)
                    }
                    avatar.leftImageUrl = avatarSpace
                    // The square shape is set only on the visible-left path, so the hidden path
                    // leaves whatever left shape the view already had.
                    avatar.setLeftImageShape(SingleAvatarShape.SQUARE)
                } else {
                    avatar.leftImageUrl = String.empty()
                }
                avatar.rightImageUrl = if (headerName.isEmpty()) {
                    model.space.avatarUrl.get(avatar.context)
                } else {
                    String.empty()
                }
                avatar.setRightImageShape(SingleAvatarShape.SQUARE)
            }

            2 -> {
                val view = first as View
                val consumer = second as MNConsumer<Boolean>
                // When no root insets are available, isVisible is null and nothing is stored or
                // reported.
                val rootWindowInsets = ViewCompat.getRootWindowInsets(view)
                val isVisible = rootWindowInsets?.isVisible(WindowInsetsCompat.Type.ime())
                // Only report changes of the keyboard visibility
                if (isVisible != null && isVisible != KeyboardHandler.isKeyboardVisible) {
                    // KeyboardHandler.isKeyboardVisible is shared by every caller and is written
                    // before accept. A later call with the same visibility then fails the
                    // comparison above and is ignored.
                    KeyboardHandler.isKeyboardVisible = isVisible
                    consumer.accept(isVisible)
                }
                Unit
            }

            3 -> {
                // One item is added per selected entry, with no key or content type. Each item
                // renders itemContent for its entry through ComposeSwitchLambda with selector 1.
                // An empty selection adds nothing.
                val selection = first as DrilldownSelectionModel<*>
                val itemContent =
                    second as @Composable (DrilldownRendererData) -> Unit
                val lazyListScope = it as LazyListScope
                selection.selectedItems.forEachIndexed { _, data ->
                    lazyListScope.item(
                        contentType = null,
                        key = null,
                        content =
                            composableLambdaInstance(
                                1185215738, true,
                                ComposeSwitchLambda(itemContent, data, 1),
                            ) as @Composable LazyItemScope.() -> Unit,
                    )
                }
            }

            4 -> {
                // Calls are dropped while debouncer.busy is set. The first call sets busy, runs
                // block with the invoke argument, then asks the debouncer to schedule its unlock.
                // Because busy is set before block runs, a re-entrant call made from inside block
                // is dropped as well.
                val debouncer = first as MNDebouncer
                val block = second as (Any?) -> Unit
                if (!debouncer.busy) {
                    debouncer.busy = true
                    block(it)
                    debouncer.scheduleUnlock()
                }
                Unit
            }

            5 -> {
                // The argument is the chosen emoji string. The comment's reactions are updated
                // with it, using the captured list and a ReactionsCallback built on the same
                // component and list. The component is then refreshed from model.reactions and
                // that same list object, so both calls see one shared list.
                val commentComp = second as CommentComponent
                val reactions = first as MutableList<CurrentUserEmojiReactionData>
                val selectedEmoji = it as String
                commentComp.model.comment.updateReactions(
                    selectedEmoji,
                    reactions,
                    ReactionsCallback(commentComp, reactions, 1),
                )
                commentComp.refreshReactions(
                    commentComp.model.reactions,
                    reactions,
                )
                Unit
            }

            6 -> {
                // The loading flag is cleared before the dialog is dismissed, and only then is the
                // error shown through DialogUtil.
                val scope = first as SmallDialogScope
                val isLoading = second as androidx.compose.runtime.MutableState<Boolean>
                val error = it as CommandError
                isLoading.value = false
                scope.dismiss()
                DialogUtil.showError(error)
                Unit
            }

            7 -> {
                // When the source is empty, listContent adds its own items first. The transaction
                // items are appended in either case, so an empty source with zero items shows only
                // what listContent added. Rows are drawn by GiftTransactionsItemContentLambda,
                // which receives the negation of state.received.
                val state = first as GiftTransactionsPageableModel
                val listContent = second as (LazyListScope) -> Unit
                val lazyListScope = it as LazyListScope
                if (state.isSourceEmpty()) {
                    listContent(lazyListScope)
                }
                val items = state.items
                lazyListScope.items(
                    count = items.size,
                    // Each item's key is MultiActionLambda(20) applied to the item at that index.
                    key = { index: Int -> MultiActionLambda(20).invoke(items[index])!! },
                    contentType =
                        GiftTransactionsContentTypeLambda(
                            GiftTransactionsItemLambda,
                            items,
                        ),
                    itemContent = asComposable(
                        composableLambdaInstance(
                            -632812321, true,
                            GiftTransactionsItemContentLambda(items, !state.received),
                        )),
                )
            }

            8 -> {
                // Forwards the captured gift to the handler and ignores the invoke argument.
                val onGiftClick = first as (GiftDefinitionData) -> Unit
                val gift = second as GiftDefinitionData
                onGiftClick(gift)
            }

            9 -> {
                // NoOp and Success both run noOpBlock. Only an Error passes its CommandError to
                // errorBlock.
                val noOpBlock = first as MNAction
                val errorBlock = second as MNConsumer<CommandError>
                when (val result = it as PageLoadResult) {
                    PageLoadResult.NoOp -> noOpBlock.run()
                    is PageLoadResult.Error -> errorBlock.accept(result.error)
                    is PageLoadResult.Success -> noOpBlock.run()
                }
                Unit
            }

            10 -> {
                // The argument is a confirmation Boolean. True runs the captured invoker, and
                // false reports AppSessionResult.cancelled() to the consumer. Kinds 11 and 13
                // follow the same pattern with a DeferredAction.
                val invoker = first as ActionInvoker
                val consumer = second as MNConsumer<AppSessionResult>
                if (it as Boolean) {
                    invoker.invoke()
                } else {
                    consumer.accept(AppSessionResult.cancelled())
                }
                Unit
            }

            11 -> {
                val action = first as DeferredAction
                val consumer = second as MNConsumer<AppSessionResult>
                if (it as Boolean) {
                    action.invoke()
                } else {
                    consumer.accept(AppSessionResult.cancelled())
                }
                Unit
            }

            12 -> {
                // Same confirm-or-cancel rule, but the cancelled result goes to a plain function
                // instead of an MNConsumer.
                val action = first as ConfirmAction
                val callback = second as (Any?) -> Unit
                if (it as Boolean) {
                    action.invoke()
                } else {
                    callback(AppSessionResult.cancelled())
                }
                Unit
            }

            13 -> {
                val action = first as DeferredAction
                val consumer = second as MNConsumer<AppSessionResult>
                if (it as Boolean) {
                    action.invoke()
                } else {
                    consumer.accept(AppSessionResult.cancelled())
                }
                Unit
            }

            14 -> {
                // Email, password and external credentials are cleared before the Facebook access
                // token is applied, so earlier values are removed before the token is stored.
                // onSuccess then runs through MNCallback.safeInvoke.
                val credentials = first as ExternalUserCredentials
                val onSuccess = second as MNAction
                val loginResult = it as LoginResult
                Timber.d("Facebook Authorization Successful")
                credentials.clearEmail()
                credentials.clearPassword()
                credentials.clearExternalCredentials()
                credentials.applyFacebookCredentials(loginResult.accessToken)
                MNCallback.safeInvoke(onSuccess)
                Unit
            }

            15 -> {
                // The emoji's char goes to onEmojiSelect first. Then the picker state pair is
                // reset to false and IntOffset.Zero.
                val onEmojiSelect = first as (Any?) -> Unit
                val emojiPickerCoordinates =
                    second as androidx.compose.runtime.MutableState<kotlin.Pair<Boolean, IntOffset>>
                val emoji = it as Emoji
                onEmojiSelect(emoji.char)
                emojiPickerCoordinates.value = kotlin.Pair(false, IntOffset.Zero)
                Unit
            }

            16 -> {
                // Sets a fixed test tag and exposes both colour strings as semantics properties,
                // so UI tests can read them.
                val bgColor = first as String
                val contentColor = second as String
                it as androidx.compose.ui.semantics.SemanticsPropertyReceiver
                it.testTag = "Button Component"
                it.setSemanticBackgroundColor(bgColor)
                it.setSemanticTextColor(contentColor)
            }

            17 -> {
                // The list held in first becomes topFeedIds, while lastSeenFeedIds, the two flags
                // and unreadMessageCount come from the IndicatorData. All other fields keep their
                // current values through copy.
                val newEvents = second as IndicatorData
                val lastSeenResponders = first as List<String>
                val current = it as Indicators
                current.copy(
                    lastSeenFeedIds = newEvents.lastSeenFeedIds,
                    topFeedIds = lastSeenResponders,
                    hasNewEvents = newEvents.hasNewEvents,
                    hasNewCoursework = newEvents.hasNewCoursework,
                    unreadMessageCount = newEvents.unreadMessageCount,
                )
            }

            18 -> {
                // A null list keeps the current value. For example, first = null and second = [a,
                // b] leaves lastSeenFeedIds unchanged and sets topFeedIds to [a, b].
                val lastSeenResponders = first as List<String>?
                val topFeedIds = second as List<String>?
                val current = it as Indicators
                current.copy(
                    lastSeenFeedIds = lastSeenResponders ?: current.lastSeenFeedIds,
                    topFeedIds = topFeedIds ?: current.topFeedIds,
                )
            }

            19 -> {
                // Sets the badge title to the space tag's name, resolved with the component as the
                // argument to get. Kinds 20 to 23 follow the same rule and differ only in the data
                // and component types.
                val post = first as PostData
                val articleComponent = second as SearchResultArticleComponent
                val view = it as BadgeView
                view.setTitle(post.spaceTag.name.get(articleComponent))
                Unit
            }

            20 -> {
                val event = first as Event
                val eventComponent = second as SearchResultEventComponent
                val view = it as BadgeView
                view.setTitle(event.spaceTag.name.get(eventComponent))
                Unit
            }

            21 -> {
                val postData = first as PostData
                val pollComponent = second as SearchResultPollComponent
                val view = it as BadgeView
                view.setTitle(postData.spaceTag.name.get(pollComponent))
                Unit
            }

            22 -> {
                val postData = first as PostData
                val simplePostComponent = second as SearchResultSimplePostComponent
                val view = it as BadgeView
                view.setTitle(postData.spaceTag.name.get(simplePostComponent))
                Unit
            }

            23 -> {
                val postData = first as PostData
                val spacePageComponent = second as SearchResultSpacePageComponent
                val view = it as BadgeView
                view.setTitle(postData.spaceTag.name.get(spacePageComponent))
                Unit
            }

            24 -> {
                // The loaded page is appended to the model and page advances by one. The deferred
                // is then completed with Success, carrying the page's item count and whether more
                // items remain. An empty page still advances page. Completing a deferred that is
                // already complete has no effect. Kinds 25 and 26 repeat this for message and post
                // reactions.
                val model = first as CommentUsersReactionsPageableModel
                val deferred = second as CompletableDeferred<PageLoadResult>
                val listData = it as ListData<UsersReactionsData>
                model.items.addAll(listData.items)
                model.page++
                deferred.complete(
                    PageLoadResult.Success(
                        listData.items.size,
                        listData.hasMoreItems(),
                    ),
                )
                Unit
            }

            25 -> {
                val model = first as MessageUsersReactionsPageableModel
                val deferred = second as CompletableDeferred<PageLoadResult>
                val listData = it as ListData<UsersReactionsData>
                model.items.addAll(listData.items)
                model.page++
                deferred.complete(
                    PageLoadResult.Success(
                        listData.items.size,
                        listData.hasMoreItems(),
                    ),
                )
                Unit
            }

            26 -> {
                val model = first as PostUsersReactionsPageableModel
                val deferred = second as CompletableDeferred<PageLoadResult>
                val listData = it as ListData<UsersReactionsData>
                model.items.addAll(listData.items)
                model.page++
                deferred.complete(
                    PageLoadResult.Success(
                        listData.items.size,
                        listData.hasMoreItems(),
                    ),
                )
                Unit
            }

            27 -> {
                // Builds a container whose id is the tab's tabId. It commits a transaction that
                // replaces that id with a fresh fragment from fragmentCreator, and the container
                // is returned to the caller. Commit schedules the transaction rather than running
                // it at once.
                val tab = first as BottomNavigationTab
                val container = second as FragmentManager
                val context = it as Context
                FragmentContainerView(context).apply {
                    id = tab.tabId
                    container.beginTransaction().replace(
                        id,
                        tab.fragmentCreator.invoke(),
                    ).commit()
                }
            }

            28 -> {
                // The tip is shown only when the tab has a pending tip resource and no overlay is
                // showing. Its target Rect is the root position truncated to Int plus the
                // element's size. For example, position (40.7, 100.2) with size 120 by 48 gives
                // Rect(40, 100, 160, 148).
                val tab = first as BottomNavigationTab
                val context = second as Context
                val coordinates = it as LayoutCoordinates
                tab.pendingTipStringResId?.also { tipResId ->
                    if (!BaseOverlay.isShowing()) {
                        val tipString = MNString.fromStringRes(tipResId)
                        val rect =
                            Rect(
                                coordinates.positionInRoot().x.toInt(),
                                coordinates.positionInRoot().y.toInt(),
                                coordinates.positionInRoot().x.toInt() + coordinates.size.width,
                                coordinates.positionInRoot().y.toInt() + coordinates.size.height,
                            )
                        TipWithButton.create(
                            tipString,
                            TipTarget.fromRect(context, rect),
                        ).show()
                        // Clearing the resource after show makes the tip appear once. If an
                        // overlay was showing, the resource stays set for a later call.
                        tab.pendingTipStringResId = null
                    }
                }
                Unit
            }

            else -> {
                // Passes the handler, false and StartupTaskLambda(29) to handleNewUserBundle. The
                // invoke argument is ignored.
                val container = first as MainContainerFragment
                val handler = second as SubscriptionHandler
                container.handleNewUserBundle(
                    handler,
                    false,
                    StartupTaskLambda(29),
                )
                Unit
            }
        }
}
