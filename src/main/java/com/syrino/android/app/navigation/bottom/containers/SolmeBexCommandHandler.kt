/*
 * Turns each NavigationCommand into a screen change around the main container, choosing by command
 * type in one when. Before every command but a profile, it brings back the main content, first
 * popping the host's manager back to the container's parent fragment when that parent is not
 * added. Web pages go through open and WebUiLauncher. Space features either switch within the
 * current network or launch another space through the container. The pop commands reset the
 * container's stack. Results reach the command's onSuccess and onError, either directly here or
 * through the container and helper calls they are handed to.
 */
package com.syrino.android.app.navigation.bottom.containers

import app.actions4.SpaceManagementNavigator
import app.live.broadcast.ViewInitializer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.SolmeBexNavigationCommand
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.commands.NavigateToCollectionSettings
import com.syrino.android.app.navigation.commands.NavigateToNetworkSettings
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.commands.NavigateToCreateCollection
import com.syrino.android.app.navigation.commands.NavigateToCreateSolmeBex
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToInviteMembers
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexTiny
import com.syrino.android.app.navigation.commands.NavigateToManageCustomLinks
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.data.models.User
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.webui.WebUiLauncher
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.fragments.ActionCallbackDispatcher
import com.syrino.android.ui.screens.PlaceholderFragment

import timber.log.Timber

/**
 * Routes navigation commands to the main container: the spaces and their features show in it,
 * member profiles, settings and the network's management pages open over it.
 */
