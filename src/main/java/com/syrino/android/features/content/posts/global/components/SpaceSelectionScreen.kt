package com.syrino.android.features.content.posts.global.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.search.SearchComponent
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.SpaceAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/** Spaces that design previews of the space selection list show. */
@JvmField
val spaceItems: SnapshotStateList<Tag> = mutableStateListOf()

/** Spaces within this many rows of the end of the list make the next page load. */
private const val LOAD_AHEAD = 5

/**
 * The create flow's space selection: a search field over the spaces the member can create in,
 * loaded page by page as the list scrolls; tapping one selects it.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun SpaceSelectionScreen(
    model: SpaceSelectionModel,
    padding: PaddingValues,
    animatedVisibilityScope: AnimatedVisibilityScope,
    sharedTransitionScope: SharedTransitionScope,
) {
    val pageable = model.pageableModel
    // Every change of the search text starts the list over for the new term.
    LaunchedEffect(model) {
        snapshotFlow { model.searchModel.textFieldState.text.toString() }
            .distinctUntilChanged()
            .collectLatest { term ->
                if (term != pageable.searchTerm || pageable.count == 0) {
                    pageable.search(term)
                    pageable.nextPageLoadStrategy.fetchMore()
                }
            }
    }
    val listState = rememberLazyListState()
    val nearEnd by remember {
        derivedStateOf { (listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) >= pageable.count - LOAD_AHEAD }
    }
    LaunchedEffect(nearEnd, pageable.count) {
        if (nearEnd && pageable.count > 0) pageable.nextPageLoadStrategy.fetchMore()
    }
    Column(modifier = Modifier.padding(padding)) {
        SearchComponent(model.searchModel)
        LazyColumn(state = listState) {
            if (pageable.count == 0 && !pageable.nextPageLoadStrategy.isFetching) {
                item(content = ComposableSingletonsSpaceSelectionScreenKt.lambda1)
            } else {
                val spaces = pageable.spaces
                items(
                    spaces.size,
                    SpaceSelectionItems1({ it.id }, spaces),
                    SpaceSelectionItems2(spaces),
                    SpaceSelectionItems3(spaces, model, sharedTransitionScope, animatedVisibilityScope),
                )
            }
        }
    }
}

/** The key of the row at an index: [itemKey] of its space, else the index. */
fun SpaceSelectionItems1(itemKey: (Tag) -> Any?, spaces: List<Tag>): (Int) -> Any = { index -> itemKey(spaces[index]) ?: index }

/** The content type of every space row: a space. */
fun SpaceSelectionItems2(spaces: List<Tag>): (Int) -> Any? = { index -> spaces[index].javaClass }

/** Draws the space row at an index; tapping it selects the space. */
@OptIn(ExperimentalSharedTransitionApi::class)
fun SpaceSelectionItems3(
    spaces: List<Tag>,
    model: SpaceSelectionModel,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val space = spaces[index]
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { model.onSpaceSelected(space) }
            .padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing100),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
    ) {
        with(sharedTransitionScope) {
            SingleAvatarComponent(
                model = SingleAvatarModel(ImageModel.simpleAvatarImageModel(space.avatarUrl)),
                style = SpaceAvatarStyle(AvatarSize.NANO),
                modifier = Modifier.sharedElement(
                    state = rememberSharedContentState(key = space.id.toString()),
                    animatedVisibilityScope = animatedVisibilityScope,
                ),
            )
        }
        TextComponent(TextModel(space.name, textColor = MNTheme.colors.textPrimary, maxLines = 1), MNTheme.typography.body)
    }
}

/** Lambdas of the space selection screen that capture nothing. */
object ComposableSingletonsSpaceSelectionScreenKt {
    /** Shown in place of the list when no space matches. */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        TextComponent(
            TextModel(MNString.fromStringRes(R.string.create_no_spaces), textColor = MNTheme.colors.textSecondary),
            MNTheme.typography.body,
            Modifier.padding(MNTheme.spaces.spacing200),
        )
    }
}
