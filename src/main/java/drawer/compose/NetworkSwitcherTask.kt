package drawer.compose

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the page for switching to another network, then reports the action done.
 */
internal fun NetworkSwitcherTask(viewModel: NavigationDrawerViewModel): suspend CoroutineScope.() -> Unit = {
    FragmentNavigator.showFragment(SwitcherPageFragment())
    viewModel.onActionCompleted()
}
