/*
 * Handles the steps of joining a space from its about screen, with kind choosing the step. The
 * click branch shows the join-via-owning-space dialog to limited members. For everyone else it
 * shows a dark loading dialog and calls joinSolmeBex, passing a kind 0 instance of this class as
 * the success consumer. That kind 0 instance navigates to the space, and AboutSolmeBexCallback(1)
 * closes the loading dialog once navigation succeeds. Kind 1 is a separate path that fetches the
 * space's promoted bundles into a given consumer.
 */
package app.about.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import app.comments.CommentFetchCallback
import app.feed.handlers.ResultHandler
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable

class AboutSolmeBexConsumer(private val fragment: AboutSolmeBexFragment, private val kind: Int) : MNConsumer<Any?>,
    Serializable {
    override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> {
                // The join result is cast to UserData, so a result of any other type throws
                // ClassCastException before navigation is sent.
                val userData = t as UserData
                // Runs after a successful join and opens this space.
                // AboutSolmeBexCallback(1) closes the loading dialog once the route is handled.
                sendNavigationCommand(
                    NavigateToSpace(
                        fragment.getSpace().id,
                        onSuccess = AboutSolmeBexCallback(1),
                        onError = ResultHandler(4)
                    )
                )
            }
            1 -> {
                val onNetworkResult = t as MNConsumer<Any?>
                // Unlike AboutNetworkConsumer, this takes the network id from Network.current()
                // and passes the space itself through withSpaceIds.
                NetworkPresenter.getBundles(
                    fragment,
                    BundleQueryOptions()
                        .withNetworkId(Network.current().id)
                        .withSpaceIds(longArrayOf(fragment.getSpace().id))
                        .withPromotionSpaceAbout()
                        .withSupportedGateTypes(InternalOnboarding.getSupportedGateTypes()),
                    CommentFetchCallback(23, onNetworkResult),
                    CommentFetchCallback(24, onNetworkResult)
                )
            }
            else -> {
                // Any kind other than 0 and 1 is treated as the join click, and an argument that
                // is not a TextModel throws ClassCastException here.
                val model = t as TextModel
                // Limited members join through the owning space's about page
                if (User.current().isLimitedMember) {
                    // AboutSolmeBexCallback(0) is a no-op, so nothing runs on that callback here.
                    DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                        fragment.getSpace().id,
                        MNString.fromString(fragment.getSpace().name),
                        fragment.getSpace().isAccessGated,
                        fragment.getSpace().isJoinable,
                        true,
                        AboutSolmeBexCallback(0),
                        ResultHandler(2)
                    )
                } else {
                    // The dialog is shown before the request so the spinner covers both the join
                    // and the navigation that follows; the success route closes it through
                    // AboutSolmeBexCallback(1).
                    LoadingDialog.showDark()
                    NetworkPresenter.joinSolmeBex(
                        FragmentNavigator.getSubscriptionHandler(),
                        fragment.getSpace().id,
                        AboutSolmeBexConsumer(fragment, 0),
                        ResultHandler(3)
                    )
                }
            }
        }
    }
}
