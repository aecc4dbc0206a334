/*
 * Suspending call that fetches the table-of-contents data; success builds the screen through
 * TableOfContentsAction kind 1, and failure clears loading through TableOfContentsErrorConsumer
 * kind 0.
 */
package app.course.toc2

import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel

class FetchInitialDataLambda(private val viewModel: TableOfContentsFragmentViewModel) {
    suspend operator fun invoke() {
        viewModel.fetchData(
            onSuccess = TableOfContentsAction(viewModel, 1),
            onError = TableOfContentsErrorConsumer(viewModel, 0)
        )
    }
}
