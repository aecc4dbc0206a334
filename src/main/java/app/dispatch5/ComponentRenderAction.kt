package app.dispatch5

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Renders a horizontally scrolling component again a moment after it was first populated (the
 * plan cards of kinds 0 and 3, the about page's recycler of kind 1, the card grid of kind 2), once
 * its children have been laid out.
 */
class ComponentRenderAction(val component: BaseComponent<*, *>, val kind: Int) : Runnable {
    override fun run() {
        component.renderAndPopulate()
    }
}
