package drawerlambdas

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.res.painterResource
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState

/**
 * Icon slot of a drawer collection's header row: an arrow pointing down while the collection is
 * unfolded and right while it is folded. The folding is read from the latest collection held in
 * [state] when the icon draws; [collection] is the one the row was built for.
 */
class SolmeBexIconLambda(
    private val collection: SolmeBexCollectionState,
    private val state: State<SolmeBexCollectionState>,
) : (BoxScope, Composer, Int) -> Unit {

    private val content: @Composable BoxScope.() -> Unit = {
        val expanded = state.value.isExpanded.value
        Icon(
            painter = painterResource(if (expanded) R.drawable.ic_arrow_down else R.drawable.ic_arrow_right),
            contentDescription = null,
            tint = MNTheme.colors.textSecondary,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: BoxScope, composer: Composer, changed: Int) {
        (content as (BoxScope, Composer, Int) -> Unit)(scope, composer, changed)
    }
}
