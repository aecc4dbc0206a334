package com.syrino.android.features.chat.compose.screens

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.dispatch6.CallbackDispatcher
import app.dispatch7.DispatchingSupplier
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.features.chat.compose.models.UserReactionsDialogModel
import com.syrino.android.features.chat.compose.models.UsersReactionsPageableModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

/**
 * Lists the members who reacted with the emoji [contentId] to a message, post or comment,
 * loading more as the list is scrolled to its end. Tapping a member opens their profile.
 * Recreated by Android (a rotation), it has neither argument and shows what its kept model holds.
 */
class UsersReactionsDialog(
    val contentId: String? = null,
    val pageableModel: UsersReactionsPageableModel? = null,
) : BaseSmallDialog<UserReactionsDialogModel>() {

    override val viewModel: UserReactionsDialogModel by viewModels(
        factoryProducer = { DispatchingSupplier(this, 8).invoke() as UserReactionsDialogModel.Factory }
    )

    /** Bumped after each loaded page, so the list redraws with the new rows. */
    private val loadedCount = mutableIntStateOf(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored in a new process, no model was kept and there is nothing to show: it closes.
        if (pageableModel == null && viewModelStore.keys().isEmpty()) dismissAllowingStateLoss()
    }

    @Composable
    override fun SmallDialogScope.Body() {
        TextComponent(
            TextModel(MNString.fromString(viewModel.contentId)),
            MNTheme.typography.heading3,
            Modifier.padding(horizontal = DefaultHorizontalPadding())
        )
        // The first page loads when the dialog opens.
        LaunchedEffect(viewModel.usersReactionsPageableModel) {
            if (viewModel.usersReactionsPageableModel.count == 0) fetchNextPage()
        }
        val content = remember { CallbackDispatcher(this@UsersReactionsDialog, 8) }
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 400.dp),
        ) {
            // Read where the list builds its rows, so that each loaded page adds them.
            loadedCount.intValue
            content.invoke(this)
        }
    }

    /**
     * The row at [index]; the last row loads the next page when there is one.
     */
    @Composable
    fun usersReactionsListItem(index: Int) {
        val data = viewModel.usersReactionsPageableModel.getItem(index)
        PersonReactionRow(data.user, data.emoji) { dismiss() }
        if (index == viewModel.usersReactionsPageableModel.count - 1) {
            LaunchedEffect(index) { fetchNextPage() }
        }
    }

    /**
     * One member with the emoji they reacted with.
     */
    @Composable
    fun PersonReactionRow(
        person: PersonTinyData,
        emoji: String,
        onDismissRequest: () -> Unit,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    onDismissRequest()
                    FragmentNavigator.showFragment(ProfileFragment.createForUser(person.id))
                }
                .padding(horizontal = MNTheme.spaces.spacing300, vertical = MNTheme.spaces.spacing100),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150)
        ) {
            SingleAvatarComponent(
                SingleAvatarModel(ImageModel.simpleAvatarImageModel(person.avatarUrl)),
                BasicAvatarStyle(AvatarSize.TINY),
            )
            TextComponent(
                TextModel(MNString.fromString(person.fullName), maxLines = 1, overflow = TextOverflow.Ellipsis),
                MNTheme.typography.labelMedium,
                Modifier.weight(1f)
            )
            TextComponent(TextModel(MNString.fromString(emoji)), MNTheme.typography.heading4)
        }
    }

    private suspend fun fetchNextPage() {
        viewModel.usersReactionsPageableModel.nextPageLoadStrategy.fetchMore()
        loadedCount.intValue = viewModel.usersReactionsPageableModel.count
    }

    companion object
}
