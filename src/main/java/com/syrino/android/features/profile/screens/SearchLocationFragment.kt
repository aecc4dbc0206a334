package com.syrino.android.features.profile.screens

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions3.ActionRunner
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.models.LocationLoader
import com.syrino.android.features.profile.service.LocationServiceImpl
import com.syrino.android.features.profile.usecases.GetLocationsUseCaseImpl
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * Picks a place: a search bar over the places matching what is typed. With "save_on_server" the
 * picked place becomes the user's location (saved, then the screen closes); otherwise it is handed
 * back to the opener as the fragment result [REQUEST_KEY] and the screen closes.
 */
class SearchLocationFragment : FullComponentFragment() {

    /** A location update is on its way to the server. */
    var updatingLocation = false

    /** The picked place is being saved; cleared once saved. */
    var isSaving = false

    val lazyLocationLoader: Lazy<LocationLoader> =
        lazy { LocationLoader(PAGE_SIZE, GetLocationsUseCaseImpl(LocationServiceImpl())) }

    val locationLoader: LocationLoader
        get() = lazyLocationLoader.value

    @Suppress("UNCHECKED_CAST")
    val lazyComponentAdapter: Lazy<ComponentAdapter<LocationData>> =
        lazy { SearchLocationSupplier(this, 1).invoke() as ComponentAdapter<LocationData> }

    val listComponent: RecyclerComponent by lazy {
        RecyclerComponent(
            RecyclerModel()
                .setAdapter(lazyComponentAdapter.value)
                .setLayoutManager(LinearLayoutManager(requireContext()))
                .setSwipeToRefreshEnabled(false)
                .setMatchParentHeight()
        )
    }

    private val saveOnServer: Boolean by lazy { SearchLocationSupplier(this, 0).invoke() as Boolean }

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        val searchBarModel = SearchBarModel()
        searchBarModel.setSearchHint(R.string.search_location_hint)
            .setShowBackArrow(true)
            .setShowWithFocus(true)
            .setOnBackArrowClickListener { FragmentNavigator.handleBackPressed() }
            .setOnNewSearchTermListener { ActionRunner(this, searchBarModel, 21).run() }
        addHeaderComponent(SearchBarComponent(searchBarModel))

        // A new search shows its first page from the top.
        lazyComponentAdapter.value.setPostFetchEventHandlers(
            MNConsumer<PaginationResult> { result -> if (result.isInitialLoad) SearchLocationConsumer(this, 1).accept(result) },
            MNConsumer<CommandError> { DialogUtil.showError(it) }
        )
        addBodyComponent(listComponent)
    }

    /** Takes [location] as the picked place. */
    fun setLocation(location: LocationData) {
        if (updatingLocation) return
        if (saveOnServer) {
            updatingLocation = true
            isSaving = true
            LoadingDialog.showDark()
            val user = User.current()
            user.locationData = location
            user.commitChanges(this, ProfileActionRunner(this, 4), SearchLocationConsumer(this, 0))
        } else {
            setFragmentResult(REQUEST_KEY, bundleOf(RESULT_LOCATION to location))
            FragmentNavigator.handleBackPressed()
        }
    }

    companion object {
        const val REQUEST_KEY = "search_location"
        const val RESULT_LOCATION = "location"
        private const val PAGE_SIZE = 20

        /** The place picker; [saveOnServer] makes the pick the user's saved location. */
        @JvmStatic
        fun newInstance(saveOnServer: Boolean): SearchLocationFragment = SearchLocationFragment().apply {
            arguments = Bundle().apply { putBoolean("save_on_server", saveOnServer) }
        }
    }
}
