package views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.ui.components.ViewComponent

/**
 * Sets up [component] for this parent (without adding it) and returns its wrapped view, ready to
 * be filled.
 */
fun <V : View> ViewGroup.attachComponent(component: ViewComponent<V>): V {
    component.createView(LayoutInflater.from(context), this)
    return component.wrappedView
}
