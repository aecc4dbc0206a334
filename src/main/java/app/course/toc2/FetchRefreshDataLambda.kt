/*
 * Same fetch as the initial load, except that success uses TableOfContentsAction kind 2, which
 * keeps the expanded sections, and failure uses error kind 1.
 */
package app.course.toc2

import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel

class FetchRefreshDataLambda(private val viewModel: TableOfContentsFragmentViewModel) {
    suspend operator fun invoke() {
        viewModel.fetchData(
            onSuccess = TableOfContentsAction(viewModel, 2),
            onError = TableOfContentsErrorConsumer(viewModel, 1)
        )
    }
}
