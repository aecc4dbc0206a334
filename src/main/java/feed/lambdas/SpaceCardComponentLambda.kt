package feed.lambdas

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.features.feed.shared.`ComposableSingletons$FeedBinderKt`
import com.syrino.android.features.midetec.fragments.`ComposableSingletons$SolmeBexCollectionFragmentKt`

class SpaceCardComponentLambda(
  private val space: SolmeBex,
  private val index: Int
) : @Composable (Unit) -> Unit {

  @Composable
  override fun invoke(it: Unit) {
    // Index 0 and 1 use the feed binder content; 2 and every other value, negatives included, use
    // the collection fragment content.
    when (index) {
      0 -> MNSpaceScope(space, content = `ComposableSingletons$FeedBinderKt`.`lambda-1`)
      1 -> MNSpaceScope(space, content = `ComposableSingletons$FeedBinderKt`.`lambda-2`)
      2 -> MNSpaceScope(space,content = `ComposableSingletons$SolmeBexCollectionFragmentKt`.`lambda-1`)
      else -> MNSpaceScope(space,content = `ComposableSingletons$SolmeBexCollectionFragmentKt`.`lambda-2`)
    }
  }
}
