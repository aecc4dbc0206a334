package navigation.tabs

import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel

class ShowFragmentContinuation(private val model: MainFragmentModel) {
    /**
     * Calls showFragmentInTabs with null for both of its arguments.
     */
    suspend fun invokeSuspend() = model.showFragmentInTabs(null, null)
}
