/*
 * Given a ContainerComponent, copies the height of its root view into the top or bottom padding of
 * the held FrameLayout. Kinds 0 and 2 set the top padding, while 1 and every other value set the
 * bottom. A null root view leaves the padding unchanged. The height is read at call time, so a
 * view that has not been laid out yet gives 0.
 */
package app.recycler.lambdas

import android.widget.FrameLayout
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.alterPadding
import com.syrino.android.ui.components.ContainerComponent
import java.io.Serializable

class PaddingConsumer(private val layout: FrameLayout, private val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(p1: Any?) {
        // An argument that is not a ContainerComponent throws a ClassCastException before any
        // padding is touched.
        val component = p1 as ContainerComponent
        when (kind) {
            0 -> {
                val view = component.rootView
                view?.let {
                    layout.alterPadding(top = it.height)
                }
            }
            1 -> {
                val view = component.rootView
                view?.let {
                    layout.alterPadding(bottom = it.height)
                }
            }
            2 -> {
                val view = component.rootView
                view?.let {
                    layout.alterPadding(top = it.height)
                }
            }
            else -> {
                val view = component.rootView
                view?.let {
                    layout.alterPadding(bottom = it.height)
                }
            }
        }
    }
}
