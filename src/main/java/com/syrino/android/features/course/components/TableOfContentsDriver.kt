package com.syrino.android.features.course.components

import app.consumers.SwitchBiConsumer
import app.course.toc.DriverCloseAction
import app.course.toc.DriverErrorConsumer
import app.course.toc.TocItemClickConsumer
import app.dispatch10.MultiCallback
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.SiloData
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.features.course.constants.TableOfContentsDisplayType
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.models.view.BadgeModel
import kotlin.jvm.internal.Ref

/**
 * Fills a [TableOfContentsComposite] from the course of a space: which rows it shows for the
 * viewing mode, how each row looks, and what a tap on a row does. [isBusy] drops taps while an
 * earlier tap is still being handled.
 */
class TableOfContentsDriver(
    /** The id of the space whose course is shown. */
    val courseId: Long,
    val composite: TableOfContentsComposite
) {
    /** Drives [composite] for the course [course] of its space. */
    constructor(composite: TableOfContentsComposite, course: Course<*>) : this(course.parentId, composite)

    var isBusy: Boolean = false

    @TableOfContentsViewingMode
    var viewingMode: Int = TableOfContentsViewingMode.FULL
        private set

    var showCurrentProgress: Boolean = false
        private set

    /** 0: rows on the list background; 1: rows drawn without their own bottom margins. */
    var backgroundStyle: Int = 0
        private set

    /** Whether the last row shown loses its bottom margin. */
    var noBottomMargin: Boolean = false
        private set

    /** Whether an empty course shows no placeholder row. */
    var hidesEmptyPlaceholder: Boolean = false

    /** The component the rows are counted on. */
    val listComponent: TableOfContentsComposite
        get() = composite

    val space: SolmeBex
        get() = SolmeBex.get(courseId)

    val course: Course<*>
        get() = space.courseFeature

    val courseContent: CourseContent
        get() = course.courseContent

    fun space(): SolmeBex = space

    fun course(): Course<*> = course

    fun tableOfContents(): CourseContent = courseContent

    init {
        composite.itemConsumer = SwitchBiConsumer(this, 2)
        composite.setOnRefreshListener { refresh() }
        composite.model.onProgressDeleted = DriverCloseAction(this, 3)
        composite.model.onProgressDeleteError = DriverErrorConsumer(this, 2)
    }

    fun setShowCurrentProgress(show: Boolean): TableOfContentsDriver {
        showCurrentProgress = show
        return this
    }

    fun setViewingMode(@TableOfContentsViewingMode mode: Int): TableOfContentsDriver {
        viewingMode = mode
        return this
    }

    fun setBackgroundStyle(style: Int): TableOfContentsDriver {
        backgroundStyle = style
        return this
    }

    fun setLastItemRemoveBottomMargin(remove: Boolean): TableOfContentsDriver {
        noBottomMargin = remove
        return this
    }

    /** Reloads the space, then fills the list again. */
    fun refresh() {
        composite.model.markBusy()
        space.refresh(null, { populateData() }, DriverErrorConsumer(this, 2))
    }

    /** Counts the rows for the current mode, sets up the progress card and rebinds every row. */
    fun populateData() {
        val model = composite.model
        model.showCurrentProgress = showCurrentProgress
        model.itemCount = courseContent.totalNumberOfItemsToDisplay(viewingMode, showCurrentProgress)
        if (courseContent.isEmpty() && hidesEmptyPlaceholder) {
            model.itemCount = 0
        }
        if (showCurrentProgress) {
            populateProgressCard()
        }
        composite.populateData()
    }

    private fun populateProgressCard() {
        val card = composite.progressCardHeader.model
        val course = course
        // Taps open the current post only while the course has one to continue with.
        val canContinue = Ref.BooleanRef()
        canContinue.element = course.hasOverviewId && !courseContent.isEmpty() && !course.isCourseCompleted
        if (canContinue.element) {
            card.setTitle(course.currentPostContextTitle)
            card.setSubTitle(course.currentPostTitle)
            card.setImageUrl(course.currentPostImageUrl ?: "")
            card.setHasVideoIcon(course.currentPostVideoFlag)
            card.setProgress(course.overallCourseProgress)
        } else if (course.isCourseCompleted) {
            card.setTitle(MNString.fromStringRes(R.string.course_completed_title, course.getLessonSiloPart(SiloData.SiloPart.SINGULAR)))
            card.setSubTitle(MNString.fromStringRes(R.string.course_completed_subtitle))
        } else {
            card.setTitle(MNString.fromStringRes(R.string.course_empty_member_title))
            card.setSubTitle(MNString.fromStringRes(R.string.course_empty_member_subtitle))
        }
        card.setOnClickHandler(MultiCallback(canContinue, this, 2))
        card.setOnResetProgressHandler(DriverCloseAction(this, 1))
        card.markDirty()
    }

    /** Shows [content] in the row [component] and wires its taps. */
    fun bindItem(content: CourseContentTinyData, component: TableOfContentItemComponent) {
        val model = component.model
        val course = course
        val isFull = TableOfContentsViewingMode.isFull(viewingMode)

        model.show()
        model.title = MNString.fromString(content.title)
        model.type = when {
            content.isOverview -> TableOfContentItemType.OVERVIEW
            content.isSection -> TableOfContentItemType.SECTION
            content.isQuiz -> TableOfContentItemType.QUIZ
            else -> TableOfContentItemType.LESSON
        }
        model.isCompleted = course.isCompleted(content.id)
        model.isLocked = course.isLocked(content.id)
        model.isCurrent = isFull && course.currentPostId == content.id && !model.isCompleted

        model.thumbnail = when {
            content.isOverview || content.isSection -> null
            course.tableOfContentsDisplayStyle == TableOfContentsDisplayType.SIMPLE -> null
            else -> content.mainImageUrl.ifBlank { null }
        }

        when {
            model.isLocked -> model.setStatusIconLock()
            model.isCompleted -> model.setStatusIconComplete()
            content.isOverview || content.isSection -> model.clearStatusIcon()
            content.isVideo -> model.setStatusIconVideo()
            content.isQuiz -> model.setStatusIconQuiz()
            else -> model.setStatusIconLesson()
        }

        model.previewButton =
            if (TableOfContentsViewingMode.isAnyPreview(viewingMode) && courseContent.isPreviewEnabled(content.id)) {
                BadgeModel(text = MNString.fromStringRes(R.string.preview))
            } else {
                null
            }

        // Only sections with lessons expand, and only where the whole table is shown.
        if (isFull && content.isSection && content.hasChildren()) {
            model.expandIconRes = R.drawable.icon_expand
            model.isExpandIconFaded = !content.isExpanded
            model.expandItemClickListener = TocItemClickConsumer(this, content, 0)
        } else {
            model.expandIconRes = null
            model.expandItemClickListener = null
        }
        model.setOnClickHandler(TocItemClickConsumer(this, content, 1))

        val top = courseContent.shouldHaveTopRoundedBorder(content.id)
        val bottom = courseContent.shouldHaveBottomRoundedBorder(content.id)
        model.roundedBorders = when {
            top && bottom -> TableOfContentItemRoundedBorders.BOTH
            top -> TableOfContentItemRoundedBorders.TOP
            bottom -> TableOfContentItemRoundedBorders.BOTTOM
            else -> TableOfContentItemRoundedBorders.NONE
        }

        // In partial views the last row fades out when more items follow.
        model.showBottomFadeOut = TableOfContentsViewingMode.isAnyPartial(viewingMode) &&
            courseContent.shouldDisplaySeeMoreForItem(content.id)

        val isLast = courseContent.isLastDisplayedItem(viewingMode, content.id, showCurrentProgress)
        when {
            isLast && noBottomMargin -> component.withBottomMargin(0)
            backgroundStyle == 0 && courseContent.shouldHaveBottomMargin(content.id) ->
                component.withBottomMarginRes(R.dimen.space_sm)
            else -> component.withBottomMargin(0)
        }

        model.markDirty()
    }
}
