package app.solmebex

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.features.midetec.fragments.SolmeBexFragment

/**
 * UI work posted for a space screen when its live space goes away. Kind 4 (the only one) clears
 * the live space from the space header, which is marked dirty so it redraws without it; the
 * counterpart of ActionInvoker kind 11, which shows a live space that started.
 */
class ActionWrapper(
    val fragment: SolmeBexFragment,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        fragment.spaceHeader.model.setOnlineLiveSpace(LiveSpace.EMPTY)
        fragment.spaceHeader.model.markDirty()
    }
}
