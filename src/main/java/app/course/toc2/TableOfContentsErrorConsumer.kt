/*
 * Error handler for table-of-contents fetches, with kind 0 wired to the initial load and kind 1 to
 * refresh. Both branches log the error message and clear isLoading, leaving the items and handlers
 * already in screenState as they were.
 */
package app.course.toc2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber
import java.io.Serializable

class TableOfContentsErrorConsumer(private val viewModel: TableOfContentsFragmentViewModel, private val kind: Int) :
    MNConsumer<Any?>,
    Serializable {
    override fun acceptThrows(t: Any?) {
        // Any argument that is not a CommandError throws ClassCastException here.
        val error = t as CommandError
        when (kind) {
            0 -> {
                Timber.e("TableOfContents: Error loading initial data: ${error.message}")
                viewModel.screenState.update { currentState -> currentState.copy(isLoading = false) }
            }
            else -> {
                Timber.e("TableOfContents: Error loading initial data: ${error.message}")
                viewModel.screenState.update { currentState -> currentState.copy(isLoading = false) }
            }
        }
    }
}
