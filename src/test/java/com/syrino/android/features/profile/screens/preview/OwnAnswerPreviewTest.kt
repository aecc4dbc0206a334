package com.syrino.android.features.profile.screens.preview

import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.screens.YourProfileFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The profile tab shows one's own answers; a tap on one lists the members who gave it too, and one is previewed. */
@RunWith(RobolectricTestRunner::class)
class OwnAnswerPreviewTest {

    @Test
    fun aMemberSharingOnesOwnAnswerIsPreviewedFromTheProfileTab() {
        val activity = ProfilePreviewTest.startWithAnswers("own-preview")

        FragmentNavigator.getMainFragment()!!.switchToProfileTab()
        var own: YourProfileFragment? = null
        AppLaunch.runUntil { own = PeopleSeed.find(activity, YourProfileFragment::class.java) { it.isResumed }; "Autumn" in ComposeNodes.texts(own?.view) }
        ProfilePreviewTest.previewIvyFrom(activity, own!!.view)
    }
}
