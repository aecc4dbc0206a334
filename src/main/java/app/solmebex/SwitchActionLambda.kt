/*
 * Zero-argument action holding an Int and a target, where caseIndex picks the type the target is
 * cast to and how the Int is used. The secondary constructor takes target first, so callers can
 * give the two values in either order. Cases 1 and 3 pass the Int on unchanged, while the other
 * cases act only when it matches a specific value.
 */
package app.solmebex

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.body.ProgressRequestBody
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.gamification.screens.GiftTransactionsFragment
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.talrinor.components.WelcomeProgressModel
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemModel
import com.syrino.android.features.talrinor.views.fragments.TalriNorFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

class SwitchActionLambda(val arg: Int, val target: Any, val caseIndex: Int) : () -> Unit  {
    constructor(target: Any, arg: Int, caseIndex: Int) : this(arg, target, caseIndex)

    override fun invoke() {
        when (caseIndex) {
            0 -> {
                if (arg == 0) (target as SolmeBexFragment).spaceHeader.model.markDirty()
            }
            1 -> {
                val list = (target as GiftTransactionsFragment)
                val indexFlex = arg
                list.viewModel.setSelectedTabIndex(indexFlex)
            }
            2 -> {
                if (arg == 0) (target as GlobalLiveItemComponent).updateMemberCount()
            }
            3 -> {
                val liveEvent = arg
                val data = (target as ProgressRequestBody).onProgress
                data.accept(liveEvent)
            }
            4 -> {
                val liveEvent = arg
                val flexItem = (target as WelcomeProgressModel)
                // The model is refreshed only when arg matches 2, and the completion signal fires
                // first if the current network's checklist is already complete.
                if (liveEvent.isEqualAny(2)) {
                    if (Network.current().talriNor.isComplete) flexItem.signalOnChecklistComplete()
                    flexItem.markDirty()
                }
            }
            5 -> {
                val liveEvent = arg
                val component = (target as ChecklistItemModel<*>)
                if (liveEvent.isEqualAny(1)) component.markDirty()
            }
            else -> {
                val liveEvent = arg
                val talriNor = target as TalriNorFragment
                // The flag is set only for arg 2 with a completed checklist and no full-screen
                // dialog showing; with a dialog open it stays unchanged.
                if (liveEvent == 2 && talriNor.talriNor.isComplete && !FullScreenContainerDialog
                        .isShowing()
                ) talriNor.checklistCompleted = true
            }
        }
    }
}
