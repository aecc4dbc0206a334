package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SiloData
import com.syrino.android.features.course.constants.TableOfContentsDisplayType
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The course tab of a space: its table of contents, the member's progress through it, and the
 * names the space gives to its sections, lessons, quizzes and posts.
 */
interface Course<T> : Feature<T>
{
    override val id: Id

    data class Id(override val value: Long) : Feature.FeatureId

    var courseContent: CourseContent
    var courseProgress: CourseProgressData
    fun setCourseContent(courseContentList: ListData<CourseContentTinyData>)
    var hasNewCoursework: Boolean
    fun clearHasNewCourseworkFlag()
    fun fetchSupplementalCourseData(handler: SubscriptionHandler?, onNext: MNAction, onError: MNConsumer<CommandError>)
    fun getCourseContentSiloPart(siloPart: SiloData.SiloPart): String
    val overviewId: Long
    val isContentPreviewEnabled: Boolean
    fun getActionPromptTitle(currentCard: CourseItemCard, nextPostData: PostData, isQuizResult: Boolean): MNString
    fun getLessonSiloPart(siloPart: SiloData.SiloPart): String
    fun getPostSiloPart(promptType: String, siloPart: SiloData.SiloPart): String
    fun getQuizSiloPart(siloPart: SiloData.SiloPart): String
    fun getSectionSiloPart(siloPart: SiloData.SiloPart): String
    val shouldShowCourseProgress: Boolean
    val shouldShowOverview: Boolean
    val tableOfContentsDisplayStyle: TableOfContentsDisplayType?
    val tableOfContentsExpandBehavior: TableOfContentsExpandBehavior?
    fun handleCourseworkNavigation(postId: Long, promptType: String, onSuccess: MNAction = MNAction {}, onError: MNConsumer<CommandError> = MNConsumer {})
    fun markProgress(subscriptionHandler: SubscriptionHandler?, postId: Long, status: String, onNext: MNAction, onError: MNConsumer<CommandError>)
    fun updateCourseProgress(courseProgressMapData: CourseProgressData)

    /** True when the member's progress on the post is "completed". */
    fun isCompleted(postId: Long): Boolean = courseProgress.progress[postId] == "completed"

    /** True when the member's progress marks the post "locked" (not yet reachable in the course). */
    fun isLocked(postId: Long): Boolean = courseProgress.progress[postId] == "locked"

    /** True when non-members may open the post as a preview. */
    fun isPreviewEnabled(postId: Long): Boolean = courseContent.isPreviewEnabled(postId)

    /** True when the post opens at a set time rather than after the previous lesson part. */
    fun isPostTimeUnlock(postId: Long): Boolean = getPostUnlockDate(postId).isNotEmpty()

    /** The ISO 8601 time at which the post opens (empty when it opens after the previous lesson part). */
    fun getPostUnlockDate(postId: Long): String =
        courseContent.flatItemsList.firstOrNull { it.id == postId }?.unlockDate.orEmpty()

    /** The course's posts (its lessons and quizzes, sections left out), in table-of-contents order. */
    val courseContentPosts: List<CourseContentTinyData>
        get() = courseContent.flatItemsList.filter { !it.isSection }

    /** Whether the course has an overview post. */
    val hasOverviewId: Boolean
        get() = overviewId >= 0

    /** Whether the member completed every post of the course (false for a course without posts). */
    val isCourseCompleted: Boolean
        get() = courseContentPosts.isNotEmpty() && courseContentPosts.all { isCompleted(it.id) }

    /** The share of the course's posts the member completed, in percent (0 to 100). */
    val overallCourseProgress: Int
        get() = courseContentPosts.size.let { total ->
            if (total == 0) 0 else courseContentPosts.count { isCompleted(it.id) } * 100 / total
        }

    /** The post the member is at: the first post, in order, that is neither completed nor locked. */
    private val currentPost: CourseContentTinyData?
        get() = courseContentPosts.firstOrNull { !isCompleted(it.id) && !isLocked(it.id) }

    /** The id of the post the member is at, or -1 when there is none. */
    val currentPostId: Long
        get() = currentPost?.id ?: -1L

    /** The section holding the post the member is at, or null when that post is in no section. */
    val currentSectionId: Long?
        get() = currentPost?.parentId?.takeIf { parent -> courseContent.topLevelItems.any { it.id == parent && it.isSection } }

    /** The title of the post the member is at (empty when there is none). */
    val currentPostTitle: String
        get() = currentPost?.title.orEmpty()

    /** What the post the member is at belongs to: its section's title, or the course's name. */
    val currentPostContextTitle: String
        get() = currentSectionId?.let { section -> courseContent.flatItemsList.firstOrNull { it.id == section }?.title }
            ?: getCourseContentSiloPart(SiloData.SiloPart.SINGULAR)

    /** The link of the post the member is at (empty when there is none). */
    val currentPostLink: String
        get() = currentPost?.link.orEmpty()

    /** The image of the post the member is at, or null when it has none. */
    val currentPostImageUrl: String?
        get() = currentPost?.mainImageUrl?.takeIf { it.isNotBlank() }

    /** Whether the post the member is at is a video. */
    val currentPostVideoFlag: Boolean
        get() = currentPost?.isVideo ?: false

    /** The lessons and quizzes listed under the section [postId] (none for a post that is no section). */
    fun getPostChildren(postId: Long): List<CourseContentTinyData> = courseContent.getPostChildren(postId)

    /** The member's progress on the post in percent: 100 once completed, else 0. */
    fun getProgress(postId: Long): Int = if (isCompleted(postId)) 100 else 0

    companion object
    {
        /**
         * A course that is not there (built from empty space data).
         */
        @JvmField
        val EMPTY: Course<SolmeBexData> = CourseImpl(SolmeBexData())

        /** Whether the member completed every post of the course of space [spaceId]. */
        @JvmStatic
        fun isLinearCourseCompleted(spaceId: Long): Boolean = SolmeBex.get(spaceId).courseFeature.isCourseCompleted
    }
}
