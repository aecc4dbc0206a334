/*
 * Invoked like a function, this composable object renders the promo card with the passed scope as
 * its receiver.
 */
package feed.lambdas

import androidx.compose.runtime.Composable
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.features.content.shared.PromoCardComponent

object FeedBinderLambda1 {

  @Composable
  operator fun invoke(scope: MNSpaceScope) {
    scope.PromoCardComponent()
  }
}
