/*
 * Shows a list of one kind of purchase or subscription, chosen by the Target that a companion
 * factory stores under "type" in the fragment's arguments. That Target picks the title in
 * onSetupComponents and the network call in loadMore. Each success callback in loadMore sets
 * moreAvailable before passing the list on. onLoadSuccess then appends the list to the adapter and
 * advances page. Paged targets keep moreAvailable true until a page comes back empty, while every
 * other target sets it false after one fetch, so hasMore stops further loads.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.IconSize
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment.Target.*
import com.syrino.android.ui.adapters.GalteTroProvider
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.SpinnerView
import kotlinx.coroutines.launch

/**
 * Lists the purchases of one Target. The adapter pages through this fragment as its
 * GalteTroProvider, which supplies the loading row, the more-available flag and the fetch.
 */
class SettingsPurchasesListFragment : BaseSettingsFragment<SettingsPurchasesListFragment>(), GalteTroProvider<ArrayList<SettingsPurchase>>
{
    /**
     * Each constant selects a title and a fetch call; adding one means checking both when blocks,
     * where it otherwise falls into the else branches.
     */
    enum class Target
    {
        UPCOMING_CHARGES,
        IMPORTED_SUBSCRIPTIONS,
        ACTIVE_SUBSCRIPTIONS,
        INSTALLMENT_PURCHASES,
        ONE_TIME_PURCHASES,
        FREE_PURCHASES,
        TOKEN_GATED_PURCHASES,
        OTHER_PURCHASES,
        PENDING_BUNDLE_PURCHASES,
        PAST_SUBSCRIPTIONS,
    }

    // Read from the "type" argument stored by the companion factories
    val target: Target by lazy { requireArguments().getSerializable("type") as Target }

    /**
     * Built in onCreate with this fragment as its provider; it must exist before onSetupComponents
     * hands it to the recycler model.
     */
    lateinit var purchaseListAdapter: SettingsPurchaseListItemAdapter
    /**
     * Assigned in onSetupContainer; getViewHolder returns it, so calling that earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadingViewHolder: LoadingViewHolder
    private lateinit var recyclerLayoutManager: LinearLayoutManager

    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    /**
     * Next page to request, starting at 1; only the paged targets pass it to the network. After
     * two successful loads it is 3.
     */
    private var page = 1

