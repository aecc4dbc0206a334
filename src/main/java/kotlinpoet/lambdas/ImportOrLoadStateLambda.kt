@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinpoet.lambdas

import androidx.paging.AccessorState
import androidx.paging.LoadState
import androidx.paging.LoadType

// Kind 0 checks whether an import's package is in the list; any other kind clears failed
// load states and records the load types that have to be started again.
fun ImportOrLoadStateLambda(kind: Int, aliasedClassNames: ArrayList<Any>): Function1<Any, Any> {
  return when (kind) {
    0 -> ({ o: Any ->
      val importName = o as String
      // Drops the last dotted segment, so "a.b.C" becomes "a.b". A name without a dot is kept
      // whole.
      val modifiedReference = importName.substringBeforeLast(".")
      aliasedClassNames.contains(modifiedReference)
    })
    else -> ({ o: Any ->
      val accessorState = o as AccessorState<*, *>
      val loadStates = accessorState.computeLoadStates()

      val refreshFailed = loadStates.refresh is LoadState.Error
      // Every stored error slot is cleared before deciding which load types to record.
      accessorState.clearErrors()

      if (refreshFailed) {
        aliasedClassNames.add(LoadType.REFRESH)
        accessorState.setBlockState(LoadType.REFRESH, AccessorState.BlockState.UNBLOCKED)
      }
      if (loadStates.append is LoadState.Error) {
        // When refresh failed, only REFRESH is added to the list, but the pending append request
        // is still cleared below.
        if (!refreshFailed) {
          aliasedClassNames.add(LoadType.APPEND)
        }
        accessorState.clearPendingRequest(LoadType.APPEND)
      }
      if (loadStates.prepend is LoadState.Error) {
        // Same rule as append: record only if refresh did not fail.
        if (!refreshFailed) {
          aliasedClassNames.add(LoadType.PREPEND)
        }
        accessorState.clearPendingRequest(LoadType.PREPEND)
      }
      Unit
    })
  }
}
