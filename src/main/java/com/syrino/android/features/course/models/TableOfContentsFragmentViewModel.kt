/*
 * Builds and holds the Compose screen state for a course table of contents, reading everything
 * from the courseFeature of a SolmeBex space. Each load refreshes the space, then flattens the
 * course content into item models, builds a progress card or an empty-state card, picks which
 * sections start expanded, and publishes the result through one MutableStateFlow. Click handlers
 * for items, section toggles and the current-post card are stored in that state. The item and
 * current-post handlers share an isNavigating latch, which is cleared from a coroutine on
 * coroutineScope. The nested Factory hands the three constructor dependencies to a
 * ViewModelProvider.
 */
package com.syrino.android.features.course.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.course.toc2.TableOfContentsCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.SiloData
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.course.compose.models.CourseNoContentModel
import com.syrino.android.features.course.compose.models.CourseProgressModel
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.features.course.constants.TableOfContentsDisplayType
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.features.course.services.CourseProgressService
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import com.syrino.android.ui.utils.DialogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class TableOfContentsFragmentViewModel(
    internal val space: SolmeBex,
    internal val courseProgressService: CourseProgressService,
    internal val coroutineScope: CoroutineScope,
) : BaseComposeFragmentModel<TableOfContentsFragmentViewModel>() {

    /**
     * Latch that blocks repeated navigation clicks; reset from [coroutineScope]
     * once a navigation attempt has been handed off.
     */
    var isNavigating = false

    /**
     * Starts in the loading state with onRefresh already bound, so a collector can trigger
     * refreshData before the first load finishes; item and expand handlers are attached only after
     * a successful load.
     */
    internal val screenState = MutableStateFlow(
        TableOfContentsScreenModel(isLoading = true, onRefresh = ::refreshData)
    )

    /**
     * Read-only view for the UI; all writes go through screenState.update.
     */
    val screenModel: StateFlow<TableOfContentsScreenModel> = screenState.asStateFlow()

    /**
     * A getter rather than a stored value, so each load reads courseFeature from the space as it
     * is after the refresh.
     */
    private val course get() = space.courseFeature

    init {
        // Runs at construction, so the first load starts as soon as the factory creates the view
        // model.
        loadInitialData()
    }

    // --- Rendering accessors ---

    fun resolveItemIcon(item: CourseContentTinyData, viewingMode: Int): Int? {
        // Example: in full mode, a completed item shows the smooth green check in grid and the
        // plain green check in list. A current, uncompleted item shows the star only in grid; in
        // list it falls through to the locked and type checks.
        val isFull = TableOfContentsViewingMode.isFull(viewingMode)
        return if (isFull) {
            when {
                // Completion checkmark first — shows on the current post
                // too once it's been completed
                space.courseFeature.isCompleted(item.id) && isGridDisplay()
                    -> R.drawable.ic_course_check_green_smooth
                space.courseFeature.isCompleted(item.id) && !isGridDisplay()
                    -> R.drawable.ic_course_check_green
                // Current-position icon — grid only
                space.courseFeature.currentPostId == item.id && isGridDisplay()
                    -> R.drawable.full_star_white
                space.courseFeature.isLocked(item.id)
                    -> R.drawable.ic_course_locked
                item.isOverview || item.isSection
                    -> null
                item.isVideo && !isGridDisplay()
                    -> R.drawable.ic_play_video
                item.isLesson && !isGridDisplay()
                    -> R.drawable.ic_lesson_blue
                item.isQuiz && !isGridDisplay()
                    -> R.drawable.ic_quiz_purple
                else
                    -> null
            }
        } else {
            // Outside full mode only lessons and quizzes get icons. The video check comes first
            // and is not limited to list display, so a video quiz shows the play icon even in
            // grid, while a non-video quiz in grid gets null.
            when {
                item.isLesson || item.isQuiz -> {
                    if (item.isVideo) {
                        R.drawable.ic_play_video
                    } else if (item.isQuiz && !isGridDisplay()) {
                        R.drawable.ic_quiz_purple
                    } else if (item.isLesson && !isGridDisplay()) {
                        R.drawable.ic_lesson_blue
                    } else {
                        null
                    }
                }
                else -> null
            }
        }
    }

    fun getPreviewLabel(item: CourseContentTinyData, viewingMode: Int): MNString? {
        // Both conditions must hold: the viewing mode must count as a preview and preview must be
        // enabled for this item id; otherwise no label is shown.
        return if (TableOfContentsViewingMode.isAnyPreview(viewingMode)
            && space.courseFeature.isPreviewEnabled(item.id)
        ) {
            MNString.fromStringRes(R.string.preview)
        } else {
            null
        }
    }

    fun getItemImageUrl(item: CourseContentTinyData): String? {
        // Overviews and sections never carry an image, and the SIMPLE display style hides images
        // for every item.
        return if (item.isOverview || item.isSection) {
            null
        } else if (space.courseFeature.tableOfContentsDisplayStyle == TableOfContentsDisplayType.SIMPLE) {
            null
        } else {
            item.mainImageUrl
        }
    }

    fun openCurrentPost() {
        // The latch check and the isClickable check make repeated taps, or taps on a card that
        // does not allow it, do nothing.
        if (isNavigating) return
        val model = screenState.value.courseProgressModel
        if (model == null || !model.isClickable) return

        isNavigating = true
        try {
            val urlString = space.courseFeature.currentPostLink
            // HTTP links open in the in-app web UI titled with the space's groupManagementTitle;
            // any other link string is passed to DeepLinkManager.
            if (UrlUtil.isHttpLink(urlString)) {
                WebUiNavigator.inSpace(space)
                    .custom(space.groupManagementTitle, urlString)
                    .show(
                        { Timber.d("TableOfContents: Opened current post link $urlString") },
                        { Timber.w("TableOfContents: Failed to open current post link") },
                    )
            } else {
                DeepLinkManager.handleLink(
                    urlString,
                    true,
                    { Timber.w("TableOfContents: Unable to handle link $urlString") },
                )
            }
        } finally {
            // The finally block schedules the reset even when opening the link throws. The flag is
            // cleared from coroutineScope rather than directly in this method.
            coroutineScope.launch { isNavigating = false }
        }
    }

    // --- Internal helpers ---

    internal fun isGridDisplay(): Boolean {
        return space.courseFeature.tableOfContentsDisplayStyle == TableOfContentsDisplayType.GRID
    }

    internal fun fetchData(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // Refreshes the space against whichever fragment is current and adapts the MNAction into
        // the plain callback that refresh takes; errors go straight to onError.
        space.refresh(FragmentNavigator.getCurrentFragment(), { onSuccess.run() }, onError)
    }

    internal fun createCourseNoContentModel(): CourseNoContentModel? {
        // Returns null whenever there is content, so at most one of this card and the list content
        // applies. When content is empty, hosts and moderators get different copy from members.
        if (!space.courseFeature.courseContent.isEmpty()) {
            return null
        }
        return if (space.isHostOrModerator()) {
            CourseNoContentModel(
                MNString.fromStringRes(R.string.course_empty_host_title),
                MNString.fromStringRes(R.string.course_empty_host_subtitle),
            )
        } else {
            CourseNoContentModel(
                MNString.fromStringRes(R.string.course_empty_member_title),
                MNString.fromStringRes(R.string.course_empty_member_subtitle),
            )
        }
    }

    internal fun createCourseProgressModel(): CourseProgressModel? {
        val courseFeature = space.courseFeature
        // No progress card for non-members, for hosts or moderators, or when the course feature
        // turns the card off.
        if (!space.isMember || space.isHostOrModerator() || !courseFeature.shouldShowCourseProgress) {
            return null
        }
        // The flag sets both whether the reset texts and handler are built and the allowReset
        // value passed to the model.
        val allowReset = space.isFeatureFlagEnabled(FeatureFlag.ALLOW_RESET_TOC_PROGRESS)
        val title: MNString
        val subtitle: MNString
        var imageUrl: String? = null
        var progress = 0f
        var isCompleted = false
        var isVideo = false
        var showProgress = false
        var isLocked = false
        var onResetClick: (() -> Unit)? = null
        var resetTitle: MNString? = null
        var resetMessage: MNString? = null

        // A progress card with a real position needs both an overview id and non-empty content;
        // otherwise the empty-course texts are used.
        if (courseFeature.hasOverviewId && !courseFeature.courseContent.isEmpty()) {
            if (!courseFeature.isCourseCompleted) {
                title = MNString.fromString(courseFeature.currentPostContextTitle)
                subtitle = MNString.fromString(courseFeature.currentPostTitle)
                imageUrl = courseFeature.currentPostImageUrl
                // overallCourseProgress is scaled to a fraction, for example 45 becomes 0.45f.
                progress = courseFeature.overallCourseProgress / 100f
                isVideo = courseFeature.currentPostVideoFlag
                isLocked = courseFeature.isLocked(courseFeature.currentPostId)
                if (allowReset) {
                    resetTitle = MNString.fromStringRes(R.string.course_reset_title)
                    resetMessage = MNString.fromStringRes(
                        R.string.course_reset_message,
                        courseFeature.getCourseContentSiloPart(SiloData.SiloPart.SINGULAR),
                        courseFeature.getQuizSiloPart(SiloData.SiloPart.SINGULAR),
                    )
                    // The reset handler, and its title and message, are offered only while the
                    // course is not yet completed.
                    onResetClick = { handleTocProgressReset() }
                }
                showProgress = true
            } else {
                // A completed course shows completion texts with no image, no progress bar and no
                // reset option.
                title = MNString.fromStringRes(
                    R.string.course_completed_title,
                    courseFeature.getLessonSiloPart(SiloData.SiloPart.SINGULAR),
                )
                subtitle = MNString.fromStringRes(R.string.course_completed_subtitle)
                isCompleted = true
            }
        } else if (space.isHostOrModerator()) {
            title = MNString.fromStringRes(R.string.course_empty_host_title)
            subtitle = MNString.fromStringRes(R.string.course_empty_host_subtitle)
        } else {
            title = MNString.fromStringRes(R.string.course_empty_member_title)
            subtitle = MNString.fromStringRes(R.string.course_empty_member_subtitle)
        }

        // The final lambda opens the current post through openCurrentPost, which repeats the
        // isClickable and latch checks.
        return CourseProgressModel(
            title,
            subtitle,
            imageUrl,
            progress,
            true,
            isCompleted,
            isVideo,
            showProgress,
            isLocked,
            onResetClick,
            resetTitle,
            resetMessage,
            allowReset,
            { openCurrentPost() },
        )
    }

    internal fun determineInitialExpandedSectionIds(items: List<TableOfContentsItemModel>): Set<Long> {
        // With EXPAND_CURRENT only the section whose id equals currentSectionId starts open; with
        // any other behavior each section keeps its own isExpanded flag. Non-section items are
        // never in the result.
        val expandCurrent =
            space.courseFeature.tableOfContentsExpandBehavior == TableOfContentsExpandBehavior.EXPAND_CURRENT
        val currentSectionId = space.courseFeature.currentSectionId
        // Example: sections 3 and 7, current section 7, EXPAND_CURRENT gives {7}; under other
        // behaviors it gives the ids of sections whose isExpanded is true.
        return items
            .filter { item ->
                item.itemType == TableOfContentItemType.SECTION &&
                    if (expandCurrent) item.id == currentSectionId else item.isExpanded
            }
            .map { it.id }
            .toSet()
    }

    internal fun handleExpandClick(sectionId: Long) {
        // Toggles membership on a copy of the set, so the previous state object is not changed.
        // Example: {3, 7} and a click on 7 gives {3}; a click on 5 gives {3, 5}.
        screenState.update { state ->
            val expandedIds = state.expandedSectionIds.toMutableSet()
            if (expandedIds.contains(sectionId)) {
                expandedIds.remove(sectionId)
            } else {
                expandedIds.add(sectionId)
            }
            state.copy(expandedSectionIds = expandedIds)
        }
    }

    internal fun handleItemClick(itemId: Long) {
        // Shares the latch with openCurrentPost, so while it is set a tap on a list item and a tap
        // on the progress card cannot both start navigation.
        if (isNavigating) return
        isNavigating = true
        try {
            // Looks the id up in the full flat list, so nested lessons are found as well as
            // top-level items.
            val item = space.courseFeature.courseContent.flatItemsList.firstOrNull { it.id == itemId }
            if (item == null) {
                Timber.w("TableOfContents: Clicked item with ID $itemId not found in course content.")
                // Returning inside try still runs the finally block, so the latch is released on
                // this path too.
                return
            }
            // Members get mode 0 and non-members mode 20, the same values used when the list is
            // built.
            val viewingMode = if (space.isMember) 0 else 20
            if (TableOfContentsViewingMode.isAnyPreview(viewingMode)) {
                // In preview, enabled items open directly with a spinner; any other item shows the
                // course join popup instead.
                if (space.courseFeature.isPreviewEnabled(item.id)) {
                    ContentController.selectPostId(item.id)
                        .withSpinner(true)
                        .withSuccessHandler { Timber.d("TableOfContents: Opened preview item ${item.id}") }
                        .withErrorHandler { Timber.w("TableOfContents: Failed to open preview item") }
                        .go()
                    return
                }
                DialogHelper.showCourseJoinPopup(space)
                return
            }
            // The dark loading dialog is closed in both the success and the error callback, so it
            // does not stay open after either result.
            LoadingDialog.showDark()
            space.courseFeature.handleCourseworkNavigation(
                item.id,
                item.promptType,
                {
                    LoadingDialog.close()
                    Timber.d("TableOfContents: Navigated to item ${item.id}")
                },
                { LoadingDialog.close() },
            )
        } finally {
            // Scheduled in finally, so the latch reset is requested on every path, including the
            // early returns above.
            coroutineScope.launch { isNavigating = false }
        }
    }

    /**
     * Output order is each top-level item followed by its nested lessons. Example: section A with
     * lessons L1 and L2, then quiz Q, gives A (indent 0), L1 (1), L2 (1), Q (0).
     */
    internal fun mapCourseContentToTableOfContentsItems(content: CourseContent): List<TableOfContentsItemModel> {
        val items = ArrayList<TableOfContentsItemModel>()
        // Non-members see the table of contents in preview mode
        val viewingMode = if (space.isMember) 0 else 20
        val isGrid = space.courseFeature.tableOfContentsDisplayStyle == TableOfContentsDisplayType.GRID
        for (item in content.topLevelItems) {
            // Items matching none of the flags fall back to LESSON.
            val itemType = when {
                item.isOverview -> TableOfContentItemType.OVERVIEW
                item.isSection -> TableOfContentItemType.SECTION
                item.isLesson -> TableOfContentItemType.LESSON
                item.isQuiz -> TableOfContentItemType.QUIZ
                else -> TableOfContentItemType.LESSON
            }
            val icon = resolveItemIcon(item, viewingMode)
            val previewLabel = getPreviewLabel(item, viewingMode)
            val imageUrl = getItemImageUrl(item)
            // The current flag is true only for the current post while it is not completed. Only
            // sections with children are expandable, and each top-level item lists its nested
            // lesson ids as childItemIds.
            items.add(
                TableOfContentsItemModel(
                    item.id,
                    MNString.fromString(item.title),
                    itemType,
                    imageUrl,
                    icon,
                    previewLabel,
                    space.courseFeature.currentPostId == item.id && !space.courseFeature.isCompleted(item.id),
                    space.courseFeature.isCompleted(item.id),
                    space.courseFeature.isLocked(item.id),
                    item.isVideo,
                    itemType == TableOfContentItemType.SECTION && item.hasChildren(),
                    item.isExpanded,
                    isGrid,
                    indentLevel = 0,
                    childItemIds = item.nestedLessons.map { it.id },
                )
            )
            // Nested entries are never expandable, never marked expanded and have no children, so
            // the list has at most two levels.
            for (lesson in item.nestedLessons) {
                val lessonType = if (lesson.isLesson) {
                    TableOfContentItemType.LESSON
                } else if (lesson.isQuiz) {
                    TableOfContentItemType.QUIZ
                } else {
                    TableOfContentItemType.LESSON
                }
                val lessonIcon = resolveItemIcon(lesson, viewingMode)
                val lessonPreviewLabel = getPreviewLabel(lesson, viewingMode)
                val lessonImageUrl = getItemImageUrl(lesson)
                items.add(
                    TableOfContentsItemModel(
                        lesson.id,
                        MNString.fromString(lesson.title),
                        lessonType,
                        lessonImageUrl,
                        lessonIcon,
                        lessonPreviewLabel,
                        space.courseFeature.currentPostId == lesson.id && !space.courseFeature.isCompleted(lesson.id),
                        space.courseFeature.isCompleted(lesson.id),
                        space.courseFeature.isLocked(lesson.id),
                        lesson.isVideo,
                        false,
                        false,
                        isGrid,
                        indentLevel = 1,
                        childItemIds = emptyList(),
                    )
                )
            }
        }
        return items
    }

    fun handleTocProgressReset() {
        // Kind 0 asks the progress service to delete the progress, then refreshes or shows the error.
        TableOfContentsCallback(this, 0).invoke()
    }

    /**
     * Kicks off the initial data load on [coroutineScope].
     */
    fun loadInitialData() {
        // Sets the loading flag before the coroutine starts, so the UI shows loading even before
        // fetchData runs.
        screenState.update { it.copy(isLoading = true) }
        coroutineScope.launch {
            fetchData(
                {
                    // Built from course content read after the refresh, so the list reflects the
                    // newly fetched data.
                    val items = mapCourseContentToTableOfContentsItems(course.courseContent)
                    // All derived fields are rebuilt together in one update. Recomputing the
                    // expanded ids discards any sections the user toggled before this load.
                    screenState.update {
                        it.copy(
                            allItems = items,
                            courseProgressModel = createCourseProgressModel(),
                            courseNoContentModel = createCourseNoContentModel(),
                            expandedSectionIds = determineInitialExpandedSectionIds(items),
                            isLoading = false,
                            onItemClicked = ::handleItemClick,
                            onExpandItemClicked = ::handleExpandClick,
                        )
                    }
                },
                { screenState.update { it.copy(isLoading = false) } },
            )
        }
    }

    /**
     * Bound as onRefresh in the initial state. It takes the same path as loadInitialData, so a
     * refresh also resets the expanded sections.
     */
    fun refreshData() {
        screenState.update { it.copy(isLoading = true) }
        coroutineScope.launch {
            fetchData(
                {
                    val items = mapCourseContentToTableOfContentsItems(course.courseContent)
                    screenState.update {
                        it.copy(
                            allItems = items,
                            courseProgressModel = createCourseProgressModel(),
                            courseNoContentModel = createCourseNoContentModel(),
                            expandedSectionIds = determineInitialExpandedSectionIds(items),
                            isLoading = false,
                            onItemClicked = ::handleItemClick,
                            onExpandItemClicked = ::handleExpandClick,
                        )
                    }
                },
                { screenState.update { it.copy(isLoading = false) } },
            )
        }
    }

    // --- Factory ---

    class Factory(
        internal val space: SolmeBex,
        internal val courseProgressService: CourseProgressService,
        internal val coroutineScope: CoroutineScope,
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked, but it is reached only after isAssignableFrom confirms the
         * requested class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(TableOfContentsFragmentViewModel::class.java)) {
                return TableOfContentsFragmentViewModel(
                    space = space,
                    courseProgressService = courseProgressService,
                    coroutineScope = coroutineScope,
                ) as T
            }
            // Any other requested view model class fails with IllegalArgumentException.
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
        }
    }

}
