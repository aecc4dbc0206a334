/*
 * Declares the app's server API as a Retrofit interface: each method maps one HTTP verb and
 * relative path to a typed RxJava Observable, and Retrofit generates the implementation that
 * builds and sends the request. Path parameters fill the braces in the path, Query and QueryMap
 * arguments become query parameters, and Body arguments are serialized by the configured
 * converter. Only some methods take an Authorization value of their own; Retrofit sends it exactly
 * as given. The interface holds no state, so any order between calls, such as getting a token
 * before a call that needs it, is up to the callers.
 */
package com.syrino.android.app.network

import com.google.gson.JsonObject
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.AppTokenData
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.KalturaStoreUploadData
import com.syrino.android.data.json.LinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.reactions.data.UsersReactionsData
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import com.syrino.android.data.json.MobileAccessToken
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.OnboardingData
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.TextEnhancementTypeData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.VideoProgressData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.body.CommentBody
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.gamification.data.GamificationSummaryData
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.CreateLiveSpaceData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.midetec.data.NavigationMenuData
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.features.midetec.data.SolmeBexMicroWithRoleData
import com.syrino.android.features.migration.json.response.EmailValidationData
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.features.profile.data.StreakData
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.talrinor.models.json.data.TalriNorData
import com.syrino.android.features.talrinor.models.json.data.TalriNorItemUpdateData
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.webui.data.EmbedSsoTokenData
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The server's REST endpoints that the app calls, for Retrofit. Answers without a value (204) come
 * back as `Any`; lists come as [ListData] pages.
 */
interface CommandService {

    /* Application and session */

    @POST("app_tokens")
    fun createAppToken(@Header("Authorization") basicAuth: String): Observable<AppTokenData>

    /**
     * Each map entry becomes one query parameter, so an empty map asks for the configuration with
     * no extra parameters; this overload adds no Authorization header of its own.
     */
    @GET("configuration")
    fun getConfiguration(@QueryMap params: Map<String, String>): Observable<AppConfigData>

    /**
     * Same path as the overload above; Kotlin tells them apart by parameter count. bearerToken
     * goes into the Authorization header verbatim, so the string must already start with its
     * scheme word, for example the token prefixed by Bearer and a space.
     */
    @GET("configuration")
    fun getConfiguration(@QueryMap params: Map<String, String>, @Header("Authorization") bearerToken: String): Observable<AppConfigData>

    /**
     * The JsonObject is the whole request body, so its keys must already be the server's field
     * names; nothing here wraps or renames them.
     */
    @PUT("app_tokens/device_token")
    fun updateDeviceToken(@Body body: JsonObject): Observable<Any>

    @POST("network_list_emails")
    fun requestNetworkListEmail(@Body body: JsonObject): Observable<Any>

    /**
     * networkId fills the path and userAuth is sent verbatim as Authorization, so the caller
     * decides which credentials identify the current user on this request.
     */
    @GET("networks/{networkId}/me")
    fun getCurrentUser(@Path("networkId") networkId: Long, @Header("Authorization") userAuth: String): Observable<UserData>

