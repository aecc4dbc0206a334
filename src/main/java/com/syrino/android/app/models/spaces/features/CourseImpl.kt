/*
 * Turns a space's data into its course feature. Values taken from the course tab, such as name,
 * position and isEnabled, are looked up again from the current data on every read. Course content
 * and progress are held here and filled in by network callbacks. fetchSupplementalCourseData
 * chooses which of them to load, and markProgress replaces the progress. getActionPromptTitle and
 * handleCourseworkNavigation read that state to choose labels and dialogs, while the
 * new-coursework flag lives in IndicatorsRepository under parentId.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.PostPromptType
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SiloData
import com.syrino.android.extensions.getOrFallback
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.course.constants.TableOfContentsDisplayType
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogHelper

class CourseImpl(private var course: SolmeBexData) : Course<SolmeBexData> {

  /**
   * Computed once from the tab present at construction, so updateData does not recompute it; a
   * space without a course tab gets id -1.
   */
  override val id: Course.Id = Course.Id(findCourseTab()?.id ?: -1L)

  /**
   * Starts empty and changes only through setCourseContent, so the course shows no content items
   * until a content fetch succeeds.
   */
  override var courseContent: CourseContent = CourseContent(emptyList())
  override var courseProgress: CourseProgressData = CourseProgressData()

  fun findCourseTab(): FeatureTabData? =
    course.navigationTabs.firstOrNull {
      it.feature == OwnableSpaceFeature.COURSE_CONTENT
    }

  override fun updateData(data: SolmeBexData) {
    course = data
  }

  override fun setCourseContent(courseContentList: ListData<CourseContentTinyData>) {
    courseContent = CourseContent(courseContentList.items)
  }

  /**
   * Reads through to IndicatorsRepository by parentId and gives false when no entry exists;
   * assigning it writes the value there instead of keeping it in this object.
   */
  override var hasNewCoursework: Boolean
    get() = IndicatorsRepository.get(parentId)?.hasNewCoursework ?: false
    set(value) {
      IndicatorsRepository.updateNewCourseworkIndicator(parentId, value)
    }

  override fun clearHasNewCourseworkFlag() {
    hasNewCoursework = false
  }

  /**
   * The branches are tried in order and at most one request is made. onNext runs once after the
   * chosen data is stored, and onError is passed to the request unchanged. A disabled course calls
   * onNext at once and leaves content and progress as they were.
   */
  override fun fetchSupplementalCourseData(handler: SubscriptionHandler?, onNext: MNAction, onError: MNConsumer<CommandError>) {
    when {
      !isEnabled -> onNext.run()

      ExternalOnboarding.isActive() -> {
        // During external onboarding the progress is reset to an empty object. Content is fetched
        // only when preview is enabled, passing the intermediate network's id along with the
        // course id.
        updateCourseProgress(CourseProgressData())

        if (isContentPreviewEnabled)
          NetworkPresenter.getCourseContent(
            handler,
            Network.intermediate().id,
            course.id,
            { courseContentList ->
              setCourseContent(courseContentList)
              onNext.run()
            },
            onError
          )
        else
          onNext.run()
      }
      // Members and courses with preview enabled load progress and content together; anyone else
      // gets only progress, so courseContent keeps what it held before.
      course.isMember || isContentPreviewEnabled -> NetworkPresenter.getCourseProgressAndContent(
        handler,
        course.id,
        { progress, courseContentList ->
          updateCourseProgress(progress)
          setCourseContent(courseContentList)
          onNext.run()
        },
        onError
      )

      else -> NetworkPresenter.getCourseProgress(
        handler,
        course.id,
        { progress ->
          updateCourseProgress(progress)
          onNext.run()
        },
        onError
      )
    }
  }

  override fun getCourseContentSiloPart(siloPart: SiloData.SiloPart): String = course.courseContentSilo.getSiloPart(siloPart)

  override val name: MNString
    get() = findCourseTab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.course_title)

  override val overviewId: Long
    get() = course.overviewId

  override val parentId: Long get() = course.id

  override val position: Int
    get() = findCourseTab()?.position ?: -1

  override val isContentPreviewEnabled: Boolean
    get() = course.enabledFeatures.getOrFallback(FeatureFlag.CONTENT_PREVIEW)

  /**
   * Conditions are checked in order, so a quiz result comes first, and hosts or moderators see the
   * edit label before completion is considered. For example, a plain member on an unfinished
   * lesson whose completionCriteria is "video" gets watch_complete_to_finish with the lesson noun
   * in the singular.
   */
  override fun getActionPromptTitle(currentCard: CourseItemCard, nextPostData: PostData, isQuizResult: Boolean): MNString {
    val hostOrModerator = SolmeBex.get(parentId).isHostOrModerator()
    return when {
      isQuizResult -> MNString.fromStringRes(
        R.string.course_quiz_results,
        getPostSiloPart(currentCard.post.promptType, SiloData.SiloPart.SINGULAR)
      )

      hostOrModerator -> MNString.fromStringRes(
        R.string.edit_label,
        getPostSiloPart(currentCard.post.promptType, SiloData.SiloPart.SINGULAR)
      )

      // A completed quiz has no prompt, and an unfinished one offers mark_as_passed.
      currentCard.isCourseQuiz() -> when {
        isCompleted(currentCard.postId) -> MNString.EMPTY
        else -> MNString.fromStringRes(
          R.string.mark_as_passed,
          getPostSiloPart(currentCard.post.promptType, SiloData.SiloPart.SINGULAR)
        )
      }

      // Completed lessons show marked_complete, and completed cards of any other kind get no
      // prompt.
      isCompleted(currentCard.postId) -> when {
        currentCard.isCourseLesson() -> MNString.fromStringRes(
          R.string.marked_complete,
          getPostSiloPart(currentCard.post.promptType, SiloData.SiloPart.SINGULAR)
        )
        else -> MNString.EMPTY
      }

      else -> when {
        // The "button" label takes its noun from nextPostData's prompt type, not from the current
        // card's. Any criteria value other than the four listed gets that same label.
        currentCard.isCourseLesson() -> when (currentCard.completionCriteria) {
          "button" -> MNString.fromStringRes(
            R.string.mark_as_complete,
            getPostSiloPart(nextPostData.promptType, SiloData.SiloPart.SINGULAR)
          )
          "video" -> MNString.fromStringRes(
            R.string.watch_complete_to_finish,
            getLessonSiloPart(SiloData.SiloPart.SINGULAR)
          )
          "visited", "none" -> MNString.EMPTY
          else -> MNString.fromStringRes(
            R.string.mark_as_complete,
            getPostSiloPart(nextPostData.promptType, SiloData.SiloPart.SINGULAR)
          )
        }

        else -> MNString.EMPTY
      }
    }
  }

  override fun getLessonSiloPart(siloPart: SiloData.SiloPart): String = course.lessonSilo.getSiloPart(siloPart)
  /**
   * Section is tested before quiz, and a prompt type that is neither uses the lesson noun.
   */
  override fun getPostSiloPart(promptType: String, siloPart: SiloData.SiloPart): String = when {
    PostPromptType.isSection(promptType) -> getSectionSiloPart(siloPart)
    PostPromptType.isQuiz(promptType) -> getQuizSiloPart(siloPart)
    else -> getLessonSiloPart(siloPart)
  }
  override fun getQuizSiloPart(siloPart: SiloData.SiloPart): String = course.quizSilo.getSiloPart(siloPart)
  override fun getSectionSiloPart(siloPart: SiloData.SiloPart): String = course.sectionSilo.getSiloPart(siloPart)

  override val shouldShowCourseProgress: Boolean get() = course.showCourseProgress
  /**
   * A negative overviewId hides the overview even for members; otherwise it shows for members or
   * when content preview is on.
   */
  override val shouldShowOverview: Boolean get() = overviewId >= 0 && (isContentPreviewEnabled || course.isMember)
  override val tableOfContentsDisplayStyle: TableOfContentsDisplayType? get() = course.tableOfContentsDisplayStyle

  override val tableOfContentsExpandBehavior: TableOfContentsExpandBehavior? get() = course.tableOfContentsExpandBehavior

  /**
   * A non-member is stopped unless isPreviewEnabled allows this post, and only after that is
   * isLocked checked. Both stopped cases show a dialog and still call onSuccess; only the last
   * branch navigates and can reach onError.
   */
  override fun handleCourseworkNavigation(postId: Long, promptType: String, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
    when {
      !SolmeBex.get(parentId).isMember && !isPreviewEnabled(postId) -> {
        DialogHelper.showCourseJoinPopup(SolmeBex.get(parentId))
        onSuccess.run()
      }
      isLocked(postId) -> {
        DialogHelper.showItemLockedDialog(parentId, postId, promptType)
        onSuccess.run()
      }
      // A section opened from within its course scrolls to its material.
      else -> ContentController
        .selectPostId(postId)
        .withScrollToCourseMaterial()
        .withSuccessHandler(onSuccess)
        .withErrorHandler(onError)
        .go()
    }
  }

  /**
   * Posts already completed skip the request and call onNext directly. Otherwise the progress
   * returned by the server replaces courseProgress before onNext runs.
   */
  override fun markProgress(subscriptionHandler: SubscriptionHandler?, postId: Long, status: String, onNext: MNAction, onError: MNConsumer<CommandError>) {
    if (isCompleted(postId)) {
      onNext.run()
    } else {
      NetworkPresenter.updatePostProgress(
        subscriptionHandler,
        postId,
        status,
        { progress ->
          updateCourseProgress(progress)
          onNext.run()
        },
        onError
      )
    }
  }

  override val isEnabled: Boolean get() = findCourseTab() != null

  /**
   * Replaces the whole progress object; earlier entries are not merged in.
   */
  override fun updateCourseProgress(courseProgressMapData: CourseProgressData) {
    courseProgress = courseProgressMapData
  }
}
