package drawer.compose

import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Repopulates the drawer's collections from the current flex space collections and the current
 * indicators, keyed by space id.
 */
internal fun SolmeBexIndicatorSync(viewModel: NavigationDrawerViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.populateCollections(
        viewModel.solmeBexCollections,
        viewModel.indicatorsSource.allIndicators.associateBy { it.spaceId },
    )
}
