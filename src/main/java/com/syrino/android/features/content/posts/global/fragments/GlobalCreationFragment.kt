/*
 * Runs a two-step popup whose step is the view model's selectingSpace flag. AnimatedContent swaps
 * between the space list and the feature list inside one SharedTransitionLayout, where space rows
 * mark their avatars as shared elements keyed by space id. The selected space and the list state
 * live in the view model, which the Factory builds. Choosing a space clears the flag, while the
 * title's back icon and the feature step's onBack set it again. Choosing a feature reads the
 * selected space, calls handleBackPressed, then opens one target per feature.
 */
package com.syrino.android.features.content.posts.global.fragments

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.global.components.FeatureSelectionModel
import com.syrino.android.features.content.posts.global.components.FeatureSelectionScreen
import com.syrino.android.features.content.posts.global.components.SpaceSelectionModel
import com.syrino.android.features.content.posts.global.components.SpaceSelectionScreen
import com.syrino.android.features.content.posts.global.data.SelectableFeature
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import com.syrino.android.utils.sendNavigationCommand

/**
 * The create button's popup: pick what to create in the space in view, or first pick another
 * space. Picking a feature closes the popup and opens that feature's composer.
 */
class GlobalCreationFragment : BaseComposeFragment<GlobalCreationFragmentModel>() {

    /**
     * The Factory builds only GlobalCreationFragmentModel and throws IllegalArgumentException for
     * any other class.
     */
    override val viewModel: GlobalCreationFragmentModel by viewModels { GlobalCreationFragmentModel.Factory() }

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        MNTheme {
            // The body gets the Scaffold's inner padding, which accounts for the title bar drawn
            // as topBar.
            Scaffold(topBar = { TitleContent() }) { padding -> ScreenBody(padding) }
        }
    }

    /** Back from feature selection goes to space selection; back from there closes the popup. */
    @Composable
    fun TitleContent() {
        TitleComponent(
            model = TitleModel(true),
            startContent = {
                IconComponent(
                    model = IconModel(
                        resId = R.drawable.ic_keyboard_arrow_left_bold_28,
                        contentDescription = MNString.fromStringRes(R.string.back),
                        onClick = ::onTitleBack,
                    ),
                    modifier = Modifier.padding(MNTheme.spaces.spacing100),
                )
            },
            centerContent = {
                TextComponent(TextModel(MNString.fromStringRes(R.string.create_choose_space)), MNTheme.typography.heading5)
            },
        )
    }

    @Composable
    fun ScreenBody(padding: PaddingValues) {
        GlobalCreationScreen(padding)
    }

    @Composable
    fun Content(padding: PaddingValues) {
        // Content and ScreenBody both draw the same GlobalCreationScreen.
        ScreenBody(padding)
    }

    @OptIn(ExperimentalSharedTransitionApi::class)
    @Composable
    fun GlobalCreationScreen(padding: PaddingValues) {
        SharedTransitionLayout {
            // selectingSpace is Compose state, so each change recomposes here and animates to the
            // other step. Inside, this is the AnimatedVisibilityScope, and
            // this@SharedTransitionLayout is the shared-transition scope that both screens take.
            AnimatedContent(viewModel.selectingSpace, label = "selection transition") { selecting ->
                if (selecting) {
                    // A new SpaceSelectionModel is built on each recomposition, but its pageable
                    // and search models belong to the view model, so loaded pages and the search
                    // text carry over. The screen's effect then reloads only when the term differs
                    // or the list is empty.
                    SpaceSelectionScreen(
                        SpaceSelectionModel(viewModel.spacesPageableModel, viewModel.searchModel, viewModel::onSpaceSelected),
                        padding,
                        this,
                        this@SharedTransitionLayout,
                    )
                } else {
                    FeatureSelectionScreen(
                        FeatureSelectionModel(
                            selectedSpace = viewModel.selectedSpace,
                            onBack = { viewModel.selectingSpace = true },
                            onFeatureSelected = ::onFeatureSelected,
                        ),
                        this,
                        this@SharedTransitionLayout,
                    )
                }
            }
        }
    }

    private fun onTitleBack() {
        // The model starts with selectingSpace false, so the popup opens on the feature step for
        // the space in view, and the first back shows the space list instead of closing.
        if (!viewModel.selectingSpace) viewModel.selectingSpace = true else FragmentNavigator.handleBackPressed()
    }

    /** Closes the popup and opens the composer of [feature] in the selected space. */
    internal fun onFeatureSelected(feature: SelectableFeature) {
        // Read before handleBackPressed so every branch below uses the space chosen here, whatever
        // closing the popup does to the fragment and its view model.
        val space: Tag = viewModel.selectedSpace
        FragmentNavigator.handleBackPressed()
        // One branch for each of the nine features.
        when (feature) {
            SelectableFeature.QUICK_POST -> PostFragment.create(DraftMiveRo.createForSpace(space), true).show()
            // A quick-post draft plus the question tag.
            SelectableFeature.QUESTION ->
                PostFragment.create(DraftMiveRo.createForSpace(space).apply { addTag(Tag.createQuestion()) }, true).show()
            // The three poll kinds share DraftPoll and differ only in the type string: list,
            // continuous or percentage.
            SelectableFeature.MULTIPLE_CHOICE_POLL -> PostFragment.create(DraftPoll.createForSpace(space, "list"), true).show()
            SelectableFeature.HOT_COLD_POLL -> PostFragment.create(DraftPoll.createForSpace(space, "continuous"), true).show()
            SelectableFeature.PERCENTAGE_POLL -> PostFragment.create(DraftPoll.createForSpace(space, "percentage"), true).show()
            SelectableFeature.ARTICLE -> WebUiNavigator.inNetwork().createArticle(space).show()
            SelectableFeature.EVENT -> WebUiNavigator.inNetwork().createEvent(space).show()
            // Chat creates nothing here; it navigates to the space with its chat feature selected.
            SelectableFeature.CHAT -> sendNavigationCommand(NavigateToSpace(space.id, selectedFeature = OwnableSpaceFeature.CHAT))
            // Live starts the broadcast activity as caster for the OwnableSpace looked up by the
            // space id.
            SelectableFeature.LIVE -> LiveBroadcastActivity.startForCaster(OwnableSpace.get(space.id))
        }
    }
}
