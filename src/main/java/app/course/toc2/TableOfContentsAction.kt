/*
 * Applies loaded course data to the table-of-contents screen, with kind choosing the step. Kind 0
 * clears the space's new-coursework flag and sends a local coursework_activity broadcast carrying
 * the space id. Kind 1 and every other kind rebuild the screen from the space's course content:
 * they map it to items, stamp each item with the current grid mode, and build the progress and
 * no-content models. They then write everything into screenState in one update, which also clears
 * isLoading and installs the handlers.
 */
package app.course.toc2

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import com.syrino.android.legacy.BroadcastUtil
import kotlinx.coroutines.flow.update
import java.io.Serializable

class TableOfContentsAction(private val viewModel: TableOfContentsFragmentViewModel, private val kind: Int) : MNAction,
    Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                viewModel.space.courseFeature.clearHasNewCourseworkFlag()
                BroadcastUtil.sendLocalBroadcast("event:data:coursework_activity", Bundle().withSpaceId(viewModel.space.id))
            }

            // Initial load: expanded sections are derived from the content
            1 -> {
                val tableOfContentsItemModels = viewModel.mapCourseContentToTableOfContentsItems(viewModel.space.courseFeature.courseContent)
                // Computed only from the fresh items, so any sections the user had expanded before
                // are not carried over.
                val expandedSectionIds = viewModel.determineInitialExpandedSectionIds(tableOfContentsItemModels)

                val courseProgressModel = viewModel.createCourseProgressModel()
                val noContentModel = viewModel.createCourseNoContentModel()
                // isGridDisplay() is called for each item while the list is built, so the grid
                // flag is fixed into each copy at that moment.
                val contentItemModels = tableOfContentsItemModels.map { it.copy(isGridView = viewModel.isGridDisplay()) }

                // update applies the copy to the latest state, and any field not named here keeps
                // its current value.
                viewModel.screenState.update { currentState -> currentState.copy(
                    courseProgressModel = courseProgressModel,
                    courseNoContentModel = noContentModel,
                    allItems = contentItemModels,
                    expandedSectionIds = expandedSectionIds,
                    isLoading = false,
                    onRefresh = TableOfContentsCallback(viewModel, 2),
                    onExpandItemClicked = TableOfContentsSelectionAction(viewModel, 0),
                    onItemClicked = TableOfContentsSelectionAction(viewModel, 1),
                    onCourseProgressClicked = TableOfContentsCallback(viewModel, 3)
                ) }
            }
            // Refresh: keeps the currently expanded sections
            else -> {
                val tableOfContentsItemModels = viewModel.mapCourseContentToTableOfContentsItems(viewModel.space.courseFeature.courseContent)

                val courseProgressModel = viewModel.createCourseProgressModel()
                val noContentModel = viewModel.createCourseNoContentModel()
                val contentItemModels = tableOfContentsItemModels.map { it.copy(isGridView = viewModel.isGridDisplay()) }

                // This value is read before the update and reused unchanged, so ids of sections
                // that no longer appear in the new items are kept as they are.
                val currentExpandedIds = viewModel.screenState.value.expandedSectionIds

                // Refresh state binds callback kinds 4 (refresh) and 5 (open current post) and
                // selection kinds 2 and 3, unlike the initial load's 2/3 and 0/1.
                viewModel.screenState.update { currentState -> currentState.copy(
                    courseProgressModel = courseProgressModel,
                    courseNoContentModel = noContentModel,
                    allItems = contentItemModels,
                    expandedSectionIds = currentExpandedIds,
                    isLoading = false,
                    onRefresh = TableOfContentsCallback(viewModel, 4),
                    onExpandItemClicked = TableOfContentsSelectionAction(viewModel, 2),
                    onItemClicked = TableOfContentsSelectionAction(viewModel, 3),
                    onCourseProgressClicked = TableOfContentsCallback(viewModel, 5)
                ) }
            }
        }
    }
}
