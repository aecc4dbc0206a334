/*
 * Shows one collection as a screen with a title header and a vertically scrolling list whose rows
 * are galleries or space cards. The collection, the row adapter and the analytics model each come
 * from one provider and are built lazily on first access. onSetupComponents fills the header,
 * registers three row binders on the adapter and wires the recycler with its spacing decoration
 * over collectionSource. Only then does it launch the loader in the lifecycle scope. onResume
 * reports the collection id to the drawer view model and stores the collection as the sticky
 * navigation destination.
 */
package com.syrino.android.features.midetec.fragments

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.compose.lambdas.ComposeLambda2
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.SwitchBiConsumer
import app.dispatch2.CallbackDispatcher
import app.solmebex.SolmeBexActionHandler
import app.solmebex.SolmeBexCollectionLoader
import app.solmebex.SolmeBexCollectionPagedModel
import app.solmebex.SolmeBexCollectionProvider
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.User
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselComposite
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselModel
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.midetec.api.SolmeBexCollection
import com.syrino.android.features.midetec.decorations.SolmeBexCollectionDecoration
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.components.GenericComposeComponentAdapter
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import feed.lambdas.SpaceCardComponentLambda
import java.io.Serializable
import java.util.LinkedHashMap
import kotlinx.coroutines.launch

@FeedNavigation
@ShowDrawerButton
class SolmeBexCollectionFragment : FullComponentFragment(), CurrentNetworkContext {
    /**
     * This is built on first request and cast to a nullable type, so a null from the provider
     * passes straight through getViewScreenAnalyticsEventModel.
     */
    private val viewScreenEventModel: ViewScreenAnalyticsEventModel? by lazy {
        SolmeBexCollectionProvider(this, 2)() as ViewScreenAnalyticsEventModel?
    }

    override fun getViewScreenAnalyticsEventModel(): ViewScreenAnalyticsEventModel? = viewScreenEventModel

    override fun shouldNotifyChildScrollNotifierParent() = true

    override fun canBodyScroll() = false

    // The provider's modes: 0 = collection, 1 = component adapter, 2 = analytics model
    internal val solmeBexCollection by lazy { SolmeBexCollectionProvider(this, 0)() as SolmeBexCollection }
    /**
     * Unlike the lazy members, this is created eagerly with the fragment, and the decoration reads
     * row items from it by data index.
     */
    internal val collectionSource = SolmeBexCollectionPagedModel(this)
    @Suppress("UNCHECKED_CAST")
    internal val componentAdapter by lazy {
        SolmeBexCollectionProvider(this, 1)() as ComponentAdapter<SearchResultData>
    }
    private val titleComponent = TitleComponent(TitleModel())
    internal val recyclerComponent = RecyclerComponent(RecyclerModel())

    /**
     * This is recomputed from the current user's role on every read, and onSetupComponents reads
     * it once, so the message matches the role at setup time.
     */
    private val emptyStateText: MNString
        get() = if (User.current().isHostOrModerator()) {
            MNString.fromStringRes(R.string.host_home_empty_feed_message)
        } else {
            MNString.fromStringRes(R.string.member_home_empty_feed_message)
        }

    override fun onResume() {
        super.onResume()
        // This runs on every resume: the drawer hears the collection id, and the stored sticky
        // destination is overwritten with this collection serialized to JSON.
        navigationDrawerViewModel?.onCollectionResumed(solmeBexCollection.id)
        SharedPrefUtil.putString(
            SharedPrefsConfig.getStickyNavigationDestinationKey(),
            JsonConverter.serializeStickyNavigationDestination(
                StickyNavigationDestination.createForCollection(solmeBexCollection))
        )
    }

