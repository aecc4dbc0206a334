package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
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

    /** Every post of the course's table of contents, sections and their lessons alike. */
    val courseContentPosts: List<CourseContentTinyData>
        get() = courseContent.flatItemsList

    /** True when the member's progress on the post is "completed". */
    fun isCompleted(postId: Long): Boolean = courseProgress.progress[postId] == "completed"

    /** True when the member's progress marks the post "locked" (not yet reachable in the course). */
    fun isLocked(postId: Long): Boolean = courseProgress.progress[postId] == "locked"

    /** True when non-members may open the post as a preview. */
    fun isPreviewEnabled(postId: Long): Boolean = courseContent.isPreviewEnabled(postId)

    companion object
    {
        /**
         * A course that is not there (built from empty space data).
         */
        @JvmField
        val EMPTY: Course<SolmeBexData> = CourseImpl(SolmeBexData())
    }
}
