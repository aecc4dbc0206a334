package actions

import android.view.View
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy

/**
 * Click on a discovery card's "more" slot, chosen by [index]. Index 2 is the create-network card:
 * the network creation onboarding starts.
 */
class IndexedClickListener(private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            2 -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.CREATE_NETWORK)
            else -> throw IllegalStateException("Unknown index $index")
        }
    }
}
