/*
 * Shows the notification list on a Compose screen whose state lives in NotificationsFragmentModel.
 * The fragment reads the model's list and loading flags, starts a first refresh when the list is
 * empty, and asks for the next page when scrolling nears the end. Taps go to the model, which
 * marks the item read and follows its link.
 */
package com.syrino.android.features.notifications.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.fragment.app.viewModels
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.NotificationData
import com.syrino.android.features.notifications.NotificationsFragmentModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.SpaceAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * The notifications tab: the member's notifications, newest first, unread ones marked; a tap
 * opens what the notification is about. Further pages load as the end of the list comes near.
 */
class NotificationFragment : BaseComposeFragment<NotificationsFragmentModel>() {

    override val viewModel: NotificationsFragmentModel by viewModels { NotificationsFragmentModel.Factory() }

    @Composable
    override fun TitleComponentSlot() {
        // This slot applies MNTheme itself, as Screen does, so the theme's typography and spacing
        // resolve inside it.
        MNTheme {
            TitleComponent(TitleModel(hasDivider = true)) {
                TextComponent(
                    TextModel(text = MNString.fromStringRes(R.string.notifications)),
                    MNTheme.typography.heading3,
                    Modifier.padding(MNTheme.spaces.spacing200),
                )
            }
        }
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        MNTheme {
            Box(modifier = Modifier.fillMaxSize()) { BoxContent() }
        }
        // Runs once when Screen enters composition; a list that already holds items is shown as it
        // is rather than reloaded.
        LaunchedEffect(Unit) { if (viewModel.notifications.isEmpty()) viewModel.refresh() }
    }

    @Composable
    fun BoxScope.BoxContent() {
        val notifications = viewModel.notifications
        val listState = rememberLazyListState()
        val nearEnd by remember {
            derivedStateOf {
                // With nothing laid out, last is 0 and the total is 0, so nearEnd is true (0 >=
                // -5); the non-empty check below keeps that from loading more.
                val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                last >= listState.layoutInfo.totalItemsCount - LOAD_MORE_THRESHOLD
            }
        }
        // Keyed on nearEnd, the effect runs only when the flag flips, so loadMore is called once
        // on entering the end zone, not on every scroll frame.
        LaunchedEffect(nearEnd) { if (nearEnd && notifications.isNotEmpty()) viewModel.loadMore() }

        // The empty message is skipped during a refresh, so the first load does not flash it; the
        // empty LazyColumn is still drawn above it.
        if (notifications.isEmpty() && !viewModel.isRefreshing) {
            TextComponent(
                TextModel(text = MNString.fromStringRes(R.string.notifications), textColor = MNTheme.colors.textSecondary),
                MNTheme.typography.body,
                Modifier.align(Alignment.Center),
            )
        }
        LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
            // Rows are keyed by notification id, which keeps each row's state with its item as
            // pages arrive; ids must be unique, as LazyColumn rejects repeated keys.
            items(notifications, key = { it.id }) { notification ->
                NotificationRow(notification) { viewModel.onNotificationClicked(notification) }
            }
        }
    }

    @Composable
    private fun NotificationRow(notification: NotificationData, onClick: () -> Unit) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(MNTheme.spaces.spacing200),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SingleAvatarComponent(
                SingleAvatarModel(ImageModel.simpleAvatarImageModel(notification.avatarUrl)),
                SpaceAvatarStyle(AvatarSize.NANO),
            )
            Spacer(Modifier.width(MNTheme.spaces.spacing150))
            // Unread items use the primary colour and the bold label style, read ones the
            // secondary colour and body style; the text is parsed as HTML and cut to three lines
            // with an ellipsis.
            TextComponent(
                TextModel(
                    text = MNString.fromString(notification.text),
                    textColor = if (notification.isRead) MNTheme.colors.textSecondary else MNTheme.colors.textPrimary,
                    isHtmlText = true,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                ),
                if (notification.isRead) MNTheme.typography.body else MNTheme.typography.labelMediumBold,
                Modifier.weight(1f),
            )
        }
    }

    companion object {
        /**
         * With 30 items the end zone starts at index 25: once the last visible row's index reaches
         * 25, nearEnd becomes true.
         */
        private const val LOAD_MORE_THRESHOLD = 5
    }
}
