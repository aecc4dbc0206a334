/*
 * Handles the result of a custom-fields page load for the profile edit screen. When page 2 loads
 * successfully, it ends a pending scroll-target load in the fragment model and then detaches the
 * page load listener. Other pages, NoOp results and errors change nothing.
 */
package app.callbacks

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel

internal suspend fun AboutMeSaveCoroutine(
    result: PageLoadResult,
    pageableModel: CustomFieldsPageableModel,
    fragmentModel: ProfileEditFragmentModel
) {
    // Any page other than 2 returns at once, before the result is examined.
    if (pageableModel.page != 2) return

    when (result) {
        is PageLoadResult.Success -> {
            when (val scrollTargetState = fragmentModel.customFieldScrollTargetState) {
                null -> { }
                is CustomFieldScrollTargetState.LOADING -> {
                    // Only a LOADING scroll state is moved on; a null, HIGHLIGHTED or IDLE state
                    // is left unchanged.
                    scrollTargetState.onLoaded()
                }
                is CustomFieldScrollTargetState.HIGHLIGHTED -> { }
                is CustomFieldScrollTargetState.IDLE -> { }
            }

            // The listener is cleared after every successful load of page 2, whatever the scroll
            // state was.
            pageableModel.nextPageLoadStrategy.onPageLoadListener = null
        }
        PageLoadResult.NoOp -> { }
        is PageLoadResult.Error -> { }
    }
}
