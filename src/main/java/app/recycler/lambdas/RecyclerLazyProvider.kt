/*
 * Lazy value provider for a RecyclerComponent. Kind 0 clears the RecyclerView's children, ignoring
 * any exception, and binds the root view afresh to a ComponentRecyclerBinding. Every other kind
 * returns the resolved item spacing plus 5.
 */
package app.recycler.lambdas

import com.syrino.android.R
import com.syrino.android.databinding.ComponentRecyclerBinding
import com.syrino.android.ui.components.recycler.RecyclerComponent

class RecyclerLazyProvider(
    private val component: RecyclerComponent,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                try {
                    component.binding.recyclerView.removeAllViews()
                } catch (ignored: Exception) {
                }
                ComponentRecyclerBinding.bind(component.rootView)
            }
            else -> {
                component.resolveDimen(R.dimen.recycler_item_spacing) + 5
            }
        }
    }
}
