package com.syrino.android.features.about.screens

import android.webkit.WebView
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.screens.FeedSeed
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The network's About (the drawer's network details): its description's "See more" opens the whole description. */
@RunWith(RobolectricTestRunner::class)
class AboutDescriptionTest {

    @Test
    fun seeMoreOpensTheWholeDescription() {
        val host = "host@about-description.example.org"
        val networkId = StandInServer.seedNetwork("Rose Growers", host)
        val description = "<p>We grow old roses.</p><p>${"Cuttings, grafts and hips. ".repeat(40)}</p>"
        StandInServer.setNetworkSettings(networkId, host, """{"description":"$description"}""")
        val activity = PeopleSeed.startSignedIn(networkId, host)

        // What the drawer's network details side effect shows.
        FragmentNavigator.showFragment(AboutNetworkFragment.create(false, false))
        var about: AboutNetworkFragment? = null
        FeedSeed.runUntil { about = FeedSeed.find(activity, AboutNetworkFragment::class.java); about?.isResumed == true }
        // The button shows once the description's page has loaded: Robolectric's web view runs no page, so its script's
        // "window loaded" and the web view's "page finished" are reported as a device reports them.
        ViewTaps.all(about!!.view).filterIsInstance<WebView>().forEach { web ->
            shadowOf(web).getJavascriptInterface("Android").let { it.javaClass.getMethod("onWindowLoaded").invoke(it) }
            shadowOf(web).webViewClient.onPageFinished(web, null)
        }
        FeedSeed.runUntil { ViewTaps.tapText(about!!.view, "See more") }
        var breakout: HtmlBreakoutFragment? = null
        FeedSeed.runUntil { breakout = FeedSeed.find(activity, HtmlBreakoutFragment::class.java); breakout?.isResumed == true }

        val shown = breakout!!.requireArguments()
        assertEquals("Rose Growers", shown.getSerializable(HtmlBreakoutFragment.ARGUMENT_TITLE))
        assertEquals("Description", shown.getSerializable(HtmlBreakoutFragment.ARGUMENT_CARD_TITLE))
        assertEquals(description, shown.getSerializable(HtmlBreakoutFragment.ARGUMENT_HTML))
    }
}
