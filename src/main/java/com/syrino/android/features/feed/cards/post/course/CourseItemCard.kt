/*
 * Describes a course item (section, lesson, quiz or overview), telling them apart by the post's
 * prompt type. It adds course rules on top of ArticleCard: editing, deleting and sharing are
 * turned off, reactions are off, and comments are limited. It also keeps a ChoicesEntity that
 * follows post.choices whenever the feed data changes.
 */
package com.syrino.android.features.feed.cards.post.course

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.ChoicesEntity
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.ArticleCard

class CourseItemCard(feedData: FeedData) : ArticleCard(feedData) {
  /**
   * Built from post.choices when the card is created, and rebuilt in onFeedDataUpdated so it stays
   * in step with new data.
   */
  val choices: ChoicesEntity = ChoicesEntity().apply { initialize(post.choices) }

  val completionCriteria: String
    get() = post.completionCriteria

  val quizQuestionIds: List<Long>
    get() = post.quizQuestionIds

  /**
   * Edit, delete and share always report false for course items.
   */
  override val canCurrentUserEdit: Boolean = false
  override val canCurrentUserDelete: Boolean = false
  override val canCurrentUserShare: Boolean = false

  /**
   * A non-empty attributed user on the post wins; otherwise the attribution inherited from
   * ArticleCard is used.
   */
  override val attributedUser: MemberData
    get() = if (post.attributedUser.isNotEmpty()) post.attributedUser else super.attributedUser

  /**
   * With a single attributed user this is a one-item list of that user's avatar; otherwise it is
   * the post's own URL list.
   */
  fun getAttributedUserAvatarUrls(): List<String> {
    return if (post.attributedUser.isNotEmpty()) {
      listOf(post.attributedUser.avatarUrl)
    } else {
      post.attributedUserAvatarUrls
    }
  }

  /**
   * Counts 1 when one user is attributed; otherwise it uses the post's count.
   */
  fun getAttributedUserCount(): Int {
    return if (post.attributedUser.isNotEmpty()) 1 else post.attributedUserCount
  }

  override val commentsEnabled: Boolean get() {
    // Sections and lessons only allow comments from space members; quizzes never allow comments
    val isCourseBasedItem = isCourseSection() || isCourseLesson()
    val isMember = owningSpaceTag.isMember()
    // For example, a lesson in a space the viewer has not joined gives false, while an overview
    // gives whatever the parent allows.
    return when {
      !super.commentsEnabled -> false
      isCourseBasedItem && !isMember -> false
      else -> !isCourseQuiz()
    }
  }

  override val reactingEnabled: Boolean get() {
    // Reactions are disabled on all course items
    return false
  }

  fun isCourseSection() = post.promptType == "course_section"
  fun isCourseLesson() = post.promptType == "course_lesson"
  fun isCourseQuiz() = post.promptType == "course_quiz"
  fun isCourseOverview() = post.promptType == "course_overview"

  /**
   * Only lessons can have an instructor: the current user's id must equal the post's attributed
   * user id.
   */
  fun isCurrentUserInstructor() = isCourseLesson() && User.current().id == post.attributedUserId

  /**
   * True if any argument is not blank and equals this card's criteria; for example ("", "x") with
   * criteria "x" gives true.
   */
  fun hasCompletionCriteria(vararg completionCriteria: String): Boolean {
    completionCriteria.forEach { criteria ->
      if (criteria.isNotBlank() && this.completionCriteria == criteria) {
        return true
      }
    }

    return false
  }

  override fun onFeedDataUpdated() {
    // The parent update runs first, so post already holds the new choices when they are read.
    super.onFeedDataUpdated()
    choices.initialize(post.choices)
  }

  companion object {
    fun empty(): CourseItemCard = CourseItemCard(FeedData())
  }
}