class SolmeBexCommandHandler(private val container: MainContainerFragment) {
    /**
     * As an operator invoke the handler is called like a function, handler(command), and as a
     * suspend function only from a coroutine or another suspend function.
     */
    suspend operator fun invoke(command: NavigationCommand) {
        // A SolmeBex command that shouldBeHandledByMainTab rejects returns here at once, with
        // neither of its callbacks called.
        if (command is SolmeBexNavigationCommand && !command.shouldBeHandledByMainTab()) return
        // The screen shows in the main content, not behind the network's navigation page nor behind
        // a screen that covers the main fragment (popped back to first). A profile opens over
        // whatever shows, so back returns to it.
        if (command !is NavigateToProfile) {
            // popBackStackImmediate with flag 0 pops every entry above the parent's tag
            // synchronously and keeps the parent's own entry, so the parent is back before
            // showMainContent runs on the next line.
            container.parentFragment?.takeIf { !it.isAdded }?.let { main ->
                main.parentFragmentManager.popBackStackImmediate(FragmentNavigator.getFragmentTag(main), 0)
            }
            // With no mainFragment, nothing is shown here, and the command is still handled below.
            FragmentNavigator.mainFragment?.showMainContent()
        }

        // The five web page commands share open, each naming its page through
        // WebUiNavigator.inNetwork(), with the collection passed where the command carries one.
        when (command) {
            is NavigateToCreateSolmeBex -> open(WebUiNavigator.inNetwork().createSolmeBex(command.collection), command)
            is NavigateToCreateCollection -> open(WebUiNavigator.inNetwork().createSolmeBexCollection(), command)
            is NavigateToManageCustomLinks -> open(WebUiNavigator.inNetwork().manageCustomLinks(), command)
            is NavigateToCollectionSettings -> open(WebUiNavigator.inNetwork().manageCollection(command.collection), command)
            is NavigateToNetworkSettings -> open(WebUiNavigator.inNetwork().settings(), command)
            is NavigateToPersonalSettings -> {
                // Success is reported as soon as show is called; this branch and the invite branch
                // have no error path.
                SettingsRootFragment().show()
                command.onSuccess()
            }
            is NavigateToInviteMembers -> {
                // The invite screen is built for the id of Network.current(), not for an id taken
                // from the command.
                InviteFragment.createForSpace(Network.current().id).show()
                command.onSuccess()
            }
            is NavigateToProfile -> {
                // No id: the current user's own profile.
                FragmentNavigator.showFragment(ProfileFragment.createForUser(command.userId.takeIf { it >= 0 } ?: User.current().id))
                // A negative userId such as -1 falls back to User.current().id, while 0 is kept as
                // given; the profile goes through FragmentNavigator.showFragment rather than this
                // container.
                command.onSuccess()
            }
            is NavigateToChat -> container.launchConversation(
                conversation = command.conversation,
                isInputFocused = command.inputFocused,
                onSuccess = command.onSuccess,
                onError = { command.onError.accept(it) },
            )
            is NavigateToDiscovery -> {
                // A space is active only when its id equals the current network's id: spaceId 42
                // with network 42 stays in place and opens the feature, while 43 launches the
                // other space.
                val isSpaceActive = command.spaceId == Network.current().id
                if (isSpaceActive) {
                    // navigateToFeature gets no onError from the command, so only the launch
                    // branch below passes a failure path.
                    container.navigateToFeature(
                        featureType = OwnableSpaceFeature.DISCOVERY,
                        onSuccess = command.onSuccess,
                    )
                } else {
                    // launchSpace is given DISCOVERY as the target feature; its errors reach the
                    // command's onError through accept, adapting that callback to a lambda.
                    container.launchSpace(
                        spaceId = command.spaceId,
                        targetFeatureType = OwnableSpaceFeature.DISCOVERY,
                        onSuccess = command.onSuccess,
                        onError = { command.onError.accept(it) },
                    )
                }
            }
            is NavigateToEvents -> {
                // Same active-space test as discovery; the command's listType goes along on both
                // paths, so the events list opens in the same mode either way.
                val isSpaceActive = command.spaceId == Network.current().id
                if (isSpaceActive) {
                    container.navigateToFeature(
                        featureType = OwnableSpaceFeature.EVENTS,
                        eventListType = command.listType,
                        onSuccess = command.onSuccess,
                    )
                } else {
                    container.launchSpace(
                        spaceId = command.spaceId,
                        eventListType = command.listType,
                        targetFeatureType = OwnableSpaceFeature.EVENTS,
                        onSuccess = command.onSuccess,
                        onError = { command.onError.accept(it) },
                    )
                }
            }
            is NavigateToFeed -> {
                // The feed's contentType goes along on both paths, to navigateToFeature when the
                // space is active and to launchSpace otherwise.
                val isSpaceActive = command.spaceId == Network.current().id
                if (isSpaceActive) {
                    container.navigateToFeature(
                        featureType = OwnableSpaceFeature.FEED,
                        contentType = command.contentType,
                        onSuccess = command.onSuccess,
                    )
                } else {
                    container.launchSpace(
                        spaceId = command.spaceId,
                        targetFeatureType = OwnableSpaceFeature.FEED,
                        contentType = command.contentType,
                        onSuccess = command.onSuccess,
                        onError = { command.onError.accept(it) },
                    )
                }
            }
            is NavigateToSolmeBexCollection -> container.showSolmeBexCollection(
                collectionId = command.collectionId,
                onSuccess = command.onSuccess,
            )
            is NavigateToMembersDirectory -> {
                // Members directory follows the same pattern, with the command's listType passed
                // on both paths.
                val isSpaceActive = command.spaceId == Network.current().id
                if (isSpaceActive) {
                    container.navigateToFeature(
                        featureType = OwnableSpaceFeature.MEMBER_LIST,
                        memberListType = command.listType,
                        onSuccess = command.onSuccess,
                    )
                } else {
                    container.launchSpace(
                        spaceId = command.spaceId,
                        memberListType = command.listType,
                        targetFeatureType = OwnableSpaceFeature.MEMBER_LIST,
                        onSuccess = command.onSuccess,
                        onError = { command.onError.accept(it) },
                    )
                }
            }
            is NavigateToSpace -> {
                val isSpaceActive = command.spaceId == Network.current().id
                if (isSpaceActive) {
                    // For the active space only the selected feature is passed; comment ids and
                    // the referral and invite tokens are forwarded only when launching another
                    // space.
                    container.navigateToFeature(
                        featureType = command.selectedFeature,
                        onSuccess = command.onSuccess,
                    )
                } else {
                    container.launchSpace(
                        spaceId = command.spaceId,
                        targetFeatureType = command.selectedFeature,
                        spacePageCommentId = command.spacePageCommentId,
                        eventPageCommentId = command.eventPageCommentId,
                        referralToken = command.referralToken,
                        inviteToken = command.inviteToken,
                        onSuccess = command.onSuccess,
                        onError = { command.onError.accept(it) },
                    )
                }
            }
            is NavigateToSolmeBexTiny -> container.navigateToSolmeBexTiny(
                space = command.space,
                onSuccess = command.onSuccess,
                onError = { command.onError.accept(it) },
            )
            is NavigateToTableOfContents -> container.launchSpace(
                spaceId = command.spaceId,
                referralToken = command.referralToken,
                inviteToken = command.inviteToken,
                targetFeatureType = OwnableSpaceFeature.COURSE_CONTENT,
                onSuccess = command.onSuccess,
                onError = { command.onError.accept(it) },
            )
            is NavigateToSpaceManagementSettings -> SolmeBex.getOrFetch(
                container,
                spaceId = command.spaceId,
                onSuccess = SpaceManagementNavigator(command, 0),
                onError = SpaceManagementNavigator(command, 1),
            )
            is PopToGlobalFeed -> {
                // Three outcomes in order: the feed when the network has it enabled, otherwise the
                // network root when the command asks for that fallback, otherwise a generic error.
                when {
                    Network.current().feedFeature.isEnabled -> {
                        // clearStack resets the container's stack to the global feed, and
                        // onSuccess follows right after the request.
                        container.showFragment(
                            fragment = container.globalFeed,
                            skipOnBack = false,
                            clearStack = true,
                            animation = FragmentAnimation.SLIDE_LEFT
                        )
                        command.onSuccess()
                    }
                    command.fallbackToNetworkRoot -> {
                        Timber.d("Can't pop back to Feed, feature is disabled, but we're falling back to the Network Root!")
                        // InitialFragment only pairs the spinner placeholder with skipOnBack true
                        // here; it is not assigned as the container's initialFragment.
                        val initialFragment = ContainerFragment.InitialFragment(
                            fragment = PlaceholderFragment.createWithSpinner(
                                onLoad = { container.showNetworkRoot(command.onSuccess) },
                            ),
                            skipOnBack = true,
                        )

                        // onSuccess is handed to showNetworkRoot inside the placeholder's onLoad,
                        // so this branch does not call it itself.
                        container.showFragment(
                            fragment = initialFragment.fragment,
                            skipOnBack = initialFragment.skipOnBack,
                            clearStack = true,
                            animation = FragmentAnimation.SLIDE_LEFT,
                        )
                    }
                    else -> {
                        Timber.d("Can't pop back to Feed, feature is disabled!")
                        // No container screen change is made in this branch; the command learns of
                        // it only through onError.
                        command.onError.accept(CommandError.genericError())
                    }
                }
            }
            is PopToNetworkRoot -> {
                // Same placeholder route as the PopToGlobalFeed fallback, taken here without
                // checking the feed feature.
                val initialFragment = ContainerFragment.InitialFragment(
                    fragment = PlaceholderFragment.createWithSpinner(
                        onLoad = { container.showNetworkRoot(command.onSuccess) },
                    ),
                    skipOnBack = true,
                )

                // The spinner placeholder replaces the stack with clearStack, and skipOnBack true
                // is passed for it.
                container.showFragment(
                    fragment = initialFragment.fragment,
                    skipOnBack = initialFragment.skipOnBack,
                    clearStack = true,
                    animation = FragmentAnimation.SLIDE_LEFT,
                )
            }
        }
    }

    /**
     * Opens the web [page] for [command]: its onSuccess as the page shows, its error (the error
     * dialog when it has none) when the network gave no link for the page.
     */
    private fun open(page: WebUiLauncher, command: NavigationCommand) {
        // Each call wraps the command in new actions; the failure action always hands a generic
        // CommandError to the dispatcher, whatever made the page fail.
        page.show(MNAction { ViewInitializer(command, 16)() }, MNAction { ActionCallbackDispatcher(command, 6).accept(CommandError.genericError()) })
    }
}
