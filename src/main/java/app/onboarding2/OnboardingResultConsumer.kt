/*
 * One serializable consumer handles four unrelated onboarding and comment results, choosing the
 * branch by the type code and reading its two untyped extras as that branch's context objects.
 * Branch 0 stores restored profile question answers into the shared onboarding request and the
 * membership status. Branch 1 reacts to a failed bundle purchase. The other branches merge a
 * fetched comment page into a post detail. Every branch casts its inputs, so the constructor
 * arguments must match the type code. Branches 0, 2 and the fallback finish by running onDone.
 */
package app.onboarding2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.ui.fragments.ActionCallbackDispatcher
import com.syrino.android.ui.fragments.MBFragment
import errors.ComponentGetErrorHandler
import java.io.Serializable
import timber.log.Timber

/**
 * [type] 0 handles profile question answers, 1 a buy bundle error, 2 fetched child comments,
 * anything else fetched root comments.
 */
class OnboardingResultConsumer(
    private val type: Int,
    private val onDone: MNAction,
    private val extra1: Any?,
    private val extra2: Any?,
) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(t: Any?)
    {
        when (type)
        {
            0 ->
            {
                val bundle = extra1 as InternalMembershipStatusData
                val statusData = extra2 as InternalMembershipStatus
                val response = t as RequestAccessAnswerListData

                // Update the Model with the Answers, then continue
                InternalOnboarding.requestAccess.setQuestions(bundle.bundle.profileQuestions)
                // Questions are set first, then the answers are restored over them, and the status
                // gets the bundle only after both, so the model is fully updated before onDone
                // continues the flow.
                InternalOnboarding.requestAccess.restoreAnswers(response.answers)
                statusData.membershipData = bundle
                onDone.run()
            }

            1 ->
            {
                val fragment = extra1 as MBFragment
                val fragmentModel = extra2 as InternalNonpaidPlanBuyFragmentModel
                val commandError = t as CommandError
                // In this branch onDone is never run directly; it is passed on as the error
                // callback to both failure paths.
                val errorCallback = onDone

                // 410 Gone
                if (commandError.status == 410)
                {
                    // A 410 means the plan is gone, so the current network is fetched again. Its
                    // result goes to the fragment model, and the original error is kept for the
                    // error handler. Any other status goes straight to the model's buy-bundle
                    // error handling.
                    Timber.w("Selected Plan is no longer valid. Redirecting Onboarding...")
                    NetworkPresenter.getNetwork(
                        fragment,
                        Network.current().id,
                        false,
                        ActionCallbackDispatcher(fragmentModel, 25),
                        ComponentGetErrorHandler(fragmentModel, commandError, fragment, errorCallback, 16)
                    )
                }
                else
                {
                    Timber.w("Buy Bundle Failed with Error: %s", commandError.message)
                    fragmentModel.handleBuyBundleError(commandError, fragment, errorCallback)
                }

            }

            2 ->
            {
                val postDetail = extra1 as PostDetail
                val comment = extra2 as CommentData
                val response = t as ListData<CommentData>

                Timber.d("Fetched ${response.size()} child comments")

                // The fetched page replaces the children stored under the comment's replyToId, not
                // under the comment's own id.
                postDetail.replaceChildren(comment.replyToId, response)
                MNCallback.safeInvoke(onDone)
            }

            else ->
            {
                val post = extra1 as PostDetail
                // In this fallback branch, used for any type other than 0, 1 and 2, extra2 is a
                // PaginationDirection rather than a comment.
                val viewDirection = extra2 as PaginationDirection
                val response = t as ListData<CommentData>

                Timber.d("Fetched ${response.size()} root comments")

                post.insertRootPage(response, viewDirection)
                MNCallback.safeInvoke(onDone)
            }
        }
    }
}
