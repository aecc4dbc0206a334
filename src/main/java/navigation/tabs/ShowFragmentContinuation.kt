package navigation.tabs

import androidx.fragment.app.FragmentManager
import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel
import com.syrino.android.ui.fragments.MBFragment

class ShowFragmentContinuation(private val model: MainFragmentModel) {
    /**
     * Calls showFragmentInTabs with the caller's fragment manager and fragment (it takes no nulls).
     */
    suspend fun invokeSuspend(childFragmentManager: FragmentManager, fragment: MBFragment) =
        model.showFragmentInTabs(childFragmentManager, fragment)
}
