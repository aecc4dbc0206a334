package drawer.compose

import com.syrino.android.app.navigation.commands.NavigateToCreateSolmeBex
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Opens the creation of a flex space; once created, the drawer reloads its collections.
 */
internal fun CreateSpaceTask(viewModel: NavigationDrawerViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.navigate(NavigateToCreateSolmeBex(null) { viewModel.send(NavigationDrawerAction.CollectionsUpdated) })
    viewModel.onActionCompleted()
}
