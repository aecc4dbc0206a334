/*
 * Shows per-space notification settings as a list that keeps loading further pages. The fragment
 * implements GalteTroProvider itself. hasMore and loadMore drive requests to NetworkPresenter for
 * page pageNumber with up to 100 items, and onLoadSuccess appends each page to the adapter and
 * advances pageNumber. Paging state lives in pageNumber and moreAvailable, which start at page 1
 * with more assumed. onSetupContainer must run before onSetupComponents, because the latter reads
 * the layout manager the former creates.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.features.settings.adapters.SettingsNotificationsListItemAdapter
import com.syrino.android.ui.adapters.GalteTroProvider
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.SpinnerView

import java.util.ArrayList

/**
 * Paged list of per-space notification settings, loaded through GalteTroProvider in pages
 * of up to 100 items.
 */
class SettingsNotificationsListFragment
    : BaseSettingsFragment<SettingsNotificationsListFragment>(),
    GalteTroProvider<ArrayList<NotificationSettingsData>>
{
    private lateinit var notificationsAdapter: SettingsNotificationsListItemAdapter
    private lateinit var loadingViewHolder: LoadingViewHolder
    private lateinit var recyclerLayoutManager: LinearLayoutManager

    private val recycleComponent = RecyclerComponent(RecyclerModel())

    // One-based index of the page to request next. Only onLoadSuccess advances it, so a failed
    // load retries the same page.
    private var pageNumber = 1
    // Cleared once a page arrives empty, so loading stops only after one extra request that
    // returns nothing. For example, 230 items take pages 1 to 4, and the fourth is empty.
    internal var moreAvailable = true

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created with this fragment passed in, before any components are set up.
        this.notificationsAdapter = SettingsNotificationsListItemAdapter(this)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle(R.string.notifications)

        // recyclerLayoutManager is lateinit and is assigned in onSetupContainer. Reading it here
        // before that has run throws.
        recycleComponent.model.apply {
            setAdapter(this@SettingsNotificationsListFragment.notificationsAdapter)
            setLayoutManager(this@SettingsNotificationsListFragment.recyclerLayoutManager)
            // Pull to refresh is off, so the list only grows by loading further pages.
            setSwipeToRefreshEnabled(false)
        }

        addBodyComponent(recycleComponent)
    }

    override fun onRender() {
        // nop
    }

    override fun onSetupContainer() {
        super.onSetupContainer()

        this.loadingViewHolder = LoadingViewHolder(this.viewContext).apply {
            spinnerColor = SpinnerView.Color.DARK
            spinnerSize = IconSize.SIZE_24
        }

        this.recyclerLayoutManager = LinearLayoutManager(this.viewContext)

        // Only the last of the four body margins is given, as spacing_m; the other three are
        // passed as null.
        this.withBodyMarginsRes(null, null, null, R.dimen.spacing_m)
    }
    //endregion

    //region Interactions
    override fun canBodyScroll(): Boolean {
        // The body itself never scrolls; the scroll queries below are answered by the recycler
        // instead.
        return false
    }

    override fun canScrollUp(): Boolean {
        // -1 asks whether the list can still scroll towards its top, and 1 below asks about its
        // bottom.
        return recycleComponent.recycler.canScrollVertically(-1)
    }

    override fun canScrollDown(): Boolean {
        return recycleComponent.recycler.canScrollVertically(1)
    }
    //endregion

    //region Infinite Loading Methods
    override fun getViewHolder(): RecyclerView.ViewHolder = this.loadingViewHolder

    override fun hasMore(): Boolean {
        return this.moreAvailable
    }

    override fun loadMore(onSuccess: MNConsumer<ArrayList<NotificationSettingsData>>,
                          onFailure: MNConsumer<CommandError>) {
        // Requests page pageNumber with a page size of 100. The page number is not advanced here.
        NetworkPresenter.getSpacesNotificationSettings(
            this,
            this.pageNumber,
            100,
            { result ->
                this.moreAvailable = result.isNotEmpty()
                // moreAvailable is updated before the result is handed on, so a hasMore check made
                // after onSuccess already knows whether this page was empty.
                onSuccess.accept(result)
            },
            { error -> onFailure.accept(error) }
        )
    }

    override fun onLoadSuccess(result: ArrayList<NotificationSettingsData>) {
        // Advancing here rather than in loadMore keeps a failed request from skipping a page. The
        // adapter's items must be non-null, or the !! below throws.
        this.pageNumber++
        this.notificationsAdapter.items!!.addAll(result)
        // notifyDataSetChanged rebinds the whole list, not just the appended rows.
        this.notificationsAdapter.notifyDataSetChanged()
    }

    override fun onLoadFailed(failure: CommandError) {
        // A failed page shows the error, with an action that leaves the screen through
        // FragmentNavigator's back handling.
        DialogUtil.showError(failure, MNAction { FragmentNavigator.handleBackPressed() })
    }
    //endregion

    companion object {
        fun create(): SettingsNotificationsListFragment {
            return SettingsNotificationsListFragment()
        }
    }
}
