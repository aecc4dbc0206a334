/*
 * Shows a member's received and sent gifts in two tabs. The view model holds the selected tab
 * index as a flow and one pageable model per tab. Screen reads the tab, picks the matching model
 * and asks the view model to load it whenever the tab changes. GiftList draws that model, asks for
 * the next page when the last row is visible, and reloads on pull-down. create stores the user id
 * in the arguments under "user_id", and createForCurrentUser passes the current user's id.
 */
package com.syrino.android.features.gamification.screens

import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.actions.ActionInvoker
import app.dispatch4.GiftTransactionsInitializer
import app.solmebex.SwitchActionLambda
import app.ui.MultiLambda
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.User
import com.syrino.android.features.gamification.managers.GiftTransactionsPageableModel
import com.syrino.android.features.gamification.models.GiftTransactionsFragmentModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.title.ColorStyle
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * The gifts a member received and sent, one tab each, newest first; pulling down reloads the list
 * and a tap on a gift opens it in full.
 */
class GiftTransactionsFragment : BaseComposeFragment<GiftTransactionsFragmentModel>() {

    /** The member whose gifts show: the "user_id" argument, else the current user. */
    val userIdLazy: Lazy<Any?> = lazy(GiftTransactionsInitializer(this, 0))

    /**
     * viewModels calls this factory lazily, on the first access of viewModel. If the invoker
     * returns anything but a ViewModelProvider.Factory, the cast throws.
     */
    override val viewModel: GiftTransactionsFragmentModel by viewModels {
        GiftTransactionsInitializer(this, 1).invoke() as ViewModelProvider.Factory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts loading the selected list.
        GiftTransactionsInitializer(this, 2).invoke()
    }

    @Composable
    override fun TitleComponentSlot() {
        // The title slot only delegates, so the title can be composed on its own.
        TitleContent()
    }

    @Composable
    fun TitleContent() {
        MNTheme {
            TitleComponent(
                model = TitleModel(true, ColorStyle.DEFAULT),
                centerContent = {
                    TextComponent(
                        TextModel(MNString.fromStringRes(R.string.gifts_title), textColor = MNTheme.colors.textPrimary, maxLines = 1),
                        MNTheme.typography.heading5
                    )
                },
            )
        }
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        // collectAsState recomposes Screen each time selectedTabIndex emits.
        val selectedTab by viewModel.selectedTabIndex.collectAsState()
        // Any index other than RECEIVED_TAB selects sentGifts.
        val gifts = if (selectedTab == GiftTransactionsFragmentModel.RECEIVED_TAB) viewModel.receivedGifts else viewModel.sentGifts
        // This runs on first composition and again on each tab change; a run still going is
        // cancelled when the key changes.
        LaunchedEffect(selectedTab) { viewModel.loadSelectedGifts() }
        MNTheme {
            Column(Modifier.fillMaxSize()) {
                content?.invoke()
                TabRow(selectedTabIndex = selectedTab, backgroundColor = MNTheme.colors.surface) {
                    // Index 0 is the received tab, so RECEIVED_TAB must be 0 for the received tab
                    // to be highlighted when it is selected.
                    listOf(R.string.gifts_received, R.string.gifts_sent).forEachIndexed { index, title ->
                        Tab(
                            selected = index == selectedTab,
                            onClick = SwitchActionLambda(this@GiftTransactionsFragment, index, 1),
                            text = {
                                TextComponent(TextModel(MNString.fromStringRes(title), textColor = MNTheme.colors.textPrimary), MNTheme.typography.bodyBold)
                            },
                        )
                    }
                }
                // The list state sits at one call site, so both tabs share it and the scroll
                // position carries over when the tab switches.
                GiftList(PaddingValues(vertical = MNTheme.spaces.spacing100), gifts, rememberLazyListState())
            }
        }
    }

    /**
     * The loaded gifts of [model] as rows, with [emptyContent] while it has none; the next page
     * loads when the last row shows, and pulling down reloads the list.
     */
    @Composable
    @JvmName("h")
    fun GiftList(
        contentPadding: PaddingValues,
        model: GiftTransactionsPageableModel,
        listState: LazyListState,
        emptyContent: (LazyListScope) -> Unit = { scope -> scope.item { EmptyGifts(model) } },
    ) {
        // Reading the revision redraws the list whenever the model's items change.
        model.revision
        // Keyed on the model, so each tab starts with its own flag set to false.
        val refreshing = remember(model) { mutableStateOf(false) }
        val refresh = remember(model) { ActionInvoker(model, refreshing, 13) }
        // Reading refreshing.value here recomposes the gesture state when a reload starts or ends.
        val refreshState = rememberPullRefreshState(refreshing.value, { refresh() })
        val atEnd by remember(listState) {
            derivedStateOf {
                // With 20 rows and row 19 visible, 19 >= 19 is true. With no rows, -1 >= -1 is
                // also true, so the count check below is what stops an empty list from asking for
                // more.
                val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                last >= listState.layoutInfo.totalItemsCount - 1
            }
        }
        // The effect only fires when atEnd changes. After a page adds rows, atEnd turns false,
        // then true again once the new last row shows.
        LaunchedEffect(model, atEnd) {
            // An empty model never asks for a next page, even while the empty message is the last
            // visible item.
            if (atEnd && model.count > 0) model.loadNextPage()
        }
        // The pull gesture is caught on the Box, so it works over both the list and the indicator.
        Box(Modifier.fillMaxSize().pullRefresh(refreshState)) {
            @Suppress("UNCHECKED_CAST")
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = contentPadding,
                content = MultiLambda(model, emptyContent, 7) as LazyListScope.() -> Unit,
            )
            // It is drawn after the list, so it stacks on top of the list in the Box.
            PullRefreshIndicator(
                refreshing = refreshing.value,
                state = refreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                backgroundColor = MNTheme.colors.surface,
            )
        }
    }

    companion object {
        private const val ARGUMENT_USER_ID = "user_id"

        /** The gifts of member [userId]. */
        @JvmStatic
        fun create(userId: Long): GiftTransactionsFragment = GiftTransactionsFragment().apply {
            // The id is stored as a Long, so the reading side must use getLong with the same key.
            arguments = Bundle().apply { putLong(ARGUMENT_USER_ID, userId) }
        }

        /** The gifts of the current user. */
        @JvmStatic
        fun createForCurrentUser(): GiftTransactionsFragment = create(User.current().id)
    }
}

/** What an empty gift list says: the load's error when there was one, else that there are no gifts. */
@Composable
private fun EmptyGifts(model: GiftTransactionsPageableModel) {
    // The error message, if any, wins over the empty text. A null error or a null message falls
    // back to gifts_empty.
    val message = model.lastError?.message?.let { MNString.fromString(it) } ?: MNString.fromStringRes(R.string.gifts_empty)
    TextComponent(
        TextModel(message, textColor = MNTheme.colors.textSecondary),
        MNTheme.typography.body,
        Modifier.fillMaxWidth().padding(MNTheme.spaces.spacing300),
    )
}
