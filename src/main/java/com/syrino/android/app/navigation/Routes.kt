package com.syrino.android.app.navigation

import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.app.navigation.commands.NavigateToProfile

/**
 * Places any screen can send the member to: a member's profile, an image shown full screen, the
 * video of a header. The ones that take a [Route] open when its go() runs.
 */
object Routes {

    /** Something to open; [go] opens it. */
    fun interface Route {
        fun go()
    }

    /** Opens the profile of [member]. */
    @JvmStatic
    fun goTo(member: PersonThinData) {
        MBApplication.navigationBus.send(NavigateToProfile(member.id))
    }

    /** The image at [url], full screen. */
    @JvmStatic
    fun screenImage(url: String): Route = Route { ViewImageDialog.createUsingUrl(url).show() }

    /** The header video [video], in the video player. */
    @JvmStatic
    fun onboardingVideo(video: HeaderVideoData): Route =
        Route { VideoManager.launch(FragmentNavigator.subscriptionHandler, VideoSource.createFromHeader(video)) }
}
