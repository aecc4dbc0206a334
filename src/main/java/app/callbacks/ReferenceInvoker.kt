@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.callbacks

import android.graphics.Picture

import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.text.input.ImeAction
import androidx.paging.PagingSource

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.emailverification.models.EmailUpdateViewModel
import com.syrino.android.features.emailverification.models.EmailVerificationViewModel
import com.syrino.android.features.onboarding.external.screens.searchnetwork.viewmodels.ExternalNetworkSearchFragmentModel
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel

import kotlinx.coroutines.CompletionHandler

import org.walletconnect.Session
import org.walletconnect.impls.WCSession

import androidx.compose.ui.viewinterop.FocusGroupPropertiesNode
import drawing.PictureDrawScope
import capture.PictureRecorderNode
import androidx.activity.compose.ReportDrawnComposition

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Invokes the bound member selected by [index] on [receiver] with the single argument passed in.
 * Suspending members receive the argument as their continuation.
 */
class ReferenceInvoker(val index: Int, val receiver: Any) : Function1<Any?, Any?> {
    /**
     * Every cast below is unchecked. An index paired with the wrong receiver or argument type
     * fails with ClassCastException at the call.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (index) {
            // Indices 0 and 1 run the same suspend member. The result is either its value or
            // COROUTINE_SUSPENDED when it suspends.
            0, 1 -> ((receiver as ProfileEditFragmentModel)::fetchAboutMeQuestions)
                .startCoroutineUninterceptedOrReturn(p1 as Continuation<Any?>)
            2 -> (receiver as ProfileEditFragmentModel).onCustomFieldEditClicked(p1 as CustomField)
            3 -> (receiver as ProfileEditFragmentModel).onCustomFieldClearClicked(p1 as CustomField)
            4 -> ((receiver as ProfileEditFragmentModel)::onScrolledToTarget)
                .startCoroutineUninterceptedOrReturn(p1 as Continuation<Any?>)
            5 -> (receiver as ProfileFragmentModel).onEditProfileClicked(p1 as ProfileEditScrollTarget)
            6 -> (receiver as TextFieldKeyInput).process(p1 as KeyEvent)
            7 -> (receiver as TextFieldDecoratorModifierNode).onImeActionPerformed(p1 as ImeAction)
            8 -> (receiver as EmailVerificationViewModel).handleCodeChange(p1 as String)
            9 -> (receiver as EmailUpdateViewModel).onEmailChange(p1 as String)
            10 -> (receiver as PullRefreshState).onPull((p1 as Number).toFloat())
            // The focus group node's own enter and exit handlers, bound as function references.
            11 -> (receiver as FocusGroupPropertiesNode).onEnter(p1 as FocusDirection)
            12 -> (receiver as FocusGroupPropertiesNode).onExit(p1 as FocusDirection)
            13 -> (receiver as AndroidComposeView).registerOnEndApplyChangesListener(p1 as () -> Unit)
            14 -> (receiver as AndroidComposeView).onMoveFocusInChildren(p1 as FocusDirection)
            15 -> (receiver as MainContainerFragment).handlePostInitialDestinationFlows(p1 as DeepLinkResult)
            16 -> (receiver as ExternalNetworkSearchFragmentModel).onNetworkSelected(p1 as Network)
            17 -> (receiver as SettingsPrivateResponsesFragmentModel).onCustomFieldEdit(p1 as CustomField)
            // The report-drawn composition's check of its predicate, bound as a function
            // reference: once the predicate holds, the composition stops observing and removes its
            // reporter.
            18 -> (receiver as ReportDrawnComposition).observeReporter(p1 as () -> Boolean)
            // The paging source factory's create (library-internal SuspendingPagingSourceFactory,
            // which runs the same factory on its dispatcher) through the factory's public
            // () -> PagingSource face; the source comes back at once, never COROUTINE_SUSPENDED.
            19 -> (receiver as () -> PagingSource<*, *>).invoke()
            20 -> (receiver as CompletionHandler).invoke(p1 as Throwable?)
            21 -> (receiver as WCSession).handleStatus(p1 as Session.Transport.Status)
            22 -> (receiver as WCSession).handleMessage(p1 as Session.Transport.Message)
            else -> {
                // Any index outside 0 to 22 lands here and is treated as a picture-recording draw.
                val scope = p1 as CacheDrawScope
                val node = receiver as PictureRecorderNode
                val picture = Picture()
                // The node keeps the same Picture that the draw scope records into.
                node.picture = picture
                // The size is truncated to whole pixels; for example, a width of 100.7 becomes
                // 100.
                val width = scope.size.width.toInt()
                val height = scope.size.height.toInt()
                scope.onDrawWithContent(PictureDrawScope(width, height, 2, picture))
            }
        }
}
