package com.syrino.android.features.profile.screens

import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.models.UserState

/** The way the profile-edit tests open the editor: the profile tab, then a tap on one's own header. */
object ProfileEditSteps {

    /** The profile tab once it shows [name]'s own profile. */
    fun profileTab(activity: MainActivity, name: String): YourProfileFragment {
        val main = FragmentNavigator.getMainFragment()!!
        main.switchToProfileTab()
        var profile: YourProfileFragment? = null
        AppLaunch.runUntil {
            profile = PeopleSeed.find(activity, YourProfileFragment::class.java) { it.isResumed }
            main.viewModel.profileTab.isSelected && name in ComposeNodes.texts(profile?.view)
        }
        return profile!!
    }

    /** Taps [name]'s header on [profile]; answers the editor once its form shows. */
    fun openEditor(activity: MainActivity, profile: YourProfileFragment, name: String): ProfileEditFragment {
        ComposeNodes.click(profile.view, name)
        var editor: ProfileEditFragment? = null
        AppLaunch.runUntil {
            editor = PeopleSeed.find(activity, ProfileEditFragment::class.java)
            editor?.viewModel?.userState is UserState.Success && "Save" in ComposeNodes.texts(editor?.view)
        }
        return editor!!
    }
}
