/*
 * Holds eight composable lambdas as single shared instances, so the table-of-contents screen
 * reuses them rather than building new ones on each composition. Each is made once by
 * composableLambdaInstance, untracked, from an object in package ya under its own fixed integer
 * key.
 */
package com.syrino.android.features.course.compose.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import ya.TocComposableLambdaEight
import ya.TocComposableLambdaFive
import ya.TocComposableLambdaFour
import ya.TocComposableLambdaSeven
import ya.TocComposableLambdaSix
import ya.TocGridItemLambdaOne
import ya.TocGridItemLambdaThree
import ya.TocGridItemLambdaTwo

/**
 * The casts turn each returned composable lambda into a plain function type, and this suppression
 * silences the unchecked-cast warnings they raise.
 */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$TableOfContentsScreenKt` {
    /**
     * The first three take a LazyGridItemScope, so they can serve as lazy grid item content; the
     * other five take only a Composer and an Int.
     */
    internal var lambda_1 = composableLambdaInstance(458467593, false, TocGridItemLambdaOne) as Function3<LazyGridItemScope, Composer, Int, Unit>
    internal var lambda_2 = composableLambdaInstance(-1351854427, false, TocGridItemLambdaTwo) as Function3<LazyGridItemScope, Composer, Int, Unit>
    internal var lambda_3 = composableLambdaInstance(-21567474, false, TocGridItemLambdaThree) as Function3<LazyGridItemScope, Composer, Int, Unit>
    internal var lambda_4 = composableLambdaInstance(-891425101, false, TocComposableLambdaFour) as Function2<Composer, Int, Unit>
    internal var lambda_5 = composableLambdaInstance(1374513794, false, TocComposableLambdaFive) as Function2<Composer, Int, Unit>
    internal var lambda_6 = composableLambdaInstance(1537778371, false, TocComposableLambdaSix) as Function2<Composer, Int, Unit>
    internal var lambda_7 = composableLambdaInstance(845590017, false, TocComposableLambdaSeven) as Function2<Composer, Int, Unit>
    internal var lambda_8 = composableLambdaInstance(1934805069, false, TocComposableLambdaEight) as Function2<Composer, Int, Unit>
}
