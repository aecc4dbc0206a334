/*
 * Maps a holder to a lazy sequence of its originating elements.
 */
package kotlinpoet.lambdas

import com.squareup.kotlinpoet.OriginatingElementsHolder

val OriginatingElementsToSequence = { originatingElementsHolder: OriginatingElementsHolder ->
  originatingElementsHolder.originatingElements.asSequence()
}
