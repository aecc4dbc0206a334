/*
 * Wraps a fixed set of profile screen actions and view model factory constructions behind one
 * zero-argument function, choosing the branch by the caseIndex given at construction. Action
 * branches navigate back, show dialogs and fragments, or request the camera permission, and then
 * return Unit. Factory branches return a new factory or loader, and the remaining branches return
 * the current user, the current network or the number 2. Indexes 8 to 10 and 16, and any index
 * outside 0 to 20, do nothing and return Unit. Because the result type depends on the index, it is
 * returned as Any?.
 */
package com.syrino.android.features.profile.screens

import permissions.CameraPermissionCallback
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.peopleexplorer.services.MembersServiceImpl
import com.syrino.android.features.profile.models.LocationLoader
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import com.syrino.android.features.profile.service.LocationServiceImpl
import com.syrino.android.features.profile.usecases.GetLocationsUseCaseImpl
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import timber.log.Timber

/**
 * Zero-argument profile screen actions and view model factories, selected by [caseIndex].
 */
class ProfileScreenActions(private val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? {
        // The index is fixed when the object is built, so one instance always runs the same
        // branch; for example, ProfileScreenActions(7).invoke() returns a new
        // ProfileFragmentModel.Factory on each call.
        return when (caseIndex) {
            0 -> {
                FragmentNavigator.handleBackPressed()
                Unit
            }
            // A new factory and its service chain are built on every call; nothing is cached here.
            1 -> ProfileEditFragmentModel.Factory(GetAboutMeQuestionsImpl(AboutMeServiceImpl()))
            2 -> {
                FragmentNavigator.handleBackPressed()
                Unit
            }
            3 -> {
                Timber.d("Launching SSO Profile Editor...")
                SSOProfileDialog.create(true).show()
                Unit
            }
            4 -> {
                Timber.d("Launching SSO Profile Editor...")
                SSOProfileDialog.create(true).show()
                Unit
            }
            5 -> {
                Timber.d("Launching Avatar Photo Editor...")
                // Only a network that is both SSO and has its avatar locked opens the SSO profile
                // editor instead of the camera path; Network.current() is read twice, once for
                // each flag.
                if (Network.current().isSSO && Network.current().isSSOAvatarLocked) {
                    Timber.d("Launching SSO Profile Editor...")
                    SSOProfileDialog.create(true).show()
                } else {
                    // Any other network goes through the camera permission request, and the result
                    // is handled by CameraPermissionCallback.
                    DevicePermissionHandler.handlePermission(
                        CameraPermissionCallback(0),
                        DevicePermissionHandler.Permission.CAMERA
                    )
                }
                Unit
            }
            6 -> {
                PersonalLinksEditFragment.create().show()
                Unit
            }
            7 -> ProfileFragmentModel.Factory(MembersServiceImpl())
            8 -> Unit
            9 -> Unit
            10 -> Unit
            11 -> LocationLoader(100, GetLocationsUseCaseImpl(LocationServiceImpl()))
            12 -> {
                MemberFeedFragment.create().show()
                Unit
            }
            13 -> {
                SavedPostsFragment.create().show()
                Unit
            }
            14 -> {
                WebUiNavigator.inNetwork().settings().show()
                Unit
            }
            15 -> YourProfileFragmentModel.Factory()
            16 -> Unit
            17 -> {
                FullScreenContainerDialog.dismissIfShowing()
                Unit
            }
            // These branches return the current user and network as they are at call time, not at
            // construction.
            18 -> User.current()
            19 -> Network.current()
            20 -> 2
            else -> Unit
        }
    }

    /**
     * Shows the same personal links editor as index 6, but can be called statically without
     * building an instance.
     */
    companion object {
        /** Opens the editor of the current member's personal links, where a link can be added. */
        @JvmStatic
        fun addPersonalLink() {
            PersonalLinksEditFragment.create().show()
        }
    }
}
