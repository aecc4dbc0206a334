/*
 * Zero-argument handlers placed in the table-of-contents screen state. Kind 0 resets course
 * progress inside the view model's coroutine scope, kinds 2 and 4 reload the data, and kinds 1, 3
 * and any value above 4 open the current post. The initial load installs kinds 2 and 3, and a
 * refresh installs kinds 4 and 5.
 */
package app.course.toc2

import com.syrino.android.R
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TableOfContentsCallback(private val viewModel: TableOfContentsFragmentViewModel, private val kind: Int) :
    () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Resets the course progress, showing the loading state meanwhile
                viewModel.coroutineScope.launch {
                    viewModel.screenState.update { currentState -> currentState.copy(isLoading = true) }

                    val response = viewModel.courseProgressService.deleteCourseProgress(viewModel.space.id)

                    if (response is SimpleResult.Success) {
                        viewModel.refreshData()
                    } else {
                        // A failed reset must clear isLoading here; on success the flag stays true
                        // and the reload takes over.
                        viewModel.screenState.update { currentState -> currentState.copy(isLoading = false) }
                        DialogUtil.showError(R.string.course_reset_progress_error)
                    }
                }
            }
            1 ->
                viewModel.openCurrentPost()
            2 ->
                viewModel.refreshData()
            3 ->
                viewModel.openCurrentPost()
            4 ->
                viewModel.refreshData()
            else ->
                viewModel.openCurrentPost()
        }
    }
}
