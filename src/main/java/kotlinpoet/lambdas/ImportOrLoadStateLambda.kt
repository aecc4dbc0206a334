@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinpoet.lambdas

import androidx.paging.AccessorState
import androidx.paging.LoadState
import androidx.paging.LoadStates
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
      val accessorState = o as androidx.paging.a_2
      val refresh = accessorState.b(LoadType.REFRESH)
      val prepend = accessorState.b(LoadType.APPEND)
      val append = accessorState.b(LoadType.PREPEND)
      val loadStates = LoadStates(
        refresh = refresh,
        prepend = append,
        append = prepend,
      )

      val refreshFailed = loadStates.refresh is LoadState.Error
      // Every stored error slot is cleared before deciding which load types to record.
      val errors = accessorState.b
      for (i in errors.indices) {
        errors[i] = null
      }

      if (refreshFailed) {
        aliasedClassNames.add(LoadType.REFRESH)
        accessorState.d(LoadType.REFRESH, AccessorState.BlockState.UNBLOCKED)
      }
      if (loadStates.append is LoadState.Error) {
        // When refresh failed, only REFRESH is added to the list, but append is still passed to a
        // below.
        if (!refreshFailed) {
          aliasedClassNames.add(LoadType.APPEND)
        }
        accessorState.a(LoadType.APPEND)
      }
      if (loadStates.prepend is LoadState.Error) {
        // Same rule as append: record only if refresh did not fail.
        if (!refreshFailed) {
          aliasedClassNames.add(LoadType.PREPEND)
        }
        accessorState.a(LoadType.PREPEND)
      }
      Unit
    })
  }
}