    //region Creation
    companion object
    {
        fun forOneTimePurchases() = SettingsPurchasesListFragment().apply {
            // A new fragment has null arguments, so a fresh Bundle is made; the key must stay
            // "type" to match what target reads.
            arguments = (arguments ?: Bundle()).apply { putSerializable("type", ONE_TIME_PURCHASES) }
        }

        fun forFreePurchases() = SettingsPurchasesListFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable("type", FREE_PURCHASES) }
        }

        fun forOtherPurchases() = SettingsPurchasesListFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable("type", OTHER_PURCHASES) }
        }

        fun forTokenGatedPurchases() = SettingsPurchasesListFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable("type", TOKEN_GATED_PURCHASES) }
        }

        fun forActiveSubscriptions() = SettingsPurchasesListFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable("type", ACTIVE_SUBSCRIPTIONS) }
        }

        fun forImportedSubscriptions() = SettingsPurchasesListFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable("type", IMPORTED_SUBSCRIPTIONS) }
        }

        fun forUpcomingCharges() = SettingsPurchasesListFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable("type", UPCOMING_CHARGES) }
        }

        fun forInstallmentPurchases() = SettingsPurchasesListFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable("type", INSTALLMENT_PURCHASES) }
        }

        fun forPendingBundles() = SettingsPurchasesListFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable("type", PENDING_BUNDLE_PURCHASES) }
        }

        fun forPastSubscriptions() = SettingsPurchasesListFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable("type", PAST_SUBSCRIPTIONS) }
        }
    }
    //endregion

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Created here rather than in a setup method, so the adapter and its items exist before
        // any component setup uses them.
        purchaseListAdapter = SettingsPurchaseListItemAdapter(this)
    }

    override fun onSetupContainer()
    {
        super.onSetupContainer()

        // The row shown while a page is loading, with a dark 24-size spinner.
        loadingViewHolder = LoadingViewHolder(viewContext).apply {
            spinnerColor = SpinnerView.Color.DARK
            spinnerSize = IconSize.SIZE_24
        }

        recyclerLayoutManager = LinearLayoutManager(viewContext)

        // Only the bottom body margin is set; the other three sides are left unchanged.
        withBodyMarginsRes(null, null, null, R.dimen.margin_mathemagic)
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // Targets without their own branch take the else title.
        val title = when (target)
        {
            ACTIVE_SUBSCRIPTIONS -> R.string.active_subscriptions_title
            ONE_TIME_PURCHASES -> R.string.purchases_title
            FREE_PURCHASES -> R.string.free_purchases_title
            PENDING_BUNDLE_PURCHASES -> R.string.pending_bundles_title
            PAST_SUBSCRIPTIONS -> R.string.past_subscriptions_title
            IMPORTED_SUBSCRIPTIONS -> R.string.imported_subscriptions_title
            INSTALLMENT_PURCHASES -> R.string.installment_purchases_title
            else -> R.string.upcoming_charges_title
        }

        setTitle(resolveString(title))

        recyclerComponent.model.adapter = purchaseListAdapter
        recyclerComponent.model.layoutManager = recyclerLayoutManager
        // With pull-to-refresh off, paging is the only way the list grows, and loaded items are
        // never cleared.
        recyclerComponent.model.swipeToRefreshEnabled = false

        addBodyComponent(recyclerComponent)
    }
    //endregion

    //region Data
    internal var moreAvailable: Boolean = true

    override fun getViewHolder(): LoadingViewHolder = loadingViewHolder

    /**
     * Read as the signal for whether another loadMore may run; see the callbacks in loadMore for
     * when it turns false.
     */
    override fun hasMore(): Boolean = moreAvailable

    override fun onLoadSuccess(result: ArrayList<SettingsPurchase>)
    {
        // page only advances on success, so a failed load leaves it unchanged and a retry asks for
        // the same page.
        page++
        purchaseListAdapter.items!!.addAll(result)
        // Rebinds the whole list, not just the appended range.
        purchaseListAdapter.notifyDataSetChanged()
    }

    override fun loadMore(onSuccess: MNConsumer<ArrayList<SettingsPurchase>>, onFailure: MNConsumer<CommandError>)
    {
        when(target)
        {
            // Paged fetch: moreAvailable stays true until a page returns empty. For example, if
            // page 3 returns [], moreAvailable becomes false, onSuccess still runs, and page moves
            // on to 4.
            ACTIVE_SUBSCRIPTIONS -> NetworkPresenter.getSubscriptions(this, page, { moreAvailable = it.isNotEmpty(); onSuccess.accept(it) }, { onFailure.accept(it) })
            // Single fetch: moreAvailable is set false before onSuccess, so the whole list arrives
            // in one call.
            ONE_TIME_PURCHASES -> NetworkPresenter.getPurchases(this, { moreAvailable = false; onSuccess.accept(it) }, { onFailure.accept(it) })
            FREE_PURCHASES -> NetworkPresenter.getFree(this, { moreAvailable = false; onSuccess.accept(it) }, { onFailure.accept(it) })
            OTHER_PURCHASES -> NetworkPresenter.getOtherPurchases(this, { moreAvailable = false; onSuccess.accept(it) }, { onFailure.accept(it) })
            TOKEN_GATED_PURCHASES -> NetworkPresenter.getTokenGated(this, { moreAvailable = false; onSuccess.accept(it) }, { onFailure.accept(it) })
            PENDING_BUNDLE_PURCHASES -> NetworkPresenter.getPendingBundles(this, { moreAvailable = false; onSuccess.accept(it) }, { onFailure.accept(it) })
            // This call runs inside a coroutine launched on the fragment's lifecycleScope, so it
            // is cancelled if the lifecycle ends first.
            PAST_SUBSCRIPTIONS -> lifecycleScope.launch {
                // Inside launch, this is the CoroutineScope, so the fragment is named explicitly
                // as the caller.
                NetworkPresenter.getPastSubscriptions(this@SettingsPurchasesListFragment, page, { moreAvailable = it.isNotEmpty(); onSuccess.accept(it) }, { onFailure.accept(it) })
            }
            IMPORTED_SUBSCRIPTIONS -> NetworkPresenter.getImportedSubscriptions(this, page, { moreAvailable = it.isNotEmpty(); onSuccess.accept(it) }, { onFailure.accept(it) })
            INSTALLMENT_PURCHASES -> NetworkPresenter.getInstallments(this, { moreAvailable = false; onSuccess.accept(it) }, { onFailure.accept(it) })
            else -> NetworkPresenter.getUpcomingCharges(this, { moreAvailable = false; onSuccess.accept(it) }, { onFailure.accept(it) })
        }
    }

    /**
     * Only shows the error; page and moreAvailable are left as they were.
     */
    override fun onLoadFailed(failure: CommandError)
    {
        DialogUtil.showError(failure)
    }

    override fun onRender()
    {

    }

    /**
     * Negative direction asks whether the list can still scroll toward its top.
     */
    override fun canScrollUp(): Boolean = recyclerComponent.recycler.canScrollVertically(-1)

    override fun canScrollDown(): Boolean = recyclerComponent.recycler.canScrollVertically(1)

    /**
     * The recycler does its own scrolling, so the body container is kept from scrolling as well.
     */
    override fun canBodyScroll(): Boolean = false
    //endregion
}
