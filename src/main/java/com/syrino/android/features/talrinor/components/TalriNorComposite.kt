/*
 * Builds the welcome checklist card from a header child and a progress child, both created as
 * fields before setup. Setup inflates each child, adds it and wires its callbacks. Populate then
 * pushes the user's header flag and the navigation block into the children's models.
 */
package com.syrino.android.features.talrinor.components

import com.syrino.android.data.models.User
import com.syrino.android.features.talrinor.views.fragments.TalriNorFragment
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class TalriNorComposite private constructor(model: TalriNorModel) : BaseCompositeComponent<TalriNorComposite, TalriNorModel>(model) {

    val progressComponent: WelcomeProgressComponent = WelcomeProgressComponent.create()
    val detailComponent: WelcomeDetailComponent = WelcomeDetailComponent.create()

    override fun onPopulateView() {
        // Negated: toggleGone receives true when the user's shouldShowTalriNorDetail is false.
        detailComponent.model.toggleGone(!User.current().shouldShowTalriNorDetail)
        progressComponent.model.shouldShowViewListButton = !model.shouldBlockNavigation
    }

    override fun onSetupComponents() {
        detailComponent.apply {
            createView(this@TalriNorComposite.inflater)
            this@TalriNorComposite.addComponent(this)
            model.onCloseButtonClickListener = {
                model.shouldShowTalriNorDetail = false
                model.onCloseButtonClickedListener.dispatch()
            }
        }

        progressComponent.apply {
            createView(this@TalriNorComposite.inflater)
            this@TalriNorComposite.addComponent(this)
            // The lambda qualifies with this@TalriNorComposite because an unqualified model inside
            // apply would mean the progress component's model.
            model.onChecklistCompleteListener = {
                this@TalriNorComposite.model.toggleGone(true)
                this@TalriNorComposite.model.signalOnChecklistComplete()
            }
            // Each click constructs a new TalriNorFragment.
            model.onViewListButtonClickListener = { TalriNorFragment().show() }
        }
    }

    override fun onRenderLayout() {
    }

    companion object {
        fun create() = TalriNorComposite(TalriNorModel())
    }
}
