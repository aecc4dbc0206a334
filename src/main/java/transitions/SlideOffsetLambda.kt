package transitions

import java.io.Serializable

/**
 * Slide offset of an animated content change (kind 1): the full size, so the content slides in
 * from, or out to, one full height below. MultiActionLambda kinds 24 and 25 give the opposite
 * direction.
 */
class SlideOffsetLambda(@JvmField val kind: Int) : (Int) -> Int, Serializable {
    override fun invoke(size: Int): Int = when (kind) {
        1 -> size
        else -> throw IllegalStateException("Unknown kind $kind")
    }
}
