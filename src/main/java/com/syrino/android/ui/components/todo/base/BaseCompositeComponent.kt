package com.syrino.android.ui.components.todo.base

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.syrino.android.R
import com.syrino.android.ui.components.ChildrenHostComponent

/**
 * A component made of other components, stacked vertically in the order onSetupComponents adds
 * them. The components are set up once, when the composite's layout is initialised.
 */
abstract class BaseCompositeComponent<C : BaseCompositeComponent<C, M>, M : BaseComponentModel<*>>(model: M) :
    ChildrenHostComponent<C, M>(model) {

    /**
     * Adds this composite's components.
     */
    abstract fun onSetupComponents()

    override fun getLayoutResource(): Int = R.layout.composite_container

    override fun onInitializeLayout(view: View) {
        attachChildContainer(view as LinearLayout)
        clearChildren()
        onSetupComponents()
    }

    fun addComponent(component: BaseComponent<*, *>): C = addChild(component)

    /** Adds [component] at [index] among the components. */
    fun addComponent(component: BaseComponent<*, *>, index: Int): C = addChild(component, index)

    /**
     * Adds [component] at [index] (-1 for the end); a [transition] animates the change of the
     * components' container.
     */
    fun addComponent(component: BaseComponent<*, *>, index: Int, transition: Transition?): C {
        val container = childContainer
        if (transition != null && container != null) TransitionManager.beginDelayedTransition(container, transition)
        return addChild(component, index)
    }

    fun removeComponent(component: BaseComponent<*, *>) {
        removeChild(component)
    }

    fun removeComponent(index: Int) {
        removeChildAt(index)
    }

    /**
     * The inflater the composite's views come from, for making its parts' views ahead of time.
     */
    open val layoutInflater: LayoutInflater
        get() = getInflater() ?: LayoutInflater.from(viewContext)

    fun componentCount(): Int = childCount

    /**
     * The components in their order.
     */
    val components: List<BaseComponent<*, *>>
        get() = children.toList()

    fun clearAllComponents() {
        clearChildren()
    }

    companion object {
        /**
         * Shared by all composites: set once an action handed to a composite has run.
         */
        @JvmStatic
        var actionInvoked: Boolean = false
    }
}
