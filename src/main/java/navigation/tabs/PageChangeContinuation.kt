package navigation.tabs

import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel

class PageChangeContinuation(private val model: MainFragmentModel) {
    /**
     * Always reports tab id zero; no other argument is passed.
     */
    suspend fun invokeSuspend() = model.onPageChange(tabId = 0)
}
