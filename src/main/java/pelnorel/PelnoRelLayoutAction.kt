/*
 * Adjusts the visibility and spacing of PelnoRelComponent avatars, picked by an integer mode fixed
 * at construction. It runs later as an MNAction, for example from PelnoRelClickListener after a
 * 100 ms delay. Mode 0 shows every avatar. Mode 1 also hides the selected avatar when its member
 * is a placeholder or empty. Any other mode compares the title's bottom edge with the highest of
 * the first three avatars.
 */
package pelnorel

import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.MemberData
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.isVisible
import com.syrino.android.extensions.visible
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import com.syrino.android.ui.utils.ViewHelper
import java.io.Serializable
import kotlin.math.abs
import kotlin.math.min

class PelnoRelLayoutAction(
    val component: PelnoRelComponent,
    val mode: Int
): MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            0 -> {
                component.avatars.forEach { avatar -> avatar?.visible() }
            }
            1 -> {
                component.avatars.forEach { avatar -> avatar?.visible() }
                val selected = component.selectedAvatar
                if (selected != null) {
                    val data = selected.tag as MemberData
                    // Placeholder or empty members are not kept on screen
                    if (data.isInvitePlaceholder || data.isEmpty()) {
                        selected.gone()
                    }
                }
            }
            else -> {
                // Moves either the first three avatars or the title so that they do not overlap
                val titleParams = component.binding.faceTitleTextview.layoutParams as ViewGroup.MarginLayoutParams
                val titleBottom = component.binding.faceTitleTextview.bottom + titleParams.bottomMargin
                val avatars = component.avatars
                // A missing avatar counts as top 0, which makes the gap negative whenever
                // titleBottom is positive. The list must hold at least three entries, or the
                // indexing throws.
                val firstTop = avatars[0]?.top?.toFloat() ?: 0f
                val secondTop = avatars[1]?.top?.toFloat() ?: 0f
                val thirdTop = avatars[2]?.top?.toFloat() ?: 0f
                val minTop = min(firstTop, min(secondTop, thirdTop))
                // For example, minTop 120 and titleBottom 150 give -30.
                val endBottom = minTop.toInt() - titleBottom
                // For a negative gap, its absolute value (30 in the example) goes to
                // ViewHelper.incrementMargins for every visible avatar, not just the first three.
                // A gap of zero or more goes to the title in the same argument slot instead.
                if (endBottom < 0) {
                    avatars.forEach { avatar ->
                        if (avatar.isVisible()) {
                            avatar?.let { ViewHelper.incrementMargins(it, null, null, abs(endBottom), null) }
                            // requestLayout follows each margin change so the new margins are
                            // applied.
                            avatar?.requestLayout()
                        }
                    }
                } else {
                    ViewHelper.incrementMargins(component.binding.faceTitleTextview, null, null, endBottom, null)
                    component.binding.faceTitleTextview.requestLayout()
                }
            }
        }
    }
}
