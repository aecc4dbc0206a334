package callbacks

import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCaseImpl
import com.syrino.android.features.search.viewmodel.SearchFragmentModel

/**
 * View model factory producer that captures nothing, chosen by [kind]: 28 builds the search
 * screen's factory, which reads spaces through Space and loads highlighted hashtags through a new
 * use case.
 */
class DefaultSuccessCallback(@JvmField val kind: Int) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = when (kind) {
        28 -> SearchFragmentModel.Factory(Space, GetHighlightedHashtagsUseCaseImpl(HashtagsServiceImpl()))
        else -> throw IllegalStateException("Unknown kind $kind")
    }
}
