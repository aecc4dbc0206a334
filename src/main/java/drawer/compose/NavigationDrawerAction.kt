/*
 * Maps integer action tags to drawer behaviour. Several branches pass new callbacks, built by this
 * same factory, as follow-up handlers, so the result of one tag is handled by another tag.
 */
package drawer.compose

import androidx.lifecycle.viewModelScope

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.navigation.commands.NavigateToNetworkSettings
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.drawer.pages.SideEffect

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Single callback used for the drawer's interactions. [action] selects what runs; every tag
 * without its own branch reports the action as completed to [viewModel].
 */
internal fun NavigationDrawerAction(viewModel: NavigationDrawerViewModel, action: Int): () -> Unit = {
    when (action) {
        0 -> viewModel.onActionCompleted()
        1 -> viewModel.viewModelScope.launch(block = CreateSpaceTask(viewModel))
        // Closes the drawer first and shows the details dialog only from the close callback. The
        // dialog carries tag 18, which clears the side effect when it fires.
        3 -> {
            val dialog = SideEffect.ShowNetworkDetailsDialog(NavigationDrawerAction(viewModel, 18))
            viewModel.sideEffect.update {
                SideEffect.CloseTheDrawer { viewModel.sideEffect.value = dialog }
            }
            ObjectType.MEMBER_FUNNEL
        }
        5 -> {
            // The follow-up tags 17, 16 and 10 used here and below have no branch of their own, so
            // each ends in onActionCompleted.
            viewModel.navigate(NavigateToNetworkSettings(NavigationDrawerAction(viewModel, 17)))
            ObjectType.MEMBER_FUNNEL
        }
        6 -> {
            viewModel.navigate(NavigateToPersonalSettings(NavigationDrawerAction(viewModel, 16)))
            ObjectType.MEMBER_FUNNEL
        }
        7 -> {
            viewModel.sideEffect.update {
                SideEffect.GoLiveNetwork(NavigationDrawerAction(viewModel, 10))
            }
            ObjectType.MEMBER_FUNNEL
        }
        13 -> viewModel.viewModelScope.launch(block = NetworkSwitcherTask(viewModel))
        // Tags 18 and 24 both clear the pending side effect, one through update and one by direct
        // assignment.
        18 -> viewModel.sideEffect.update { null }
        24 -> viewModel.sideEffect.value = null
        else -> viewModel.onActionCompleted()
    }
}
