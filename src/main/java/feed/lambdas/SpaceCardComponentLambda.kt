package feed.lambdas

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.features.feed.shared.SolmeBexCardComponent

class SpaceCardComponentLambda(
  private val space: SolmeBex,
  private val index: Int
) : @Composable (Unit) -> Unit {

  @Composable
  override fun invoke(it: Unit) {
    // Index 0 and 1 draw the feed binder's card (member, non-member); 2 and every other value,
    // negatives included, the collection fragment's card (member, non-member).
    when (index) {
      0 -> SolmeBexCardComponent(space = space, isMember = true)
      1 -> SolmeBexCardComponent(space = space, isMember = false)
      2 -> SolmeBexCardComponent(space = space, isMember = true)
      else -> SolmeBexCardComponent(space = space, isMember = false)
    }
  }
}
