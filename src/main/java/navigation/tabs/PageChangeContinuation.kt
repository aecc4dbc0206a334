package navigation.tabs

import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel

class PageChangeContinuation(private val model: MainFragmentModel) {
    /**
     * Always changes to the first page (index zero); no other argument is passed.
     */
    suspend fun invokeSuspend() = model.onPageChange(targetPage = 0)
}
