package com.syrino.android.ui.components.todo.base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that gives a component the view binding of its root view. The binding is made
 * on first read and made again whenever the component's root view has been replaced, so it never
 * points at a view the component no longer shows.
 */
class AutoComponentViewBinding<C : BaseComponent<*, *>, B : ViewBinding>(
    private val component: C,
    private val bind: (View) -> B,
) : ReadOnlyProperty<Any?, B> {

    private var binding: B? = null
    private var boundView: View? = null

    /**
     * The binding held now; setting one makes it the binding of the view it binds, until the
     * component's root view is replaced.
     */
    @Suppress("UNCHECKED_CAST")
    var viewBinding: ViewBinding?
        get() = binding
        set(value) {
            binding = value as B?
            boundView = value?.root
        }

    /**
     * Set by the layout-resource form: read without a root view, the delegate inflates this
     * layout from the component's context and attaches it to the component first.
     */
    @PublishedApi
    internal var layoutResource: (() -> Int)? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): B {
        val layout = layoutResource
        if (!component.hasRootView() && layout != null) {
            component.attachRootView(LayoutInflater.from(component.getViewContext()).inflate(layout(), null, false))
        }
        val root = component.getRootView()
            ?: throw IllegalStateException("${component.javaClass.simpleName} has no root view to bind yet")
        binding?.let { if (boundView === root) return it }
        return bind(root).also {
            binding = it
            boundView = root
        }
    }

    companion object {
        /**
         * Takes the binding from a supplier that binds the component's root view itself.
         */
        @Suppress("UNCHECKED_CAST")
        operator fun <B : ViewBinding> invoke(
            component: BaseComponent<*, *>,
            supplier: () -> Any?,
        ): AutoComponentViewBinding<BaseComponent<*, *>, B> =
            AutoComponentViewBinding(component) { supplier() as B }

        /**
         * Binds B through its generated static bind(View), for the layout the component names.
         */
        @JvmName("invokeForLayout")
        inline operator fun <C : BaseComponent<*, *>, reified B : ViewBinding> invoke(
            component: C,
            noinline layoutResource: () -> Int,
        ): AutoComponentViewBinding<C, B> {
            val bindMethod = B::class.java.getMethod("bind", View::class.java)
            return AutoComponentViewBinding<C, B>(component) { root -> bindMethod.invoke(null, root) as B }
                .also { it.layoutResource = layoutResource }
        }
    }
}
