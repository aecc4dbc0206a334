/*
 * Wraps a TagData record and answers questions about it for the current user and network: which
 * name to show, which theme applies, what type and privacy it has, and whether the user may post
 * or go live. The companion factories build tags from a space, from the current network, or as
 * question and poll placeholders with id 0. Every role and permission check first passes
 * isOwnableSpaceType, then maps the type through toSpaceType and asks User.current() about the
 * host, moderator or member role. The read-only and space-placeholder flags and the custom name
 * are held on the instance, and within this class they only change how name is built.
 */
package com.syrino.android.data.models

import android.annotation.SuppressLint
import app.actions6.FeatureAccessCheck
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.constants.TagType
import com.syrino.android.data.json.TagData
import com.syrino.android.extensions.getOrFallback
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.theme.data.ThemeData
import java.io.Serializable

@SuppressLint("WrongConstant")
class Tag private constructor(
  val tagData: TagData
) : Serializable, FeatureFlagContainer {
  /**
   * A name set here (through name or the question and poll factories) wins over tagData.name when
   * name is read.
   */
  private var customName = MNString.EMPTY
  /**
   * Read only by name, and only when isSpacePlaceholder is true, to pick the read-only placeholder
   * string.
   */
  var isReadOnly = false
    private set
  var isSectionPlaceholder = false
    private set
  /**
   * When true, name wraps tagData.name in a placeholder string resource instead of returning it
   * raw.
   */
  var isSpacePlaceholder = false
    private set

  companion object {
    /**
     * Question and poll tags share this id, so only type tells them apart.
     */
    private const val PLACEHOLDER_ID = 0L

    @JvmStatic
    fun from(space: Space?): Tag = Tag(TagData.fromSpace(space))

    /**
     * The default argument is evaluated on each call, so a call without data reads
     * Network.current() at that moment.
     */
    @JvmStatic
    @JvmOverloads
    fun create(data: TagData = TagData.fromSpace(Network.current())) = Tag(data)

    @JvmStatic
    fun createQuestion() = Tag(TagData().apply {
      this.id = PLACEHOLDER_ID
      this.type = TagType.QUESTION
      this.isVisible = true
    }).apply { name = MNString.fromStringRes(R.string.type_question_name_wrapped) }

    @JvmStatic
    fun createPoll() = Tag(TagData().apply {
      this.id = PLACEHOLDER_ID
      this.type = TagType.POLL
      this.isVisible = true
    }).apply { name = MNString.fromStringRes(R.string.type_poll_name_wrapped) }

    @JvmStatic
    fun empty(): Tag = Tag(TagData())
  }

  /*******************************************************************************************************************
   * Presenter Actions Region
   *******************************************************************************************************************/

  val type: TagType?
    get() = tagData.type

  /**
   * Both flag lookups delegate to tagData, so a Tag reports exactly the features of its record.
   */
  override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean = tagData.isFeatureFlagEnabled(featureFlag)

  override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean = tagData.isFeatureFlagEnabled(featureFlag)

  @JvmOverloads
  fun markAsReadOnly(isReadOnly: Boolean = true) {
    this.isReadOnly = isReadOnly
  }

  @JvmOverloads
  fun markAsSpacePlaceholder(isPlaceholder: Boolean = true) {
    this.isSpacePlaceholder = isPlaceholder
  }

  /**
   * Matches createQuestion's type and id, but leaves the name alone, so reading name still gives any
   * earlier name or tagData.name.
   */
  fun markAsQuestion() {
    tagData.type = TagType.QUESTION
    tagData.id = PLACEHOLDER_ID
  }

  fun canCreatePost(postType: String): Boolean {
    // SEGMENT tags fail here even though toSpaceType maps them.
    if (!isOwnableSpaceType()) return false

    val spaceFeatures = this.tagData.enabledFeatures
    // FEED gates every post type except "event". For example, with FEED off, "poll" returns false
    // before any role lookup.
    val hasDefaultState = spaceFeatures.getOrFallback(FeatureFlag.FEED)
    val isEventCreation = postType == "event"
    if (!hasDefaultState && !isEventCreation) return false

    val spaceType = this.toSpaceType() ?: return false
    val isHostOrModerator = User.current().isHostOrModeratorOf(this.id, spaceType)
    val isSpaceOrNetworkMember = User.current().isMemberOf(this.id, spaceType)

    // Built once and called below with a feature flag and its member-creation flag for each post
    // type.
    val canUserPost = FeatureAccessCheck(spaceFeatures, isHostOrModerator, isSpaceOrNetworkMember)

    // Post types match as exact strings. "prompt" and "introduction" need only membership, and
    // unknown types give false.
    return when (postType) {
      "article" -> canUserPost(
          FeatureFlag.ARTICLES,
          FeatureFlag.MEMBER_ARTICLE_CREATION,
      )
      "prompt" -> isSpaceOrNetworkMember
      "tip" -> canUserPost(
          FeatureFlag.POSTS,
          FeatureFlag.MEMBER_POST_CREATION,
      )
      "poll" -> canUserPost(
          FeatureFlag.POLLS,
          FeatureFlag.MEMBER_POLL_CREATION,
          )
      "event" -> canUserPost(
          FeatureFlag.EVENTS,
          FeatureFlag.MEMBER_EVENT_CREATION,
          )
      "introduction" -> isSpaceOrNetworkMember
      else -> false
    }
  }

  fun canCurrentUserGoLive(): Boolean {
    if (!isOwnableSpaceType()) return false
    // Going live needs an ownable type and Chime available.
    if (!AppUtil.hasChimeAvailable()) return false

    val hasOnlineLive = Network.current()
        .onlineLiveSpaces
        .hasOnlineLive(id)

    // An online live already running for this id blocks starting another one.
    if (hasOnlineLive) return false

    // This is evaluated even for network tags, so it always costs the host and moderator lookups.
    val isHostOrModeratorSpaceLive =
        (isHost() && Network.current().isFeatureFlagEnabled(FeatureFlag.SPACE_HOST_LIVE_STREAM_CREATION)) ||
        (isModerator() && Network.current().isFeatureFlagEnabled(FeatureFlag.SPACE_MODERATOR_LIVE_STREAM_CREATION))
    // A network host always qualifies, and a moderator needs MODERATOR_LIVE_STREAM_CREATION. Any
    // other tag qualifies if the tag built by create() passes this same check, or if the
    // space-level host or moderator flag applies.
    return if (isNetworkType()) isHost() || (isModerator() && Network.current().isFeatureFlagEnabled(FeatureFlag.MODERATOR_LIVE_STREAM_CREATION))
    else create().canCurrentUserGoLive() || isHostOrModeratorSpaceLive
  }

  /*******************************************************************************************************************
   * Convenience Methods Region
   ********************************************************************************************************************/

  val id: Long
    get() = tagData.id

  val canCreateContent: Boolean
    get() = tagData.canCreateContent

  val privacy: SpacePrivacy
    get() = tagData.privacy

  val avatarUrl: String
    get() = tagData.avatarUrl

  /**
   * Reads the same field as hasSpaceAboutPlanAccess.
   */
  val isAccessGated: Boolean
    get() = tagData.hasSpaceAboutPlanAccess

  val theme: ThemeData
    get() {
      // Network and flex-space tags ignore tagData.theme and always use the network theme.
      if (isOwnableSpaceType()) return Network.current().theme
      return overrideTheme
    }

  val hasSpaceAboutPlanAccess: Boolean
    get() = tagData.hasSpaceAboutPlanAccess

  val isDiscoverable: Boolean
    get() = tagData.discoverable

  val isExplorable: Boolean
    get() = tagData.explorable

  val isJoinable: Boolean
    get() = tagData.joinable

  val overrideTheme: ThemeData
    get() {
      // An empty tag theme falls back to the network theme, so overrideTheme never comes back
      // empty unless the network theme is.
      if (tagData.theme.isNotEmpty()) return tagData.theme
      return Network.current().theme
    }

  var name: MNString
    get() {
    // Resolution order: a non-blank customName, then EMPTY for an empty record, then the
    // placeholder wrapper, then the raw name. Setting a blank name brings back the fallbacks.
    if (customName.isNotBlank()) return this.customName

    if (tagData.isEmpty()) return MNString.EMPTY

    return if (isSpacePlaceholder) {
      // tagData.name is passed as the format argument of the chosen placeholder string.
      MNString.fromStringRes(
          if (isReadOnly) R.string.space_placeholder_read_only
          else R.string.space_placeholder,
          this.tagData.name
      )
    } else {
      MNString.fromString(this.tagData.name)
    }
  }
    set(value) {
      // Only customName changes here; tagData.name stays as it was.
      customName = value
    }

  val hasTheme: Boolean
    get() = this.theme.isNotEmpty()

  /**
   * Needs both a non-empty record and a non-blank URL.
   */
  val hasAvatar: Boolean
    get() = this.tagData.isNotEmpty() && this.tagData.avatarUrl.isNotBlank()

  /**
   * A tag whose type is null matches no argument list.
   */
  fun isAnyType(vararg tagTypes: TagType): Boolean = tagTypes.contains(this.type)

  fun isType(tagType: TagType): Boolean = (this.type == tagType)

  fun isPrivacy(privacyType: SpacePrivacy): Boolean = (privacyType == this.privacy)

  fun isAnyPrivacy(vararg privacyTypes: SpacePrivacy): Boolean = this.privacy.isEqualAny(*privacyTypes)

  fun isEmpty(): Boolean = this.tagData.isEmpty()

  fun isNotEmpty(): Boolean = this.isEmpty().not()

  fun isVisible(): Boolean = this.tagData.isNotEmpty() && this.tagData.isVisible

  /**
   * Uses the same test as isNetworkType.
   */
  fun isClientSideOnly(): Boolean = isType(TagType.NETWORK)

  fun isNetworkType(): Boolean = isType(TagType.NETWORK)

  /**
   * SEGMENT is left out, so the role checks below return false for segments.
   */
  fun isOwnableSpaceType(): Boolean = this.type in setOf(
      TagType.NETWORK,
      TagType.FLEX_SPACE,
  )

  fun isHost(): Boolean {
    if (!isOwnableSpaceType()) return false

    // The elvis branch covers a null mapping, which only types outside this set would produce.
    val space = this.toSpaceType() ?: return false
    return User.current().isHostOf(this.id, space)
  }

  fun isMember(): Boolean {
    if (!isOwnableSpaceType()) return false

    val space = this.toSpaceType() ?: return false
    return User.current().isMemberOf(this.id, space)
  }

  fun isModerator(): Boolean {
    if (!isOwnableSpaceType()) return false

    val space = this.toSpaceType() ?: return false
    return User.current().isModeratorOf(this.id, space)
  }

  fun isHostOrModerator(): Boolean {
    if (!isOwnableSpaceType()) return false

    val space = this.toSpaceType() ?: return false
    return User.current().isHostOrModeratorOf(this.id, space)
  }

  /**
   * Only these three types have a SpaceType; the role checks rely on a null result to return
   * false.
   */
  fun toSpaceType(): SpaceType? {
    return when (this.type) {
      TagType.FLEX_SPACE -> SpaceType.FLEX_SPACE
      TagType.NETWORK -> SpaceType.NETWORK
      TagType.SEGMENT -> SpaceType.SEGMENT
      else -> null
    }
  }
}
