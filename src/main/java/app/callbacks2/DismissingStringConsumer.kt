/*
 * Passes a value from a small dialog to a string callback and then dismisses the dialog, with the
 * kind choosing the behaviour. Kinds 0, 3 and any other pass the string straight through. Kind 2
 * skips blank text. Kind 1 fills a lazy list with canned background rows instead.
 */
package app.callbacks2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.profile.screens.CannedBackgroundItem
import com.syrino.android.features.profile.screens.cannedBackgrounds
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

class DismissingStringConsumer(val kind: Int, val scope: SmallDialogScope, val callback: (String) -> Unit): (Any) -> Unit{
  override fun invoke(value: Any) {
    when (kind) {
      0 -> {
        callback.invoke(value as String)
        scope.dismiss()
      }
      1 -> {
        val lazyScope = value as LazyListScope
        // One row item for every second canned background index
        for (i in cannedBackgrounds.indices step 2) {
          // Keys are the even start indices, so six backgrounds give keys 0, 2 and 4, and five
          // also give 0, 2 and 4.
          lazyScope.item(key = i.toString(), content = composableLambdaInstance(-2043075955, true, CannedBackgroundItem(i, scope, callback)) as @Composable LazyItemScope.() -> Unit)
        }
      }
      2 -> {
        val text = value as String
        // Blank text neither reaches the callback nor closes the dialog, so the user can try
        // again.
        if (text.isNotBlankOrNull()) {
          callback.invoke(text)
          scope.dismiss()
        }
      }
      3 -> {
        callback.invoke(value as String)
        scope.dismiss()
      }
      else -> {
        callback.invoke(value as String)
        scope.dismiss()
      }
    }
  }
}
