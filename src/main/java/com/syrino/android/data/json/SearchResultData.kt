/*
 * Holds one search result decoded by Gson. Usually one nested payload is filled (network, flex
 * space, segment, live space, post, comment, bundle, user, gallery, app link or suggestion), and
 * the rest keep their empty defaults. The is* flags test each payload for emptiness, and
 * spaceType, type, toSpace and toSolmeBex walk those flags in fixed orders, so the first filled
 * payload in each order wins. toSpace and toSolmeBex wrap the chosen payload in a model object,
 * caching green room wrappers in Spaces, and otherwise log and return an EMPTY constant.
 * createFromPost builds a result from a post alone.
 */
package com.syrino.android.data.json

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.SolmeBexImpl
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.extensions.toFancyString
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.features.midetec.models.GreenRoomImpl
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.talrinor.models.json.data.CustomSuggestionData
import com.syrino.android.features.talrinor.models.json.data.SuggestionData

import timber.log.Timber

@StabilityInferred(parameters = 0)
open class SearchResultData : JsonData() {
    /**
     * Read only through suggestion, which takes this standard pointer ahead of the custom one when
     * both are filled.
     */
    @SerializedName("onboarding_pointer") private var suggestionData : SuggestionData = SuggestionData()
    @SerializedName("custom_onboarding_pointer") private var customSuggestionData: CustomSuggestionData = CustomSuggestionData()

    @SerializedName("app_link") @JvmField var appLink : AppLinkData = AppLinkData()
    @SerializedName("avatar_url") @JvmField var avatarUrl = ""
    @SerializedName("bundle") @JvmField var bundle : BundleThinData = BundleThinData()
    @SerializedName("comment") @JvmField var comment : CommentData = CommentData()
    @SerializedName("flex_space") @JvmField var solmeBex : SolmeBexData = SolmeBexData()
    @SerializedName("gallery_group") @JvmField var gallery : DiscoveryGroupData = DiscoveryGroupData()
    @SerializedName("id") @JvmField var id = ""
    @SerializedName("is_invite_placeholder") @JvmField var isInvitePlaceholder = false
    @SerializedName("live_space") @JvmField var liveSpace : LiveSpaceData = LiveSpaceData()
    @SerializedName("network") @JvmField var network : NetworkData = NetworkData()
    @SerializedName("post") @JvmField var post : PostData = PostData()
    @SerializedName("segment") @JvmField var segment : SegmentData = SegmentData()
    @SerializedName("type_tag") @JvmField var tag : TypeData = TypeData()
    @SerializedName("user") @JvmField var user : MemberData = MemberData()

    /**
     * Returns a fresh empty SuggestionData when neither pointer has content, so callers never get
     * null and isSuggestion reads false.
     */
    val suggestion: SuggestionData
        get() = when {
            !this.suggestionData.isEmpty -> this.suggestionData
            !this.customSuggestionData.isEmpty -> this.customSuggestionData
            else -> SuggestionData()
        }

    /**
     * Only the four space payloads map to a SpaceType, and network is checked first, so a result
     * with both network and segment filled reports NETWORK. Any other result gives null.
     */
    val spaceType: SpaceType?
        get() {
            when {
                isNetwork -> return SpaceType.NETWORK
                isSolmeBex -> return SpaceType.FLEX_SPACE
                isSegment -> return SpaceType.SEGMENT
                isLiveSpace -> return SpaceType.LIVE_SPACE
            }

            return null
        }

    /**
     * Emptiness rests on the id alone, so a result with a filled payload but a blank id still
     * counts as empty.
     */
    override fun isEmpty(): Boolean = id.isEmpty()

