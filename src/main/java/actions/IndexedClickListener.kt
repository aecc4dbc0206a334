package actions

import android.view.View
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding

/**
 * Click on a discovery card's "more" slot, chosen by [index]. Index 2 is the create-network card:
 * the navigator begins network creation (which a single-tenant build refuses).
 */
class IndexedClickListener(private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            2 -> ExternalOnboarding.navigator.beginNetworkCreate()
            else -> throw IllegalStateException("Unknown index $index")
        }
    }
}
