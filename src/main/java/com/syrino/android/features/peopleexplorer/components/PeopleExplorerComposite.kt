package com.syrino.android.features.peopleexplorer.components

import app.course.toc.ComponentBindingFactory
import com.syrino.android.R
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.views.BadgeView

/**
 * The people explorer with a badge above it counting the members there are to explore.
 */
class PeopleExplorerComposite(model: PeopleExplorerComponentModel) :
    BaseCompositeComponent<PeopleExplorerComposite, PeopleExplorerComponentModel>(model) {

    private val countBadge: ViewComponent<BadgeView> by lazy { ComponentBindingFactory<ViewComponent<BadgeView>>(this, 11).invoke() }

    val explorer = PeopleExplorerComponent(model)

    override fun onSetupComponents() {
        addComponent(countBadge)
        addComponent(explorer)
    }

    override fun onPopulateView() {
        val count = model.peopleList.size
        countBadge.wrappedView.setTitle(rootView.context.getString(R.string.people_explorer_member_count, count))
    }

    override fun onRenderLayout() {}
}
