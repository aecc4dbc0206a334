/*
 * Builds the title, address and flags for an in-app web page and hands them to WebUiLauncher.
 * Companion factories either return a preset navigator or go straight to a launcher. Otherwise a
 * caller gets a navigator, usually through inSpace or inNetwork, and calls one target method. Each
 * target method overwrites title and uri on this same instance, may clear space or set postCard,
 * forResult and skipBack, and then wraps the instance with WebUiLauncher.create. These flags are
 * never reset, so a reused instance carries them into later targets, and most targets read a null
 * space as Network.current().
 */
package com.syrino.android.features.webui

import android.content.Context

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.midetec.api.SolmeBexCollection
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.utils.UrlUtil

import java.net.URISyntaxException

import javax.annotation.CheckReturnValue

import timber.log.Timber

/**
 * Constructor values are the starting state: space may be null, which targets treat as the current
 * network, and uri starts empty until a target method fills it.
 */
@Suppress("TooManyFunctions")
class WebUiNavigator(
    var space: OwnableSpace?,
    var title: MNString = MNString.EMPTY,
    var uri: String = String.empty(),
    var external: Boolean = false,
    var refreshDataOnExit: Boolean = true,
    var contrastStyle: ContrastStyle = ContrastStyle.THEME,
    var ssoToken: String = String.empty(),
    var embedProvider: EmbedProvider? = null
)
{
    companion object
    {
        // Same as inSpace(Network.current()), so space is the current network rather than null.
        fun inNetwork(): WebUiNavigator
        {
            return inSpace(Network.current())
        }

        // A null argument is replaced by Network.current(), so the navigator returned here never
        // starts with a null space; all other constructor values keep their defaults.
        @JvmStatic
        fun inSpace(space: OwnableSpace?): WebUiNavigator
        {
            return WebUiNavigator(space ?: Network.current())
        }

        // Network creation page with space null, uri taken from AppConfig and refreshDataOnExit
        // off.
        fun createNetwork(): WebUiLauncher
        {
            return WebUiLauncher.create(WebUiNavigator(null, uri = AppConfig.createNetworkLink, external = false, refreshDataOnExit = false))
        }

        // External page with no space and ContrastStyle.DEFAULT instead of the THEME default; url
        // comes last so callers can name it after the optional title, token and provider.
        fun external(title: MNString = MNString.EMPTY, ssoToken: String = String.empty(), embedProvider: EmbedProvider? = null, url: String): WebUiLauncher
        {
            return WebUiLauncher.create(
                    WebUiNavigator(null, title, url, external = true, refreshDataOnExit = true, contrastStyle = ContrastStyle.DEFAULT, ssoToken = ssoToken, embedProvider = embedProvider)
            )
        }

        // Unlike external, space is the current network, contrastStyle keeps THEME and
        // refreshDataOnExit is false.
        fun externalWithNetworkTheme(title: MNString, url: String): WebUiLauncher
        {
            return WebUiLauncher.create(
                    WebUiNavigator(Network.current(), title, url, external = true, refreshDataOnExit = false)
            )
        }
    }

    /**
     * Set only by the edit targets that receive a card; editArticle(postId) clears it back to
     * null.
     */
    var postCard: PostCard? = null
    /**
     * Set true by editEvent, editEventInstance and filteredCalendar(eventData); nothing in this
     * class sets it back to false.
     */
    var forResult = false

    /**
     * Starts true; the event settings targets and both calendar targets set it false, and nothing
     * sets it true again.
     */
    var skipBack = true

    @CheckReturnValue
    fun createSolmeBex(solmeBexCollection: SolmeBexCollection?): WebUiLauncher
    {
        Timber.d("Targeting Add Space Page")

        // Clears space so the page is network-level; a null collection passes a null id to
        // WebUrls.createSolmeBex.
        space = null
        title = Network.current().groupManagementTitle
        uri = WebUrls.createSolmeBex(Network.current(), solmeBexCollection?.id)

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    @JvmOverloads
    fun invite(tab: WebUrls.InviteTab, scrollTo: WebUrls.InviteScrollOption? = null, overrideTitle: MNString? = null): WebUiLauncher
    {
        Timber.d("Targeting Invite Page (Tab: %s, Scroll to: %s, Override Title: %s)",
            tab.name, scrollTo?.name, overrideTitle)

        val targetSpace = space ?: Network.current()
        title = overrideTitle ?: targetSpace.inviteTitleString
        uri = WebUrls.inviteLink(targetSpace, tab, scrollTo)

        // Title and link were already built from the fallback network, but a null space then
        // empties uri while keeping that title, so the launcher gets a blank address.
        if (space == null) {
            Timber.e("Unable to target Invite Page for a non-ownable spaces")
            uri = String.empty()
        }

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun createArticle(tagData: Tag? = null): WebUiLauncher
    {
        Timber.d("Targeting Create Article Page")
        title = MNString.fromStringRes(R.string.web_ui_title_create_article)
        // Fall back to the network's link when there is no tag or the tag yields no link
        val link = tagData?.let { Space.getArticleCreationLink(it.id, it.toSpaceType()) }
            ?: Network.current().articleCreationLink
        uri = link

        // A null space also enters this branch, because null is not a Network, and then the
        // current network's id is appended. Example: space is a group with id 42, so 42 is
        // appended to link through appendTagIdsToUrl; when space is the Network itself, link is
        // used unchanged.
        if (space !is Network) {
            uri = try {
                UrlUtil.appendTagIdsToUrl(link, (space ?: Network.current()).id)
            } catch (e: URISyntaxException) {
                Timber.w("Server provided illegal URL: %s", link)
                String.empty()
            }
        }

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun editArticle(postId: Long): WebUiLauncher
    {
        Timber.d("Targeting Edit Article Page from Post Id")
        // Clears both space and postCard, so no card left by an earlier target on this instance
        // survives.
        space = null
        postCard = null
        title = MNString.fromStringRes(R.string.web_ui_title_edit_post)
        uri = Network.current().getArticleEditLink(postId)

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun editArticle(card: ArticleCard): WebUiLauncher
    {
        Timber.d("Targeting Edit Article Page from ArticleCard")
        space = null
        postCard = card
        // Course items get a title built from the singular lesson noun of the owning space's
        // course feature; other articles use the plain edit-post title.
        title = if (card.isCourseItem) {
            val noun = SolmeBex.get(card.owningSpaceId).courseFeature.getLessonSiloPart(SiloData.SiloPart.SINGULAR)
            MNString.fromStringRes(R.string.web_ui_title_edit_lesson, noun)
        } else {
            MNString.fromStringRes(R.string.web_ui_title_edit_post)
        }
        // The edit link comes from the current network, whichever space owns the card.
        uri = Network.current().getArticleEditLink(card.postId)

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun editCourseWork(card: CourseItemCard): WebUiLauncher
    {
        Timber.d("Targeting Edit Course Work Page")
        // Unlike the article and event edits, space is left as it was; only the card, title and
        // uri change, and the noun depends on the post's promptType.
        postCard = card
        val courseFeature = SolmeBex.get(card.owningSpaceId).courseFeature
        val noun = courseFeature.getPostSiloPart(card.post.promptType, SiloData.SiloPart.SINGULAR)
        title = MNString.fromStringRes(R.string.web_ui_title_edit_silo_page, noun)
        uri = Network.current().getCourseWorkEditLink(card.postId)

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun createEvent(tagData: Tag? = null): WebUiLauncher
    {
        Timber.d("Targeting Create Event Page")
        // The broadcast is sent as soon as this target is chosen, before title or uri are set.
        BroadcastUtil.sendLocalBroadcast("event:data:entered_edit_mode_for_an_event")
        title = MNString.fromStringRes(R.string.web_ui_title_create_event)
        // A tag takes precedence: only when there is no tag does the space, or the current network
        // when space is null, supply the link.
        val link = when {
            tagData != null -> Space.getEventCreationLink(tagData.id, tagData.toSpaceType())
            else -> (space ?: Network.current()).eventCreationLink
        }
        uri = link

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun editEvent(card: EventCard): WebUiLauncher
    {
        Timber.d("Targeting Edit Event Page")
        BroadcastUtil.sendLocalBroadcast("event:data:entered_edit_mode_for_an_event")

        space = null
        postCard = card
        title = MNString.fromStringRes(R.string.web_ui_title_edit_event)
        uri = Network.current().getEventEditLink(card.postId)
        // Marks this page as opened for a result; the instance-specific variant below does the
        // same.
        forResult = true

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun editEventInstance(card: EventCard): WebUiLauncher
    {
        Timber.d("Targeting Edit Event Page for specific Instance Index")
        BroadcastUtil.sendLocalBroadcast("event:data:entered_edit_mode_for_an_event")

        space = null
        postCard = card
        title = MNString.fromStringRes(R.string.web_ui_title_edit_event)
        // Differs from editEvent only by passing the index of the event's current instance, so the
        // link targets that single occurrence.
        uri = Network.current().getEventEditLink(card.postId, card.event.currentInstance.index)
        forResult = true

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun eventSettings(eventData: Event): WebUiLauncher
    {
        Timber.d("Targeting Event Settings Page")
        // skipBack turns off here and stays off for any later target on this instance.
        skipBack = false

        title = MNString.fromStringRes(R.string.web_ui_title_event_settings)
        uri = Network.current().getEventSettingsLink(eventData.id)

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun eventInstanceSettings(eventData: Event): WebUiLauncher
    {
        Timber.d("Targeting Event Settings Page")
        skipBack = false

        title = MNString.fromStringRes(R.string.web_ui_title_event_settings)
        // Same title as eventSettings, but the link also carries eventData.instanceIndex.
        uri = Network.current().getEventInstanceSettingsLink(eventData.id, eventData.instanceIndex)

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun ambassador(space: OwnableSpace, tab: String?, context: Context): WebUiLauncher
    {
        Timber.d("Targeting Ambassador Page (Tab: %s)", tab)
        // The space parameter shadows the field, so title and link come from the argument and the
        // field space is left unchanged; tab is placed in the path before any query string.
        title = space.ambassadorReferralsTitle
        uri = UrlUtil.appendPathBeforeQuerySafe(space.ambassadorLink.get(context), tab)

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun filteredCalendar(eventData: Event): WebUiLauncher
    {
        Timber.d("Targeting Filtered Calendar Page")
        // Sets skipBack false and forResult true together; the link is built by the event itself,
        // not from space or the network.
        skipBack = false
        forResult = true

        title = MNString.fromStringRes(R.string.web_ui_title_single_calendar)
        uri = eventData.buildCalendarLink()

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun filteredCalendar(): WebUiLauncher
    {
        val targetSpace = space ?: Network.current()
        Timber.d("Targeting Filtered Calendar Page for Space: %s", targetSpace.name)
        // Unlike the event version, forResult is left as it was here.
        skipBack = false

        title = MNString.fromStringRes(R.string.web_ui_title_single_calendar)
        uri = targetSpace.calendarLink

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun memberSettings(): WebUiLauncher
    {
        Timber.d("Targeting Member Settings Page")
        val targetSpace = space ?: Network.current()
        title = targetSpace.groupManagementTitle
        uri = targetSpace.settingsMembersLink

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun settingsPath(path: String?): WebUiLauncher
    {
        Timber.d("Targeting Settings Page: %s", path)
        val targetSpace = space ?: Network.current()
        // The title uses targetSpace while the link reapplies the same fallback to space, so both
        // come from the same space.
        title = targetSpace.groupManagementTitle
        // If the link fails to parse, uri becomes empty.
        try {
            uri = UrlUtil.appendPathBeforeQuery(
                (space ?: Network.current()).settingsLink,
                path
            )
        } catch (e: URISyntaxException) {
            Timber.e("Error parsing link: %s", e.message)
            uri = String.empty()
        }

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun settings(): WebUiLauncher
    {
        Timber.d("Targeting Space Settings Page")
        val targetSpace = space ?: Network.current()
        title = targetSpace.groupManagementTitle
        uri = targetSpace.settingsLink

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun settingsBillingUpgrade(): WebUiLauncher
    {
        val targetSpace = space ?: Network.current()
        title = targetSpace.groupManagementTitle
        // The title follows the space, but the upgrade link always comes from the current network.
        uri = Network.current().billingUpgradeLink

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    @Throws(URISyntaxException::class)
    fun talriNor(): WebUiLauncher
    {
        // Delegates to settingsPath with a path from WebUrls, so the same title, fallback and
        // empty-uri-on-parse-failure rules apply.
        return settingsPath(WebUrls.talriNor(Network.current()))
    }

    @CheckReturnValue
    fun manageCollection(collection: SolmeBexCollection): WebUiLauncher
    {
        Timber.d("Targeting Edit Collection Page")
        title = MNString.fromStringRes(R.string.web_ui_title_manage_collection)
        // The link is built from the current network and the collection's id, while space is left
        // as it was set.
        uri = WebUrls.manageCollection(Network.current(), collection.id)

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun manageZoom(): WebUiLauncher
    {
        Timber.d("Targeting Zoom Management Page")
        title = MNString.fromStringRes(R.string.web_ui_manage_zoom)
        // Uses the current network's link regardless of space.
        uri = Network.current().manageZoomUrl

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun manageCustomLinks(): WebUiLauncher
    {
        Timber.d("Targeting Manage Custom Links Page")
        // Clears space, as createSolmeBex and createSolmeBexCollection do, so the page is
        // network-level.
        space = null
        title = Network.current().groupManagementTitle
        uri = WebUrls.manageCustomLinks(Network.current())

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun createSolmeBexCollection(): WebUiLauncher
    {
        Timber.d("Targeting Add Collection Page")
        space = null
        title = Network.current().groupManagementTitle
        uri = WebUrls.createCollection(Network.current())

        return WebUiLauncher.create(this)
    }

    @CheckReturnValue
    fun custom(title: MNString, uri: String): WebUiLauncher
    {
        Timber.d("Targeting Custom Page (Title: %s): %s", title, uri)
        // The parameters shadow the fields, so this. is required; without it the assignments would
        // target the read-only parameters and fail to compile.
        this.title = title
        this.uri = uri

        return WebUiLauncher.create(this)
    }
}