    /**
     * Picks a kind code in this order: the four spaces, post, comment, bundle, member, gallery,
     * app link, suggestion. For example, a post with type "poll" gives 31 and an external bundle
     * gives 51. A suggestion gives 34 only when nothing earlier in the order is filled.
     */
    val type: Int
        get() {
            when {
                isNetwork -> return 20
                isSolmeBex -> return 21
                isSegment -> return 22
                isLiveSpace -> return 23
                isPost -> {
                    // Unknown post types give 0, the same code as an unsupported result. Some post
                    // types share a code: "quiz" and "article" both give 32, and "tip" and
                    // "introduction" both give 30.
                    return when (post.type) {
                        "tip" -> 30
                        "poll" -> 31
                        "quiz" -> 32
                        "article" -> 32
                        "event" -> 33
                        "space_page" -> 35
                        "event_page" -> 36
                        "introduction" -> 30
                        else -> 0
                    }
                }
                isComment -> return 40
                isBundle -> {
                    return when {
                        bundle.isExternalBundle -> 51
                        else -> 50
                    }
                }
                isMember -> return 60
                isGallery -> return 70
                isAppLink -> return 80
                isSuggestion -> return 34
            }

            // all other data items are currently unsupported
            return 0
        }

    val isAppLink: Boolean
        get() = !appLink.isEmpty

    val isBundle: Boolean
        get() = !bundle.isEmpty

    val isComment: Boolean
        get() = !comment.isEmpty

    val isSolmeBex: Boolean
        get() = !solmeBex.isEmpty

    val isGallery: Boolean
        get() = !gallery.isEmpty

    val isLiveSpace: Boolean
        get() = !liveSpace.isEmpty


    val isMember: Boolean
        get() = !user.isEmpty

    val isNetwork: Boolean
        get() = !network.isEmpty

    val isPost: Boolean
        get() = !post.isEmpty

    val isSegment: Boolean
        get() = !segment.isEmpty

    val isSuggestion: Boolean
        get() = !suggestion.isEmpty

    val isTag: Boolean
        get() = !tag.isEmpty

    /**
     * The cache flag is passed into SolmeBexImpl and also decides whether the green room wrapper
     * is cached. Without a flex space payload this logs and returns SolmeBex.EMPTY instead of
     * throwing.
     */
    fun toSolmeBex(cache: Boolean = true): SolmeBex {
        if (isSolmeBex) {
            val solmeBex = SolmeBexImpl(solmeBex, cache)
            // A flex space with the GREEN_ROOM flag is returned wrapped in GreenRoomImpl instead
            // of as the plain implementation.
            if (solmeBex.isFeatureFlagEnabled(FeatureFlag.GREEN_ROOM)) {
                return GreenRoomImpl(solmeBex).also { if (cache) Spaces.cache(it) }
            }

            return solmeBex
        }

        Timber.d("Tried to create a SolmeBex from invalid SearchResult: $id")
        return SolmeBex.EMPTY
    }

    /**
     * Checks segment before live space, network and flex space, an order that differs from
     * spaceType, so a result with several space payloads can map to a different kind here. The
     * flex space branch uses SolmeBexImpl's default cache argument and always caches the green
     * room wrapper, unlike toSolmeBex(cache = false).
     */
    fun toSpace(): Space {
        when {
            isSegment -> return SegmentImpl(segment)
            isLiveSpace -> return LiveSpaceImpl(liveSpace)
            isNetwork -> return Network.from(network)
            isSolmeBex -> {
                val solmeBex = SolmeBexImpl(solmeBex)

                if (solmeBex.isFeatureFlagEnabled(FeatureFlag.GREEN_ROOM)) {
                    return GreenRoomImpl(solmeBex).also { Spaces.cache(it) }
                }

                return solmeBex
            }
        }

        Timber.d("Tried to create a Space from invalid SearchResult: $id")
        return Space.EMPTY
    }

    /**
     * Prints only the id and whether a post payload is present.
     */
    override fun toString(): String {
        return String.toFancyString(linkedMapOf(
                "ID" to id,
                "Is Post?" to isPost
        ))
    }

    companion object {
        /**
         * Sets the id from the post's feed id and fills only the post payload, so isPost is true
         * and type follows post.type; for example, an "event" post gives 33.
         */
        fun createFromPost(postData: PostData): SearchResultData {
            val searchResult = SearchResultData()
            searchResult.id = postData.getFeedId()

            searchResult.post = postData

            return searchResult
        }
    }

}
