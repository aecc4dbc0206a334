/*
 * Shows the products of a purchasable bundle as a paged list inside a card, under a title bar with
 * the bundle's avatars and, when the user has not acquired the bundle, a buy button. forBundle
 * stores the bundle and plan as serialized arguments that the lazy properties read back. onCreate
 * builds the adapter, onSetupContainer creates the loading holder and layout manager, and
 * onSetupComponents wires them into the recycler. Through the GalteTroProvider overrides, loadMore
 * requests the page held in page, onLoadSuccess appends results and advances it, and hasMore
 * compares the pages loaded with the bundle's product total.
 */
package com.syrino.android.features.payments.screens

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.adapters.ProductListItemAdapter
import com.syrino.android.ui.adapters.GalteTroProvider
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.SpinnerView
import java.io.Serializable

/**
 * Must be created through forBundle: the argument properties call requireArguments() and cast to
 * non-null types, so a popup without the "bundle" and "plan" entries throws on first access.
 */
@SuppressLint("WrongConstant")
class ProductListPopup : FullComponentFragment(), GalteTroProvider<ListData<SearchResultData>>, DisableSpaceContext
{

    /*****************************************************************************************************************************************************
     * Args
     *****************************************************************************************************************************************************/

    internal val bundle by lazy { requireArguments().getSerializable("bundle") as BundleData }
    // Kept as a Lazy value with selectedPlan delegating to it, so internal code can hold the Lazy
    // itself while the argument is still read and cast only once, on first access.
    internal val selectedPlanLazy = lazy { requireArguments().getSerializable("plan") as PlanData }
    private val selectedPlan by selectedPlanLazy

    /*****************************************************************************************************************************************************
     * Variables
     *****************************************************************************************************************************************************/

    private lateinit var productAdapter: ProductListItemAdapter
    // Both are created in onSetupContainer and read in onSetupComponents and getViewHolder;
    // reading either before onSetupContainer runs throws UninitializedPropertyAccessException.
    private lateinit var loadingViewHolder: LoadingViewHolder
    private lateinit var recyclerLayoutManager: LinearLayoutManager

    // Created with the fragment and reused across setup passes rather than rebuilt each time.
    private val container = ContainerComponent(ContainerModel())
    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    // One-based number of the next page to request; only onLoadSuccess advances it, so after n
    // successful loads it is n + 1.
    private var page = 1

    /*****************************************************************************************************************************************************
     * Lifecycle Methods
     *****************************************************************************************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Built here from the bundle argument so it already exists when component setup hands it
        // to the recycler.
        productAdapter = ProductListItemAdapter(bundle, this)
    }

    override fun onSetupComponents()
    {
        val titleModel = TitleModel.createFor(this)

        titleModel.cornerStyle = TitleCornerStyle.ROUNDED_TOP
        titleModel.colorStyle = TitleColorStyle.THEME
        titleModel.setThemeContext(Network.intermediate(true))
        titleModel.addLeftItem(AvatarGutterModel().setAvatarsWhiteBorders(bundle.avatarUrls).setOriginalAvatarCount(bundle.totalProductCount))
        // The buy button is added only when the user has not already acquired this bundle; its
        // click starts the purchase with the plan passed to forBundle.
        if (!User.current().hasAcquiredBundle(bundle.id))
        {
            titleModel.setPrimaryRightButton(PaymentUtils.getBuyButtonShort(bundle, selectedPlan)) { PaymentUtils.startBundlePurchase(this, bundle, selectedPlan) }
        }
        TitleComponent(titleModel).attachToFragment(this)

        // Header
        addHeaderComponent(DividerComponent.spaceDivider10dp())

        TextModel()
            .apply {
                setText(MNString.fromStringRes(R.string.label_plans_bundle_products))
                setStyleResourceId(R.style.Ui_Text_14_Bold)
                setColor(MNColor.textPrimaryColor)
            }
            .let { TextComponent(it) }
            .also {
                it.withDefaultHorizontalMargins()
                addHeaderComponent(it)
            }

        // Body
        container.clearChildren()
        // Because the container is a field, it is cleared just before this so that running setup
        // again does not stack a second label and recycler inside it.
        addBodyComponent(container)

        TextModel()
            .apply {
                setText(MNString.fromStringRes(R.string.label_bundle_products))
                setStyleResourceId(R.style.Ui_Text_16_Bold)
                setColor(MNColor.textSecondaryColor)
                setAllCaps(true)
            }
            .let { TextComponent(it) }
            .also { container.addChild(it) }

        val recyclerModel = recyclerComponent.model
        // Swipe-to-refresh is off; the list only grows through the paging overrides below.
        recyclerModel.setSwipeToRefreshEnabled(false)
        recyclerModel.setAdapter(productAdapter)
        recyclerModel.setLayoutManager(recyclerLayoutManager)

        recyclerComponent.withTopPaddingRes(R.dimen.default_margin_module)
        container.addChild(recyclerComponent)
    }

    override fun onSetupContainer()
    {
        super.onSetupContainer()

        setBackgroundColorRes(R.color.overlay_75)

        container.model.setSurfaceColor(true)
        container.model.setClipComponents(false)
        container.setStyle(ContainerComponent.Style.CARD)
        container.withPaddingRes(R.dimen.default_compact_margin)
        container.withMarginsRes(R.dimen.default_component_margin_end)

        // The spinner row shown while a page loads; getViewHolder returns this same instance.
        loadingViewHolder = LoadingViewHolder(viewContext).apply {
            spinnerColor = SpinnerView.Color.DARK
            spinnerSize = IconSize.SIZE_24
        }
        recyclerLayoutManager = LinearLayoutManager(viewContext)
    }

    /*****************************************************************************************************************************************************
     * Net Commands
     *****************************************************************************************************************************************************/