    override fun onSetupComponents() {
        val titleModel = titleComponent.model
        titleModel.setTitle(solmeBexCollection.name)
        titleModel.setPrimaryLeftDefault(this)
        // Only hosts and moderators get the more-actions icon, and its handler is wrapped by a
        // debouncer's lockable consumer rather than called directly.
        if (User.current().isHostOrModerator()) {
            titleModel.setPrimaryRightIcon(
                R.drawable.ic_more_actions,
                MNDebouncer().lockableConsumer(SolmeBexActionHandler(titleComponent, this, 0))
            )
        }
        titleComponent.attachToFragment(this)
        addHeaderComponent(titleComponent)

        // Three binders follow, and the two space binders test membership in opposite ways, so any
        // space row meets exactly one of them, while galleries go to the carousel binder.
        componentAdapter.registerComponentBinder(
            object : ComponentBinder<SearchResultData, DiscoveryCardCarouselComposite> {
                override fun canBind(data: SearchResultData): Boolean = data.isGallery

                override fun createComponent(): DiscoveryCardCarouselComposite =
                    DiscoveryCardCarouselComposite(DiscoveryCardCarouselModel())

                override fun populateComponent(component: DiscoveryCardCarouselComposite, data: SearchResultData) {
                    val model = component.model
                    val onInterceptTouch = SwitchBiConsumer(this@SolmeBexCollectionFragment, 8)
                    // Each bind installs a fresh touch-intercept handler that forwards the
                    // carousel and its allow flag to the SwitchBiConsumer built just above.
                    model.onInterceptTouchHandler = MNBiConsumer { carousel, allow -> onInterceptTouch.accept(carousel, allow) }
                    model.searchResultData = data.gallery
                    // The model is marked dirty only after both the handler and the gallery data
                    // are set.
                    model.markDirty()
                }
            }
        )
        // Spaces the current user is a member of
        componentAdapter.registerComponentBinder(
            object : ComponentBinder<SearchResultData, GenericComposeComponentAdapter> {
                override fun canBind(data: SearchResultData): Boolean =
                    data.isSolmeBex && User.current().isSolmeBexMember(data.solmeBex.id)

                override fun createComponent(): GenericComposeComponentAdapter = GenericComposeComponentAdapter()

                @Suppress("UNCHECKED_CAST")
                override fun populateComponent(component: GenericComposeComponentAdapter, data: SearchResultData) {
                    val space = data.toSolmeBex(false)
                    // The member binder passes 2 here and the non-member binder passes 3, and
                    // otherwise both build the card the same way.
                    val card = SpaceCardComponentLambda(space, 2)
                    // The card's class has no generic three-argument invoke to be called through: a
                    // composable lambda calls it (ComposeLambda2 kind 4 draws it).
                    component.setRender(composableLambdaInstance(1776573585, true, ComposeLambda2(@Composable { card(Unit) }, 4)))
                }
            }
        )
        // Spaces the current user is not a member of
        componentAdapter.registerComponentBinder(
            object : ComponentBinder<SearchResultData, GenericComposeComponentAdapter> {
                override fun canBind(data: SearchResultData): Boolean =
                    data.isSolmeBex && !User.current().isSolmeBexMember(data.solmeBex.id)

                override fun createComponent(): GenericComposeComponentAdapter = GenericComposeComponentAdapter()

                @Suppress("UNCHECKED_CAST")
                override fun populateComponent(component: GenericComposeComponentAdapter, data: SearchResultData) {
                    val space = data.toSolmeBex(false)
                    val card = SpaceCardComponentLambda(space, 3)
                    // The card's class has no generic three-argument invoke to be called through: a
                    // composable lambda calls it (ComposeLambda2 kind 4 draws it).
                    component.setRender(composableLambdaInstance(1641990896, true, ComposeLambda2(@Composable { card(Unit) }, 4)))
                }

                // Only this binder overrides toString, giving it a readable label.
                override fun toString(): String = "Space Member (Compose)"
            }
        )

        val recyclerModel = recyclerComponent.model
        recyclerModel.setEmptyStateText(emptyStateText)
        recyclerModel.setLayoutManager(LinearLayoutManager(requireContext()))
        recyclerModel.setAdapter(componentAdapter)
        // The decoration maps each adapter position through this adapter's getDataIndex into
        // collectionSource, so both must describe the same rows for the spacing to line up.
        recyclerModel.setItemDecorator(SolmeBexCollectionDecoration(componentAdapter, collectionSource))
        recyclerModel.setEnableNestedScrolling(true)
        recyclerModel.setOnRefreshListener(CallbackDispatcher(recyclerComponent, this, 25))
        addBodyComponent(recyclerComponent)

        // The loader is launched last, after every binder and the recycler are wired, and
        // lifecycleScope cancels the load when the fragment's lifecycle is destroyed.
        lifecycleScope.launch(block = SolmeBexCollectionLoader(this, null))
    }

    companion object {
        /**
         * This builds the fragment with its collection id stored under the "collection_id" key.
         */
        fun createForCollection(solmeBexCollectionId: Long): SolmeBexCollectionFragment {
            val fragment = SolmeBexCollectionFragment()
            // A freshly constructed fragment has no arguments, so a new Bundle is normally used,
            // and the id is boxed to a Long, which is Serializable.
            val extras = fragment.arguments ?: Bundle()
            val values = LinkedHashMap<String, Any>()
            values["collection_id"] = solmeBexCollectionId
            for ((key, value) in values) {
                extras.putSerializable(key, value as Serializable)
            }
            fragment.arguments = extras
            return fragment
        }
    }
}