    /** Saves the edited fields of the current user (field name to new value); answers the saved user. */
    @PATCH("networks/{networkId}/me")
    fun updateCurrentUser(
        @Path("networkId") networkId: Long,
        @Header("Authorization") userAuth: String,
        @Body changes: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<UserData>

    /**
     * The typed UserAccessTokenBody is serialized by the converter, so its property names decide
     * the JSON keys; the answer has the same UserTokenData shape as verifyMfaCode.
     */
    @POST("networks/{networkId}/user_tokens")
    fun userAccessToken(@Path("networkId") networkId: Long, @Body body: UserAccessTokenBody): Observable<UserTokenData>

    /**
     * Shares its path with getMobileUserAccessToken below; this POST sends a JSON body, while the
     * GET sends none and only reads, so the verb alone picks the server action.
     */
    @POST("networks/{networkId}/muat")
    fun resolveMuat(@Path("networkId") networkId: Long, @Body body: JsonObject): Observable<MobileAccessToken>

    @GET("networks/{networkId}/muat")
    fun getMobileUserAccessToken(@Path("networkId") networkId: Long): Observable<MobileAccessToken>

    /**
     * Takes the same UserBody type as createNetwork, but creates the user inside the network named
     * by networkId and answers the user rather than a network.
     */
    @POST("networks/{networkId}/users")
    fun registerNewUser(@Path("networkId") networkId: Long, @Body body: UserBody): Observable<UserData>

    /**
     * Posts to the network collection itself, with no network id in the path, and answers the
     * created NetworkData.
     */
    @POST("networks")
    fun createNetwork(@Body body: UserBody): Observable<NetworkData>

    /**
     * The path ends in the fixed segment current rather than a token id; the only credential this
     * call names is userAuth, sent verbatim as Authorization.
     */
    @DELETE("networks/{networkId}/user_tokens/current")
    fun signOut(@Path("networkId") networkId: Long, @Header("Authorization") userAuth: String): Observable<Any>

    /**
     * Has no body; the network id is the only input, and the answer is parsed as UserData.
     */
    @POST("networks/{networkId}/me/sso_sync")
    fun synchronizeSSOUser(@Path("networkId") networkId: Long): Observable<UserData>

    /**
     * Pairs with restoreNetworkMembership: both work on the same membership resource, this one
     * with DELETE and the other with a POST to its restore child.
     */
    @DELETE("networks/{networkId}/membership")
    fun deleteNetworkMembership(@Path("networkId") networkId: Long): Observable<Any>

    @POST("networks/{networkId}/membership/restore")
    fun restoreNetworkMembership(@Path("networkId") networkId: Long): Observable<Any>

    /**
     * Same path as getCurrentUser and updateCurrentUser; here the DELETE verb applies to the
     * account, with the user's authorization passed explicitly.
     */
    @DELETE("networks/{networkId}/me")
    fun deleteAccount(@Path("networkId") networkId: Long, @Header("Authorization") userAuth: String): Observable<Any>

    /** Revokes the member's authenticator (MFA configuration); the next sign-in sets one up again where required. */
    @DELETE("networks/{networkId}/me/mfa")
    fun resetMfa(@Path("networkId") networkId: Long): Observable<Any>

    /**
     * Answers a UserTokenData like userAccessToken, so a verified code yields a token in the same
     * shape as a plain sign-in.
     */
    @POST("networks/{networkId}/mfa/verify")
    fun verifyMfaCode(@Path("networkId") networkId: Long, @Body body: JsonObject): Observable<UserTokenData>

    /**
     * Whatever is rated travels in a POST body rather than a query parameter, so it does not
     * appear in the request URL.
     */
    @POST("password_strength")
    fun ratePassword(@Body body: JsonObject): Observable<PasswordStrengthData>

    @POST("networks/{networkId}/password_reset")
    fun requestPasswordReset(@Path("networkId") networkId: Long, @Body body: JsonObject): Observable<Any>

    /**
     * Unlike sendVerificationEmail and verifyEmail, which answer nothing, this call answers
     * EmailValidationData.
     */
    @POST("networks/{networkId}/email_validations")
    fun resendEmailValidation(@Path("networkId") networkId: Long, @Body body: JsonObject): Observable<EmailValidationData>

    @POST("networks/{networkId}/email_verifications")
    fun sendVerificationEmail(@Path("networkId") networkId: Long, @Body body: JsonObject): Observable<Any>

    @POST("networks/{networkId}/email_verifications/verify")
    fun verifyEmail(@Path("networkId") networkId: Long, @Body body: JsonObject): Observable<Any>

    /** The callers send [url] already encoded (UrlUtil.ensureUrlEncoded). */
    @GET("deep_links")
    fun getDeepLink(@Query("url", encoded = true) url: String?): Observable<LinkData>

    /**
     * The body is typed Any, so any object the converter can serialize compiles here; a wrong
     * shape only shows up at run time.
     */
    @POST("logs/events")
    fun sendEventLog(@Body body: Any): Observable<Any>

    /**
     * The one log call that carries its own Authorization value, sent verbatim.
     */
    @POST("logs/server")
    fun sendServerLog(@Header("Authorization") auth: String, @Body body: Any): Observable<Any>

    /**
     * liveSpaceId fills the spaceId segment under live_spaces, not the spaces path used elsewhere.
     */
    @POST("live_spaces/{spaceId}/logs")
    fun sendLiveStreamLog(@Path("spaceId") liveSpaceId: Long, @Body body: Any): Observable<Any>

    /* Networks */

    @GET("networks/{networkId}")
    fun getNetwork(@Path("networkId") networkId: Long, @Query("as_member") asMember: Boolean): Observable<NetworkData>

    /**
     * All three values go into the query as given; an empty searchTerm is still sent, as search
     * with no value. Example: ("abc", 2, 20) requests networks?search=abc&page=2&per_page=20.
     */
    @GET("networks")
    fun getNetworks(@Query("search") searchTerm: String, @Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ListData<NetworkData>>

    @GET("network_names/suggestion")
    fun generateNetworkName(): Observable<NameSuggestionData>

    @GET("onboarding")
    fun getOnboarding(): Observable<OnboardingData>

    /**
     * Indicators for one network; getNetworkSwitcherIndicators below reads them across networks in
     * pages instead.
     */
    @GET("networks/{networkId}/indicators")
    fun getIndicators(@Path("networkId") networkId: Long): Observable<ListData<IndicatorData>>

    @GET("network_switcher/indicators")
    fun getNetworkSwitcherIndicators(@Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ListData<IndicatorData>>

    @GET("networks/{networkId}/live_spaces")
    fun getLiveSpaces(@Path("networkId") networkId: Long): Observable<ListData<LiveSpaceData>>

    /**
     * Answers NavigationMenuData for the whole network, with no paging.
     */
    @GET("networks/{networkId}/navigation")
    fun getSolmeBexNavigation(@Path("networkId") networkId: Long): Observable<NavigationMenuData>

    @GET("networks/{networkId}/gift_definitions")
    fun getGiftDefinitions(@Path("networkId") networkId: Long): Observable<ListData<GiftDefinitionData>>

    /**
     * inviteTarget is a path segment, which Retrofit percent-encodes, while inviteToken goes in
     * the query; the answer stays raw JSON for the caller to read.
     */
    @GET("invite_tokens/{target}")
    fun getInviteToken(@Path("target") inviteTarget: String, @Query("token") inviteToken: String): Observable<JsonObject>

    /** A new invite token for joining the network; the answer holds it under "token". */
    @POST("networks/{networkId}/invite_tokens")
    fun createInviteToken(@Path("networkId") networkId: Long): Observable<JsonObject>

    /**
     * Keyed by space, not network; the answer is parsed as ReferralLinkData.
     */
    @GET("spaces/{spaceId}/referral_link")
    fun getReferralLink(@Path("spaceId") spaceId: Long): Observable<ReferralLinkData>

    /** How many members a post's notify-everyone would reach in the space (its members but the poster). */
    @GET("spaces/{spaceId}/notify_all")
    fun getNotifyAllCount(@Path("spaceId") spaceId: Long): Observable<NotifyAllData>

    /**
     * Both values are path segments, so embedProvider is percent-encoded and must be one the
     * server knows.
     */
    @GET("networks/{networkId}/embed_sso_tokens/{provider}")
    fun getEmbedSsoToken(@Path("networkId") networkId: Long, @Path("provider") embedProvider: String): Observable<EmbedSsoTokenData>

    /* Spaces */

    @GET("spaces/{spaceId}")
    fun getSpace(@Path("spaceId") spaceId: Long, @Query("invite_token") inviteToken: String?, @Query("referral_token") referralToken: String?): Observable<JsonObject>

    /**
     * Same request as getSpace; only the declared return type differs, so the converter parses the
     * answer into SolmeBexData instead of leaving a JsonObject. A null inviteToken or
     * referralToken is left out of the query.
     */
    @GET("spaces/{spaceId}")
    fun getSolmeBex(@Path("spaceId") spaceId: Long, @Query("invite_token") inviteToken: String?, @Query("referral_token") referralToken: String?): Observable<SolmeBexData>

    /**
     * A single segment by id; the answer is parsed as SegmentData.
     */
    @GET("segments/{segmentId}")
    fun getSegment(@Path("segmentId") segmentId: Long): Observable<SegmentData>

    /**
     * hideGates is sent as the text true or false; for example (5, 1, 10, true) requests
     * collections/5/spaces?page=1&per_page=10&hide_gates=true.
     */
    @GET("collections/{collectionId}/spaces")
    fun getSolmeBexCollectionSpaces(
        @Path("collectionId") collectionId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("hide_gates") hideGates: Boolean
    ): Observable<ListData<SearchResultData>>

    /**
     * Joining answers the SolmeBexData, while leaving through deleteSolmeBexMembership below
     * answers nothing.
     */
    @POST("spaces/{spaceId}/membership")
    fun joinSolmeBex(@Path("spaceId") spaceId: Long): Observable<SolmeBexData>

    @DELETE("spaces/{spaceId}/membership")
    fun deleteSolmeBexMembership(@Path("spaceId") spaceId: Long): Observable<Any>

    /**
     * Writes one space's setting from a JSON body; getSpacesNotificationSettings below reads the
     * settings of all spaces in pages.
     */
    @PUT("spaces/{spaceId}/notification_settings")
    fun updateSpaceNotificationSetting(@Path("spaceId") spaceId: Long, @Body body: JsonObject): Observable<Any>

    @GET("notification_settings/spaces")
    fun getSpacesNotificationSettings(@Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ListData<NotificationSettingsData>>

    /**
     * Notifications come in pages; markNotificationRead below marks one by its id.
     */
    @GET("notifications")
    fun getNotifications(@Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ListData<NotificationData>>

    @PUT("notifications/{notificationId}/read")
    fun markNotificationRead(@Path("notificationId") notificationId: Long): Observable<Any>

    /**
     * Like markEventsSeen below, a body-less PUT whose path alone says what was seen.
     */
    @PUT("spaces/{spaceId}/table_of_contents/seen")
    fun updateSpaceTableOfContentsSeen(@Path("spaceId") spaceId: Long): Observable<Any>

    @PUT("spaces/{spaceId}/events/seen")
    fun markEventsSeen(@Path("spaceId") spaceId: Long): Observable<Any>

    /**
     * Each list element becomes its own feed_ids[] query parameter, in list order; an empty list
     * sends none.
     */
    @PUT("spaces/{spaceId}/feed/seen")
    fun updateSpaceLastSeen(@Path("spaceId") spaceId: Long, @Query("feed_ids[]") feedIds: List<String>): Observable<Any>

    /**
     * mustBeManageable is sent as manageable=true or false; searchTerm is not nullable, so an
     * empty string is sent too.
     */
    @GET("tags")
    fun getTags(
        @Query("manageable") mustBeManageable: Boolean,
        @Query("search") searchTerm: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Observable<ListData<TagData>>

    /* Members */

    @GET("spaces/{spaceId}/members/{list}")
    fun getSpaceMembers(
        @Path("spaceId") spaceId: Long,
        @Path("list") list: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @QueryMap options: Map<String, String>
    ): Observable<ListData<MemberData>>

    /**
     * The path lists members under a custom field of the network, addressed by customFieldId; no
     * segment id appears in the request.
     */
    @GET("networks/{networkId}/custom_fields/{customFieldId}/members")
    fun getMembersBySegment(
        @Path("networkId") networkId: Long,
        @Path("customFieldId") customFieldId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Observable<ListData<MemberData>>

    /**
     * The options entries are added after page and per_page; a key that repeats one of them is
     * sent as a second parameter, not a replacement.
     */
    @GET("bundles/{bundleId}/members")
    fun getBundleMembers(
        @Path("bundleId") bundleId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @QueryMap options: Map<String, String>
    ): Observable<ListData<MemberData>>

    /**
     * relation is put into the path as given, so its valid values are whatever the server accepts
     * under a member.
     */
    @GET("members/{memberId}/{relation}")
    fun getMemberRelations(
        @Path("memberId") memberId: Long,
        @Path("relation") relation: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Observable<ListData<MemberData>>

    /**
     * postId names the post whose instructors are listed, in pages.
     */
    @GET("posts/{postId}/instructors")
    fun getInstructors(@Path("postId") postId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ListData<MemberData>>

    /**
     * Needs both the network and the member in the path.
     */
    @GET("networks/{networkId}/members/{memberId}/referred")
    fun getReferredMembers(
        @Path("networkId") networkId: Long,
        @Path("memberId") memberId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Observable<ListData<MemberData>>

    @GET("members/{memberId}")
    fun getMember(@Path("memberId") memberId: Long): Observable<MemberData>

    /**
     * Locations are searched by free text and come in pages.
     */
    @GET("locations")
    fun searchLocations(
        @Query("search") searchTerm: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Observable<ListData<LocationData>>

    /**
     * The questions come from getAboutMeQuestions; generateAboutMe below posts a body of type Any
     * and answers AboutMeData.
     */
    @GET("networks/{networkId}/about_me/questions")
    fun getAboutMeQuestions(@Path("networkId") networkId: Long): Observable<AboutMeQuestionsData>

    @POST("networks/{networkId}/about_me")
    fun generateAboutMe(@Path("networkId") networkId: Long, @Body body: Any): Observable<AboutMeData>

    /**
     * The answer is raw JSON; its fields are read by the caller.
     */
    @GET("members/{memberId}/similarities")
    fun getMemberSimilarities(@Path("memberId") memberId: Long): Observable<JsonObject>

    /**
     * follow, unfollow, block and unblock each pair a POST and a DELETE on one member path;
     * neither side has a body.
     */
    @POST("members/{memberId}/follow")
    fun followUser(@Path("memberId") memberId: Long): Observable<Any>

    @DELETE("members/{memberId}/follow")
    fun unfollowUser(@Path("memberId") memberId: Long): Observable<Any>

    @POST("members/{memberId}/block")
    fun blacklistMember(@Path("memberId") memberId: Long): Observable<Any>

    @DELETE("members/{memberId}/block")
    fun unBlacklistMember(@Path("memberId") memberId: Long): Observable<Any>

    /**
     * Unlike blocking, a report carries a JSON body.
     */
    @POST("members/{memberId}/reports")
    fun reportMember(@Path("memberId") memberId: Long, @Body body: JsonObject): Observable<Any>

    /**
     * Reads the member's spaces path and parses each entry as SolmeBexMicroWithRoleData.
     */
    @GET("members/{memberId}/spaces")
    fun getMemberMideTec(@Path("memberId") memberId: Long): Observable<ListData<SolmeBexMicroWithRoleData>>

    @GET("members/{memberId}/personal_links")
    fun getMemberPersonalLinks(@Path("memberId") memberId: Long): Observable<ListData<EmbeddedLinkData>>

    /**
     * Pages by cursor, not by page number: a null afterIndex is left out of the query, so the list
     * starts from the beginning, and a later call passes an index string to continue after it.
     */
    @GET("networks/{networkId}/members/{memberId}/event_instances")
    fun getMemberEventInstances(
        @Path("networkId") networkId: Long,
        @Path("memberId") memberId: Long,
        @Query("after_index") afterIndex: String?,
        @Query("per_page") perPage: Int
    ): Observable<ListData<EventInstanceData>>

    /**
     * The segments one member has under one custom field, in pages.
     */
    @GET("members/{memberId}/custom_fields/{customFieldId}/segments")
    fun getMemberCustomFieldSegments(
        @Path("memberId") memberId: Long,
        @Path("customFieldId") customFieldId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Observable<ListData<SegmentData>>

    /**
     * Same path as getCustomFields below, which adds four filters; this form sends only paging and
     * segmentsPerField.
     */
    @GET("members/{memberId}/custom_fields")
    fun getMemberCustomFields(
        @Path("memberId") memberId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("segments_per_field") segmentsPerField: Int
    ): Observable<ListData<CustomField>>

    /**
     * Every filter is sent on each call, since none is nullable; visibility goes in as given.
     */
    @GET("members/{memberId}/custom_fields")
    fun getCustomFields(
        @Path("memberId") memberId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("segments_per_field") segmentsPerField: Int,
        @Query("include_badges") includeBadges: Boolean,
        @Query("visibility") visibility: String,
        @Query("only_with_responses") onlyWithResponses: Boolean,
        @Query("all_segments") allSegments: Boolean
    ): Observable<ListData<CustomField>>

    /**
     * An empty searchTerm is still sent as search with no value.
     */
    @GET("custom_fields/{customFieldId}/segments")
    fun searchCustomFieldSegments(
        @Path("customFieldId") customFieldId: Long,
        @Query("search") searchTerm: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Observable<ListData<SegmentData>>

    /**
     * The current user is found through the network path; getMemberGamificationSummary below takes
     * a member id instead, and both answer the same type.
     */
    @GET("networks/{networkId}/gamification/summary")
    fun getCurrentUserGamificationSummary(@Path("networkId") networkId: Long): Observable<GamificationSummaryData>

    @GET("members/{memberId}/gamification/summary")
    fun getMemberGamificationSummary(@Path("memberId") memberId: Long): Observable<GamificationSummaryData>

    /**
     * received is sent as the text true or false, so one method serves both directions of the gift
     * list.
     */
    @GET("members/{memberId}/gift_transactions")
    fun getGiftTransactions(
        @Path("memberId") memberId: Long,
        @Query("received") received: Boolean,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Observable<ListData<GiftTransactionData>>

    /**
     * Answers the single GiftTransactionData the gift produced.
     */
    @POST("members/{memberId}/gifts")
    fun sendGift(@Path("memberId") memberId: Long, @Body body: JsonObject): Observable<GiftTransactionData>

    /**
     * Streaks come as a ListData page, although no page parameters are sent.
     */
    @GET("members/{memberId}/gamification/streaks")
    fun getGamificationStreaks(@Path("memberId") memberId: Long): Observable<ListData<StreakData>>

    /**
     * The answer is raw JSON for the caller to read.
     */
    @POST("spaces/{spaceId}/mentions/validate")
    fun validateMemberIdsForMention(@Path("spaceId") spaceId: Long, @Body body: JsonObject): Observable<JsonObject>

    /**
     * Writes with a body of type Any; fetchProfileQuestionAnswers below reads the same path by
     * GET.
     */
    @POST("bundles/{bundleId}/profile_question_answers")
    fun submitProfileQuestionAnswers(@Path("bundleId") bundleId: Long, @Body body: Any): Observable<Any>

    @GET("bundles/{bundleId}/profile_question_answers")
    fun fetchProfileQuestionAnswers(@Path("bundleId") bundleId: Long): Observable<RequestAccessAnswerListData>

    /**
     * Request access is per network; the answers go in a POST body of type Any, while a GET on the
     * same path gives the status.
     */
    @POST("networks/{networkId}/request_access")
    fun submitRequestAccessAnswers(@Path("networkId") networkId: Long, @Body body: Any): Observable<Any>

    @GET("networks/{networkId}/request_access")
    fun fetchRequestAccessStatus(@Path("networkId") networkId: Long): Observable<RequestAccessStatusData>

    @GET("networks/{networkId}/request_access/questions")
    fun fetchRequestAccessQuestions(@Path("networkId") networkId: Long): Observable<ListData<RequestAccessQuestionData>>

    /**
     * GET reads and POST creates on the same path; both answer ExternalMembershipStatusData.
     */
    @GET("networks/{networkId}/membership_status")
    fun fetchMembershipStatus(@Path("networkId") networkId: Long): Observable<ExternalMembershipStatusData>

    @POST("networks/{networkId}/membership_status")
    fun createExternalMembershipStatus(@Path("networkId") networkId: Long, @Body body: JsonObject): Observable<ExternalMembershipStatusData>

    /**
     * The internal status is created from a JSON body, while reading and deleting it below name
     * the bundle in a bundle_id query parameter.
     */
    @POST("networks/{networkId}/internal_membership_status")
    fun createInternalMembershipStatus(@Path("networkId") networkId: Long, @Body body: JsonObject): Observable<InternalMembershipStatusData>

    @GET("networks/{networkId}/internal_membership_status")
    fun fetchInternalMembershipStatus(@Path("networkId") networkId: Long, @Query("bundle_id") bundleId: Long): Observable<InternalMembershipStatusData>

    @DELETE("networks/{networkId}/internal_membership_status")
    fun deleteInternalMembershipStatus(@Path("networkId") networkId: Long, @Query("bundle_id") bundleId: Long): Observable<Any>

    /* Feed and posts */

    @GET("spaces/{spaceId}/feed")
    fun getFeed(@Path("spaceId") spaceId: Long, @QueryMap params: Map<String, String>): Observable<ListData<FeedData>>

    /**
     * full is always sent, as full=true or full=false.
     */
    @GET("posts/{postId}")
    fun getPost(@Path("postId") postId: Long, @Query("full") full: Boolean): Observable<PostData>

    @GET("posts/{postId}/more")
    fun getMorePosts(@Path("postId") postId: Long): Observable<MorePostsData>

    /**
     * Posts are created under a space, but updated, moved and deleted by post id alone.
     */
    @POST("spaces/{spaceId}/posts")
    fun createPost(@Path("spaceId") spaceId: Long, @Body body: JsonObject): Observable<PostData>

    @PATCH("posts/{postId}")
    fun updatePost(@Path("postId") postId: Long, @Body body: JsonObject): Observable<PostData>

    /**
     * Has no body; the answer is the post after the change.
     */
    @POST("posts/{postId}/draft")
    fun updatePostToDraft(@Path("postId") postId: Long): Observable<PostData>

    @DELETE("posts/{postId}")
    fun deletePost(@Path("postId") postId: Long): Observable<Any>

    /**
     * Saving and unsaving use POST and DELETE on the same save path.
     */
    @POST("posts/{postId}/save")
    fun savePost(@Path("postId") postId: Long): Observable<Any>

    @DELETE("posts/{postId}/save")
    fun removeSavedPost(@Path("postId") postId: Long): Observable<Any>

    /** The posts the member saved in the network, newest save first, as feed entries. */
    @GET("networks/{networkId}/me/saved_posts")
    fun getSavedPosts(@Path("networkId") networkId: Long, @QueryMap params: Map<String, String>): Observable<ListData<FeedData>>

    /** The posts member [memberId] made in the network, newest first, as feed entries. */
    @GET("networks/{networkId}/members/{memberId}/posts")
    fun getMemberPosts(@Path("networkId") networkId: Long, @Path("memberId") memberId: Long, @QueryMap params: Map<String, String>): Observable<ListData<FeedData>>

    /**
     * Answers nothing, so the caller learns only that the move succeeded.
     */
    @POST("posts/{postId}/move")
    fun movePost(@Path("postId") postId: Long, @Body body: JsonObject): Observable<Any>

    /**
     * Answers the course progress that results, not the post.
     */
    @PUT("posts/{postId}/progress")
    fun updatePostProgress(@Path("postId") postId: Long, @Body body: JsonObject): Observable<CourseProgressData>

    /**
     * choice is typed Any and sent as the body; the answer is the whole post, not just the poll.
     */
    @POST("posts/{postId}/poll_answers")
    fun answerPoll(@Path("postId") postId: Long, @Body choice: Any): Observable<PostData>

    /**
     * The quiz is addressed as a post id under posts; a single attempt is read back by its own id
     * through getQuizAttempt.
     */
    @POST("posts/{quizId}/quiz_attempts")
    fun submitQuizAttempt(@Path("quizId") quizId: Long): Observable<QuizAttemptData>

    @GET("quiz_attempts/{attemptId}")
    fun getQuizAttempt(@Path("attemptId") attemptId: Long): Observable<QuizAttemptData>

    /**
     * Answers the thinner QuizAttemptThinData, unlike the full attempt types above.
     */
    @GET("posts/{quizId}/quiz_attempts/latest")
    fun getLatestQuizAttempt(@Path("quizId") quizId: Long): Observable<QuizAttemptThinData>

    /**
     * Adding a reaction sends a JSON body, while removal below names the emoji in the path;
     * Retrofit percent-encodes path values, so a non-ASCII emoji goes out as its UTF-8 bytes in
     * percent form.
     */
    @POST("posts/{postId}/reactions")
    fun updatePostReaction(@Path("postId") postId: Long, @Body body: JsonObject): Observable<Any>

    @DELETE("posts/{postId}/reactions/{emoji}")
    fun deletePostReaction(@Path("postId") postId: Long, @Path("emoji") emoji: String): Observable<Any>

    /**
     * The same emoji path value as deletePostReaction, here with page and per_page.
     */
    @GET("posts/{postId}/reactions/{emoji}/users")
    fun getPostReactionUsers(
        @Path("postId") postId: Long,
        @Path("emoji") emoji: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Observable<ListData<UsersReactionsData>>

    /**
     * Recording posts a JSON body; getVideoProgress below reads the same path and names the video
     * in a video_id query parameter.
     */
    @POST("posts/{postId}/video_progress")
    fun recordVideoProgress(@Path("postId") postId: Long, @Body body: JsonObject): Observable<Any>

    @GET("posts/{postId}/video_progress")
    fun getVideoProgress(@Path("postId") postId: Long, @Query("video_id") videoTrackingId: Long): Observable<VideoProgressData>

    /**
     * Keyed by video id, not post id.
     */
    @GET("videos/{videoId}/streaming_asset")
    fun getVideoStreamingAsset(@Path("videoId") videoId: Long): Observable<AssetData>

    /**
     * type is a path segment and is used with PUT to add and DELETE to remove, on the same path.
     */
    @PUT("posts/{postId}/blacklist/{type}")
    fun blacklistPost(@Path("postId") postId: Long, @Path("type") type: String): Observable<Any>

    @DELETE("posts/{postId}/blacklist/{type}")
    fun unBlacklistPost(@Path("postId") postId: Long, @Path("type") type: String): Observable<Any>

    /**
     * permanently is always sent, as true or false.
     */
    @DELETE("prompts/{prompt}")
    fun dismissPrompt(@Path("prompt") prompt: String, @Query("permanently") permanently: Boolean): Observable<Any>

    /**
     * Unlike getDeepLink, url is not marked encoded, so Retrofit percent-encodes it; passing an
     * already encoded URL would encode its percent signs a second time.
     */
    @GET("embedded_links")
    fun resolveEmbeddedLink(@Query("url") url: String, @Query("style") style: String): Observable<EmbeddedLinkData>

    /**
     * Everything but the space id comes from params, one query parameter per entry.
     */
    @GET("spaces/{spaceId}/search")
    fun search(@Path("spaceId") spaceId: Long, @QueryMap params: Map<String, String>): Observable<ListData<SearchResultData>>

    /**
     * page is a text cursor sent as pos, and a null pos or searchTerm is left out of the query, so
     * the first call can pass null for both.
     */
    @GET("gifs")
    fun getGifs(@Query("pos") page: String?, @Query("limit") perPage: Int, @Query("search") searchTerm: String?): Observable<TenorGifData>

    /**
     * All four values are required; an empty searchTerm is sent with no value.
     */
    @GET("spaces/{spaceId}/hashtags")
    fun getHashtags(
        @Path("spaceId") spaceId: Long,
        @Query("search") searchTerm: String,
        @Query("target_entity_type") targetEntityType: String,
        @Query("target_field") targetField: String
    ): Observable<ListData<HashtagData>>

    /**
     * Suggestions are asked for with a JSON body and come back in the same ListData shape as
     * getHashtags.
     */
    @POST("spaces/{spaceId}/hashtags/suggestions")
    fun requestHashtags(@Path("spaceId") spaceId: Long, @Body body: JsonObject): Observable<ListData<HashtagData>>

    /**
     * Filters come only from params.
     */
    @GET("spaces/{spaceId}/hashtags/highlighted")
    fun getHighlightedHashtags(@Path("spaceId") spaceId: Long, @QueryMap params: Map<String, String>): Observable<ListData<HighlightedHashtagData>>

    /* Comments */

    @GET("posts/{postId}/comments")
    fun getComments(@Path("postId") postId: Long, @QueryMap params: Map<String, String>): Observable<ListData<CommentData>>

    /**
     * Replies sit under their parent comment; params gives the paging and filters.
     */
    @GET("posts/{postId}/comments/{parentId}/replies")
    fun getChildComments(@Path("postId") postId: Long, @Path("parentId") parentId: Long, @QueryMap params: Map<String, String>): Observable<ListData<CommentData>>

    /**
     * full is always sent as true or false.
     */
    @GET("posts/{postId}/comments/{commentId}")
    fun getComment(@Path("postId") postId: Long, @Path("commentId") commentId: Long, @Query("full") full: Boolean): Observable<CommentData>

    /**
     * Top-level comments and replies share CommentBody; a reply adds parentId to the path.
     */
    @POST("posts/{postId}/comments")
    fun postComment(@Path("postId") postId: Long, @Body body: CommentBody): Observable<CommentData>

    @POST("posts/{postId}/comments/{parentId}/replies")
    fun postChildComment(@Path("postId") postId: Long, @Path("parentId") parentId: Long, @Body body: CommentBody): Observable<CommentData>

    /**
     * A null parentId is left out of the query, so a top-level comment is updated without
     * parent_id; a reply sends its parent's id.
     */
    @PATCH("posts/{postId}/comments/{commentId}")
    fun updateComment(
        @Path("postId") postId: Long,
        @Path("commentId") commentId: Long,
        @Query("parent_id") parentId: Long?,
        @Body body: CommentBody
    ): Observable<CommentData>

    /**
     * Deleting needs the post id as well as the comment id.
     */
    @DELETE("posts/{postId}/comments/{commentId}")
    fun deleteComment(@Path("postId") postId: Long, @Path("commentId") commentId: Long): Observable<Any>

    /**
     * The emoji is a path segment and is percent-encoded like in the post reaction calls.
     */
    @GET("posts/{postId}/comments/{commentId}/reactions/{emoji}/users")
    fun getCommentReactionUsers(
        @Path("postId") postId: Long,
        @Path("commentId") commentId: Long,
        @Path("emoji") emoji: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Observable<ListData<UsersReactionsData>>

    /* Events */

    @GET("events/{eventId}/instances/{index}")
    fun getEventInstance(@Path("eventId") eventId: Long, @Path("index") instanceIndex: String): Observable<EventData>

    /**
     * direction is a path segment after the instance index; the answer is another instance as
     * EventData.
     */
    @GET("events/{eventId}/instances/{index}/{direction}")
    fun getAdjacentEventInstance(
        @Path("eventId") eventId: Long,
        @Path("index") instanceIndex: String,
        @Path("direction") direction: String
    ): Observable<EventData>

    /**
     * Cursor paging as in getMemberEventInstances: a null afterIndex is omitted, and listType is
     * always sent as list.
     */
    @GET("spaces/{spaceId}/event_instances")
    fun getSpaceEventInstances(
        @Path("spaceId") spaceId: Long,
        @Query("list") listType: String,
        @Query("after_index") afterIndex: String?,
        @Query("per_page") perPage: Int
    ): Observable<ListData<EventInstanceData>>

    /**
     * Answers the event after the RSVP.
     */
    @POST("events/{eventId}/rsvps")
    fun rsvpToEvent(@Path("eventId") eventId: Long, @Body body: JsonObject): Observable<EventData>

    /**
     * Retrofit's DELETE annotation does not allow a body, so the generic HTTP annotation with
     * hasBody set is used to send one with a DELETE.
     */
    @HTTP(method = "DELETE", path = "events/{eventId}", hasBody = true)
    fun deleteEvent(@Path("eventId") eventId: Long, @Body body: JsonObject): Observable<Any>

    @POST("events/{eventId}/messages")
    fun messageAllEvent(@Path("eventId") eventId: Long, @Body body: JsonObject): Observable<Any>

    /**
     * Uses the same event id and instance index pair as getEventInstance, with pass added to the
     * path.
     */
    @GET("events/{eventId}/instances/{index}/pass")
    fun getEventPassData(@Path("eventId") eventId: Long, @Path("index") instanceIndex: String): Observable<EventPassData>

    @GET("events/{eventId}/export")
    fun getEventExportData(@Path("eventId") eventId: Long): Observable<EventExportData>

    /* Courses and checklists */

    @GET("networks/{networkId}/courses/{courseId}/content")
    fun getCourseContent(@Path("networkId") networkId: Long, @Path("courseId") courseId: Long): Observable<ListData<CourseContentTinyData>>

    /**
     * GET reads and DELETE clears the same progress path.
     */
    @GET("courses/{courseId}/progress")
    fun getCourseProgress(@Path("courseId") courseId: Long): Observable<CourseProgressData>

    @DELETE("courses/{courseId}/progress")
    fun deleteCourseProgress(@Path("courseId") courseId: Long): Observable<Any>

    /**
     * Paged by page and per_page, but answers one TalriNorData rather than a ListData.
     */
    @GET("networks/{networkId}/checklist")
    fun fetchTalriNor(@Path("networkId") networkId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int): Observable<TalriNorData>

    /**
     * The body is typed Any; the answer describes the updated item.
     */
    @PUT("networks/{networkId}/checklist/progress")
    fun updateTalriNorItemProgress(@Path("networkId") networkId: Long, @Body body: Any): Observable<TalriNorItemUpdateData>

    /* Chat */

    @GET("conversations")
    fun getConversations(@QueryMap params: Map<String, String>): Observable<ListData<ConversationData>>

    @GET("conversations/{conversationId}")
    fun getConversation(@Path("conversationId") conversationId: Long): Observable<ConversationData>

    /**
     * A null recipientId is left out of the query.
     */
    @GET("conversations/starter")
    fun getConversationStarter(@Query("recipient_id") recipientId: Long?): Observable<JsonObject>

    /**
     * userIds is one string, so the caller joins the ids itself; filters adds one query parameter
     * per entry.
     */
    @GET("conversations/with_members")
    fun getMemberConversation(@Query("user_ids") userIds: String, @QueryMap filters: Map<String, String>): Observable<ConversationData>

    /**
     * Answers the conversation after archiving.
     */
    @POST("conversations/{conversationId}/archive")
    fun archiveConversation(@Path("conversationId") conversationId: Long): Observable<ConversationData>

    /**
     * The mute state comes in the JSON body, since the path names only the conversation.
     */
    @PUT("conversations/{conversationId}/mute")
    fun updateMuteForConversation(@Path("conversationId") conversationId: Long, @Body body: JsonObject): Observable<Any>

    /**
     * Answers the unread counts that remain after marking.
     */
    @POST("conversations/{conversationId}/read")
    fun markMessagesRead(@Path("conversationId") conversationId: Long): Observable<ChatUnreadCountData>

    /**
     * ChatMessageBody is typed, so the converter sets the JSON keys; the answer is the stored
     * message.
     */
    @POST("conversations/{conversationId}/messages")
    fun sendChatMessage(@Path("conversationId") conversationId: Long, @Body body: ChatMessageBody): Observable<ChatMessageData>

    /**
     * withThreads is always sent as threads=true or false.
     */
    @GET("conversations/{conversationId}/messages/{messageId}")
    fun getMessage(
        @Path("conversationId") conversationId: Long,
        @Path("messageId") messageId: Long,
        @Query("threads") withThreads: Boolean
    ): Observable<ChatMessageData>

    @DELETE("conversations/{conversationId}/messages/{messageId}")
    fun deleteChatMessage(@Path("conversationId") conversationId: Long, @Path("messageId") messageId: Long): Observable<Any>

    /**
     * afterId and untilId are each left out when null, so either or both can bound the page; for
     * example (7, 100, null, 30, false) requests
     * conversations/7/messages?after_id=100&per_page=30&threads=false.
     */
    @GET("conversations/{conversationId}/messages")
    fun getMessages(
        @Path("conversationId") conversationId: Long,
        @Query("after_id") afterId: Long?,
        @Query("until_id") untilId: Long?,
        @Query("per_page") perPage: Int,
        @Query("threads") withThreads: Boolean
    ): Observable<ListData<ChatMessageData>>

    /**
     * Same path as getMessages, but every query parameter comes from params, with none fixed by
     * the signature.
     */
    @GET("conversations/{conversationId}/messages")
    fun getMessagePage(
        @Path("conversationId") conversationId: Long,
        @QueryMap params: Map<String, String>
    ): Observable<ListData<ChatMessageData>>

    /**
     * JSON object keys arrive as text and the converter reads them into Long keys; each key maps
     * to that key's list of the current user's reactions.
     */
    @GET("conversations/{conversationId}/my_reactions")
    fun getCurrentUserChatReactions(@Path("conversationId") conversationId: Long): Observable<Map<Long, List<CurrentUserEmojiReactionData>>>

    /**
     * Same map shape as the chat version, keyed the same way; targetableType is always sent as
     * targetable_type.
     */
    @GET("posts/{postId}/my_reactions")
    fun getCurrentUserPostReactions(@Path("postId") postId: Long, @Query("targetable_type") targetableType: String): Observable<Map<Long, List<CurrentUserEmojiReactionData>>>

    /**
     * Add and remove work like the post reactions: a JSON body to add, the emoji as a
     * percent-encoded path segment to remove.
     */
    @POST("conversations/{conversationId}/messages/{messageId}/reactions")
    fun updateChatReaction(@Path("conversationId") conversationId: Long, @Path("messageId") messageId: Long, @Body body: JsonObject): Observable<Any>

    @DELETE("conversations/{conversationId}/messages/{messageId}/reactions/{emoji}")
    fun deleteChatReaction(
        @Path("conversationId") conversationId: Long,
        @Path("messageId") messageId: Long,
        @Path("emoji") emoji: String
    ): Observable<Any>

    /**
     * The emoji path segment is encoded as in deleteChatReaction.
     */
    @GET("conversations/{conversationId}/messages/{messageId}/reactions/{emoji}/users")
    fun getMessageReactionUsers(
        @Path("conversationId") conversationId: Long,
        @Path("messageId") messageId: Long,
        @Path("emoji") emoji: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Observable<ListData<UsersReactionsData>>

    /* Live */

    @POST("spaces/{spaceId}/live_spaces")
    fun createLiveSpace(@Path("spaceId") parentSpaceId: Long, @Body body: JsonObject): Observable<CreateLiveSpaceData>

    /**
     * Live spaces have their own live_spaces path; creating one goes under the parent space
     * instead.
     */
    @GET("live_spaces/{spaceId}")
    fun getLiveSpace(@Path("spaceId") spaceId: Long): Observable<LiveSpaceData>

    @POST("live_spaces/{spaceId}/end")
    fun endLiveSpace(@Path("spaceId") spaceId: Long): Observable<Any>

    /**
     * A null query or roles is left out, so both nulls list all attendees page by page.
     */
    @GET("live_spaces/{spaceId}/attendees")
    fun getLiveSpaceAttendees(
        @Path("spaceId") spaceId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("search") query: String?,
        @Query("roles") roles: String?
    ): Observable<ListData<LiveAttendeeData>>

    /**
     * Joining posts a JSON body and answers ChimeMeetingData; leaving names the attendee id in the
     * path.
     */
    @POST("live_spaces/{spaceId}/attendees")
    fun joinLiveAsAttendee(@Path("spaceId") spaceId: Long, @Body body: JsonObject): Observable<ChimeMeetingData>

    @DELETE("live_spaces/{spaceId}/attendees/{attendeeId}")
    fun leaveLiveAsAttendee(@Path("spaceId") spaceId: Long, @Path("attendeeId") attendeeId: Long): Observable<Any>

    @POST("live_spaces/{spaceId}/invites")
    fun inviteLiveAttendees(@Path("spaceId") spaceId: Long, @Body body: JsonObject): Observable<Any>

    /**
     * Has no body; the space and attendee ids are all it sends.
     */
    @POST("live_spaces/{spaceId}/attendees/{attendeeId}/demote")
    fun demoteLiveAttendee(@Path("spaceId") spaceId: Long, @Path("attendeeId") attendeeId: Long): Observable<Any>

    /* Payments */

    @GET("bundles/{bundleId}")
    fun getBundle(@Path("bundleId") bundleId: Long, @Query("invite_token") inviteToken: String?): Observable<BundleData>

    /**
     * All filters come from options, one query parameter per entry.
     */
    @GET("bundles")
    fun getBundles(@QueryMap options: Map<String, String>): Observable<ListData<BundleThinData>>

    /**
     * Products of a bundle come as SearchResultData pages.
     */
    @GET("bundles/{bundleId}/products")
    fun getBundleProducts(@Path("bundleId") bundleId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ListData<SearchResultData>>

    /**
     * Buying and changing the plan both send a JSON body and answer the PurchasedBundleData.
     */
    @POST("bundles/{bundleId}/purchases")
    fun buyBundle(@Path("bundleId") bundleId: Long, @Body body: JsonObject): Observable<PurchasedBundleData>

    @PUT("bundles/{bundleId}/purchases/plan")
    fun changeBundlePlan(@Path("bundleId") bundleId: Long, @Body body: JsonObject): Observable<PurchasedBundleData>

    @GET("bundles/{bundleId}/purchases/current")
    fun getPurchasedBundle(@Path("bundleId") bundleId: Long): Observable<PurchasedBundleData>

    /**
     * planId is always sent; a null zip, country or taxId is left out of the query.
     */
    @GET("bundles/{bundleId}/tax")
    fun getTaxInfo(
        @Path("bundleId") bundleId: Long,
        @Query("plan_id") planId: Long,
        @Query("zip") zip: String?,
        @Query("country") countryCode: String?,
        @Query("tax_id") taxId: String?
    ): Observable<TaxData>

    @GET("networks/{networkId}/customer")
    fun getCustomerData(@Path("networkId") networkId: Long): Observable<CustomerData>

    /**
     * Only page is sent, so the page size is left to the server.
     */
    @GET("subscriptions")
    fun getSubscriptions(@Query("page") page: Int): Observable<ListData<SubscriptionData>>

    @GET("subscriptions/upcoming_charges")
    fun getUpcomingCharges(): Observable<ListData<SubscriptionData>>

    /**
     * A null page is left out of the query.
     */
    @GET("purchased_bundles")
    fun getPurchasedBundles(@Query("kind") kind: String, @Query("page") page: Int?): Observable<ListData<PurchasedBundleTinyData>>

    @GET("networks/{networkId}/payments_summary")
    fun getPaymentsSummary(@Path("networkId") networkId: Long): Observable<PaymentsSummaryData>

    /**
     * The verification email takes only the network id; finalizing needs a JSON body.
     */
    @POST("networks/{networkId}/imported_subscriptions/verification_email")
    fun sendImportedSubscriptionsVerificationEmail(@Path("networkId") networkId: Long): Observable<Any>

    @POST("networks/{networkId}/imported_subscriptions/finalize")
    fun finalizeImportedSubscriptions(@Path("networkId") networkId: Long, @Body body: JsonObject): Observable<Any>

    @GET("wallets")
    fun getWallets(@Query("page") page: Int, @Query("per_page") perPage: Int): Observable<ListData<Wallet>>

    /**
     * The body is typed Any; unlinking below needs only the wallet id.
     */
    @POST("wallets")
    fun createWallet(@Body body: Any): Observable<Wallet>

    @DELETE("wallets/{walletId}")
    fun unlinkWallet(@Path("walletId") walletId: Long): Observable<Any>

    /* Media */

    @POST("assets")
    fun uploadAsset(@Body body: JsonObject): Observable<AssetData>

    /**
     * Multipart uploads must carry at least one Part; here the file is the only part, and ownerId,
     * isAttachment and channelId go in the query. A null channelId is left out.
     */
    @Multipart
    @POST("assets/upload")
    fun uploadAssetMultipart(
        @Query("owner_id") ownerId: String,
        @Query("attachment") isAttachment: Boolean,
        @Query("channel_id") channelId: Long?,
        @Part file: MultipartBody.Part
    ): Observable<AssetData>

    /**
     * assetId and filename are both required query values; the answer is the grant.
     */
    @GET("spaces/{spaceId}/video_upload_grants")
    fun getKalturaUploadGrant(
        @Path("spaceId") spaceId: Long,
        @Query("asset_id") assetId: Long,
        @Query("filename") filename: String
    ): Observable<KalturaGrantData>

    /** Sends the video to the upload session's own address. */
    @Multipart
    @POST
    fun uploadKalturaVideo(@Url sessionUrl: String, @Part file: MultipartBody.Part): Observable<Any>

    /**
     * Records the upload under the space from a JSON body and answers KalturaStoreUploadData.
     */
    @POST("spaces/{spaceId}/video_uploads")
    fun kalturaStoreUpload(@Path("spaceId") spaceId: Long, @Body body: JsonObject): Observable<KalturaStoreUploadData>

    /** Attaches a file to an issue of the bug tracker (a dynamic service on the tracker's address). */
    @Multipart
    @POST("rest/api/2/issue/{key}/attachments")
    fun jiraUploadFile(
        @Header("Authorization") authorization: String,
        @Header("X-Atlassian-Token") atlassianToken: String,
        @Path("key") issueKey: String,
        @Part file: MultipartBody.Part
    ): Observable<List<JiraObjectData>>

    /* AI and text */

    @POST("text_enhancements")
    fun enhanceText(@Body body: Any): Observable<JsonObject>

    /**
     * The types come in the ListData shape, but no page parameters are sent.
     */
    @GET("text_enhancements/types")
    fun getTextEnhancementTypes(): Observable<ListData<TextEnhancementTypeData>>

    /**
     * kind is a path segment; both body and answer are untyped JSON.
     */
    @POST("ai/completions/{kind}")
    fun getAiChatCompletion(@Path("kind") kind: String, @Body body: Any): Observable<JsonObject>

    /**
     * Only the rating is sent, in a JSON body, for the interaction named in the path.
     */
    @POST("ai/interactions/{interactionId}/ratings")
    fun rateAiInteraction(@Path("interactionId") interactionId: Long, @Body body: JsonObject): Observable<Any>
}