    override fun loadMore(onSuccess: MNConsumer<ListData<SearchResultData>>,
                          onFailure: MNConsumer<CommandError>)
    {
        // Requests the current page; page is not advanced here, so a failed request leaves it
        // unchanged and the next attempt asks for the same page.
        NetworkPresenter.getBundleProducts(this,
                                           bundle.id,
                                           page,
                                           ITEMS_PER_PAGE,
                                           { onSuccess.accept(it) },
                                           { onFailure.accept(it) })
    }

    override fun onLoadSuccess(result: ListData<SearchResultData>)
    {
        // Advanced before the items are added, so the page counts as loaded even when results
        // whose toSpace() is not an OwnableSpace are dropped below.
        page++

        result.items
              .mapNotNull { it.toSpace() as? OwnableSpace }
              .forEach { productAdapter.items.add(it) }

        // Refreshes the whole list rather than only the appended rows.
        productAdapter.notifyDataSetChanged()
    }

    override fun onLoadFailed(failure: CommandError)
    {
        // Only reports the error in a dialog; nothing is appended and hasMore gives the same
        // answer as before.
        DialogUtil.showError(failure)
    }

    /*****************************************************************************************************************************************************
     * Infinite Loading Methods
     *****************************************************************************************************************************************************/

    override fun canBodyScroll() = false

    // The body itself does not scroll, so scroll checks ask the recycler first (1 is downward, -1
    // upward) and fall back to the base implementation.
    override fun canScrollDown() = recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()

    override fun canScrollUp() = recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()

    override fun getViewHolder() = loadingViewHolder

    // Counts whole pages, not received items, so filtered results do not change the answer. With
    // totalProductCount 0, page 1 gives 0 loaded and 0 > 0 is false, so it reports nothing more
    // before any load.
    override fun hasMore(): Boolean
    {
        val totalProductCount = bundle.totalProductCount
        val loadedProductsCount = (page - 1) * ITEMS_PER_PAGE
        // Compares the results covered by loaded pages with the bundle's total. Example: total 45,
        // two pages loaded (40 results), so there is more. After the third page it stops.
        return totalProductCount > loadedProductsCount
    }

    /*****************************************************************************************************************************************************
     * Overrides
     *****************************************************************************************************************************************************/

    override fun isPopupNavigation() = true

    override fun onRender() {}

    /*****************************************************************************************************************************************************
     * Static Utilities
     *****************************************************************************************************************************************************/

    companion object
    {
        // Used both as the request size in loadMore and as the assumed size of every loaded page
        // in hasMore.
        const val ITEMS_PER_PAGE = 20

        fun forBundle(bundle: BundleData, selectedPlan: PlanData): ProductListPopup
        {
            val popup = ProductListPopup()
            // Reuses any arguments already set or starts a new Bundle; the keys written here must
            // match the ones the lazy properties read.
            popup.arguments = (popup.arguments ?: Bundle()).apply {
                // Each value is cast to Serializable, so BundleData and PlanData must implement it
                // or this throws ClassCastException.
                mapOf(
                    "bundle" to bundle,
                    "plan" to selectedPlan,
                ).forEach { putSerializable(it.key, it.value as Serializable) }
            }
            return popup
        }
    }
}
