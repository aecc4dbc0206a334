/*
 * Sets a network's settings, space creation and privacy policy links to pages under one base,
 * opens each host page from the app, and reads the URL its WebView last loaded. shownPage polls
 * for a resumed WebFragment other than the one passed in. Each step therefore passes the web
 * screen that was current before the action; without it the previous page could be read again. The
 * triggers are the drawer's handlers, a navigation command and the settings screen's privacy row.
 * The collection pages are built from the settings link plus a path.
 */
package com.syrino.android.features.webui

import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.settings.fragments.PersonalSettingsTest
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.utils.sendNavigationCommand
import drawer.compose.NavigationDestination
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The network's own web pages, at the links its host set: adding a space or a collection, a
 * collection's settings, the network's settings and the privacy policy each open the web screen on
 * their page.
 */
/** The page the web screen shown last (other than [previous]) loaded. */
internal fun shownPage(activity: MainActivity, previous: WebFragment?): String? {
    var page: String? = null
    AppLaunch.runUntil {
        val web = PeopleSeed.find(activity, WebFragment::class.java) { it !== previous && it.isResumed }
        // Searches every view under the fragment for a WebView and takes the URL its shadow last
        // loaded. The result stays null, so polling goes on, until one has loaded something.
        page = ViewTaps.all(web?.view).filterIsInstance<WebView>().firstOrNull()?.let { shadowOf(it).lastLoadedUrl }
        page != null
    }
    return page
}

@RunWith(RobolectricTestRunner::class)
class NetworkWebPagesTest {

    private val hostEmail = "host@web-pages.example.org"
    /**
     * Every link the test sets and expects is built on this base, so pages are compared as plain
     * strings.
     */
    private val site = "http://127.0.0.1:9/garden"

    @Test
    fun theHostsPagesOpenAtTheLinksTheHostSet() {
        val networkId = StandInServer.seedNetwork("Web Pages Club", hostEmail)
        StandInServer.setNetworkSettings(networkId, hostEmail,
            """{"settings_link":"$site/settings","flex_space_creation_link":"$site/spaces/new","privacy_policy_link":"$site/privacy"}""")
        val collectionId = StandInServer.call("POST", "networks/$networkId/collections", StandInServer.userToken(networkId, hostEmail),
            """{"name":"Beds"}""").asJsonObject.get("id").asLong
        val activity = PeopleSeed.startSignedIn(networkId, hostEmail)
        val drawer = ViewModelProvider(activity)[NavigationDrawerViewModel::class.java].drawerState
        fun current() = PeopleSeed.find(activity, WebFragment::class.java) { it.isResumed }

        drawer.quickCreateSolmeBexClickHandler()
        assertEquals("$site/spaces/new", shownPage(activity, null))

        var last = current()
        drawer.quickCreateCollectionClickHandler()
        // The settings JSON sets no link for new collections; the expected page is the settings
        // link with a path appended.
        assertEquals("$site/settings/spaces_collections/new", shownPage(activity, last))

        last = current()
        drawer.toNavigationLinkAction(NavigationDestination.GroupManagement).invoke()
        assertEquals("$site/settings", shownPage(activity, last))

        // A collection's screen: its settings icon, for the host.
        last = current()
        sendNavigationCommand(NavigateToSolmeBexCollection(collectionId))
        var collection: SolmeBexCollectionFragment? = null
        AppLaunch.runUntil { PeopleSeed.find(activity, SolmeBexCollectionFragment::class.java) { it.isResumed }.also { collection = it } != null }
        // last picks the final shown view with this id in traversal order, and throws if none is
        // shown.
        ViewTaps.click(ViewTaps.all(collection!!.view).last { it.id == R.id.icon_image && it.isShown })
        assertEquals("$site/settings/spaces_collections/$collectionId/edit", shownPage(activity, last))

        // The settings' privacy policy row.
        last = current()
        val root = PersonalSettingsTest.openSettings(activity)
        ViewTaps.click(root.view, activity.getString(R.string.privacy_policy))
        assertEquals("$site/privacy", shownPage(activity, last))
    }
}
