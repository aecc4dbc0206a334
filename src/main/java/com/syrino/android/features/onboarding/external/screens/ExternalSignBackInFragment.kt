/*
 * Renders the sign-back-in screen as one non-scrolling body holding a recycler of network rows
 * taken from the model. onSetupComponents builds an adapter over the model's listItemModels and
 * registers three binders: add-a-network, navigate-to-network and heading. Each row is drawn by
 * the binder whose canBind accepts it. The recycler is then added to the body and given the
 * adapter, full height, a linear layout and no pull-to-refresh.
 */
package com.syrino.android.features.onboarding.external.screens

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.generic.LegacySimpleIndexablePageableModel
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalAddANetworkComponent
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalAddANetworkListItem
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalAddANetworkModel
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalHeadingNetworkListItem
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNetworkListItem
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

class ExternalSignBackInFragment : BaseExternalOnboardingComponentFragment<ExternalSignBackInFragmentModel>() {
    /**
     * Created with an empty model when the fragment is constructed; its adapter and layout are set
     * in onSetupComponents.
     */
    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    /**
     * The strategy builds the model for SIGN_BACK_IN; the cast throws ClassCastException if it
     * returns any other model type.
     */
    override fun onSetupViewModel(): ExternalSignBackInFragmentModel =
            strategy.createViewModel(this, ExternalOnboardingScreen.SIGN_BACK_IN) as ExternalSignBackInFragmentModel

    /**
     * The body does not scroll, so the full-height recycler does all the scrolling of the list.
     */
    override fun canBodyScroll(): Boolean = false

    /**
     * Assigned in onSetupComponents; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var networkComponentAdapter: LegacyComponentAdapter<ExternalNetworkListItem>

    @Suppress("UNCHECKED_CAST")
    override fun onSetupComponents() {
        super.onSetupComponents()

        // The adapter wraps the model's list as built when the model was created; each item goes
        // to the binder whose canBind accepts it.
        networkComponentAdapter = LegacyComponentAdapter.create(this,
                                                                LegacySimpleIndexablePageableModel(viewModel.listItemModels),
                                                                viewContext).apply {
            // "Add a network" item
            registerComponentBinder(object : ComponentBinder<ExternalNetworkListItem, ExternalAddANetworkComponent> {
                // Accepts only ExternalAddANetworkListItem, so no other row kind reaches this
                // binder.
                override fun canBind(data: ExternalNetworkListItem): Boolean = data is ExternalAddANetworkListItem

                override fun createComponent(): ExternalAddANetworkComponent = ExternalAddANetworkComponent(ExternalAddANetworkModel())

                // Icon, label and click action are fixed here rather than read from the item, so
                // every add-a-network row looks and acts the same. The click passes the fragment's
                // current strategy to the event.
                override fun populateComponent(component: ExternalAddANetworkComponent, data: ExternalNetworkListItem) {
                    component.model.apply {
                        imageResId = R.drawable.ic_action_add
                        label = MNString.fromStringRes(R.string.add_network)
                        setOnClickHandler { ExternalOnboardingEventHandler.addNetworkClicked(strategy) }
                    }
                }
            })

            // Navigate-to-network item
            registerComponentBinder(ExternalNavigateToNetworkBinder())

            // Add heading item
            registerComponentBinder(object : ComponentBinder<ExternalNetworkListItem, TextComponent> {
                override fun canBind(data: ExternalNetworkListItem): Boolean = data is ExternalHeadingNetworkListItem

                // Style, colour and margins are set once at creation, so a recycled heading keeps
                // them and only its text changes in populateComponent.
                override fun createComponent(): TextComponent = TextComponent(TextModel()).apply {
                    model.apply {
                        styleResourceId = R.style.ThemedTextOnboardingExternalBody
                        color = MNColor.textPrimaryColor
                    }

                    withTopMarginRes(R.dimen.margin_large_plus)
                    withHorizontalMarginsRes(R.dimen.margin_large_plus)
                }

                override fun populateComponent(component: TextComponent, data: ExternalNetworkListItem) {
                    // The cast holds because canBind above accepts only heading items.
                    component.model.text = (data as ExternalHeadingNetworkListItem).label
                }

            })
        }

        // The recycler is added first and configured afterwards; both steps work on the same
        // instance.
        addBodyComponent(recyclerComponent)
        recyclerComponent.apply {
            withTopMarginRes(R.dimen.padding_extra_large_plus)
            model.apply {
                adapter = networkComponentAdapter
                setMatchParentHeight()
                // LinearLayoutManager lays rows out vertically by default.
                layoutManager = LinearLayoutManager(recyclerComponent.viewContext)
                isSwipeToRefreshEnabled = false
            }
        }
    }
}
