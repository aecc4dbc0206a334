/*
 * Shows a flex space the user does not belong to as a legacy promo card. onInitializeLayout
 * creates and registers one LegacyPromoCardComponent and sends its clicks to the model's onClick.
 * onPopulateView gives it the space, and onRenderLayout passes rendering to it. Because the child
 * is lateinit, initialization must come before populate or render.
 */
package com.syrino.android.features.feed.cards.space.nonmember

import com.syrino.android.app.callbacks.MNConsumer
import android.view.View
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.content.shared.LegacyPromoCardComponent
import com.syrino.android.features.content.shared.LegacyPromoCardModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class NonSpaceMemberCardComposite(model: NonSpaceMemberCardModel) : BaseCompositeComponent<NonSpaceMemberCardComposite, NonSpaceMemberCardModel>(model) {
    //region FIELDS
    private val promoCardModel = LegacyPromoCardModel()
    /**
     * Assigned in onInitializeLayout; reading it earlier throws.
     */
    private lateinit var promoCardComponent: LegacyPromoCardComponent
    //endregion

    //region BASE COMPONENT
    override fun onInitializeLayout(view: View) {
        promoCardModel.onClickHandler = MNConsumer {
            model.onClick.invoke()
        }

        promoCardComponent = LegacyPromoCardComponent(promoCardModel)
        promoCardComponent.createView(view.layoutInflater)

        addComponent(promoCardComponent)
    }

    override fun onPopulateView() {
        // A space that is not a flex space falls back to SolmeBex.EMPTY instead of throwing.
        promoCardModel.solmeBex = (model.cardModel.space as? SolmeBex) ?: SolmeBex.EMPTY

        // Runs after solmeBex is set so the child populates from the current space.
        promoCardComponent.populateView()
    }

    override fun onRenderLayout() {
        promoCardComponent.renderLayout()
    }

    override fun onSetupComponents() { }
    //endregion
}
