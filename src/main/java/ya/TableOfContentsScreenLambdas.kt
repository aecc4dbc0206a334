/*
 * Each object implements a Kotlin function type itself, so one shared instance can be handed to
 * Compose wherever it takes a grid item or a plain content lambda of that shape. Every invoke
 * passes its body to runComposable with the Composer it was given. None of the three grid items
 * reads its LazyGridItemScope. The five previews each build one TableOfContentsScreenModel and
 * wrap the screen in MNTheme. The grid items set no theme of their own and take whatever theme
 * surrounds the grid they sit in.
 */
package ya

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.util.runComposable
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.models.CourseNoContentModel
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel
import com.syrino.android.features.course.compose.screens.TableOfContentsScreen
import com.syrino.android.features.course.compose.screens.createSampleItems
import com.syrino.android.features.course.compose.screens.sampleCourseProgressModel
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer200
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer400
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent
import com.syrino.android.ui.compose.components.spinner.SpinnerSize

// The table of contents' fixed composable lambdas (its ComposableSingletons): three grid items
// that take no data, and five previews of the screen built from its sample items.

/** Grid item: the gap above the first row. */
object TocGridItemLambdaOne : Function3<LazyGridItemScope, Composer, Int, Unit> {
    /**
     * The scope parameter is what a LazyGridScope item lambda receives; this spacer, like the
     * other grid items, draws the same thing whatever the scope or the Int.
     */
    override fun invoke(scope: LazyGridItemScope, composer: Composer, changed: Int) {
        composer.runComposable { VerticalSpacer200() }
    }
}

/** Grid item: the gap below the last row. */
object TocGridItemLambdaTwo : Function3<LazyGridItemScope, Composer, Int, Unit> {
    /**
     * This is the same shape as the first grid item, with a taller spacer for the end of the list
     * than the 200 spacer at its start.
     */
    override fun invoke(scope: LazyGridItemScope, composer: Composer, changed: Int) {
        composer.runComposable { VerticalSpacer400() }
    }
}

/** Grid item: the spinner shown while more rows load. */
object TocGridItemLambdaThree : Function3<LazyGridItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyGridItemScope, composer: Composer, changed: Int) {
        composer.runComposable {
            // The Box fills the row's width and centres its one child, so the 24-size spinner sits
            // in the middle of the full grid row, with spacing200 of padding on every side.
            Box(Modifier.fillMaxWidth().padding(MNTheme.spaces.spacing200), contentAlignment = Alignment.Center) {
                SpinnerComponent(SpinnerSize.SIZE_24)
            }
        }
    }
}

/** Preview: the list with thumbnails under the course progress. */
object TocComposableLambdaFour : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        composer.runComposable {
            // The preview sets MNTheme itself, so MNTheme values such as spaces resolve inside the
            // screen as they would under the app's own theme.
            MNTheme {
                // Only the section with id 2, if the sample items hold one, starts expanded; the
                // other sections show collapsed under the progress header.
                TableOfContentsScreen(
                    TableOfContentsScreenModel(
                        courseProgressModel = sampleCourseProgressModel(),
                        allItems = createSampleItems(showPreview = true),
                        expandedSectionIds = setOf(2L),
                    )
                )
            }
        }
    }
}

/** Preview: the list without thumbnails or course progress. */
object TocComposableLambdaFive : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        composer.runComposable {
            MNTheme {
                // Only allItems is set, so every other model field keeps its default, and the
                // sample items are built without their preview thumbnails.
                TableOfContentsScreen(TableOfContentsScreenModel(allItems = createSampleItems(showPreview = false)))
            }
        }
    }
}

/** Preview: every section expanded. */
object TocComposableLambdaSix : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        composer.runComposable {
            MNTheme {
                // The list is built once, so the ids put into expandedSectionIds come from the
                // very items the screen shows. Every item's id goes into the set, so each section
                // among them counts as expanded.
                val items = createSampleItems(showPreview = false)
                TableOfContentsScreen(
                    TableOfContentsScreenModel(allItems = items, expandedSectionIds = items.map { it.id }.toSet())
                )
            }
        }
    }
}

/** Preview: the screen while it loads. */
object TocComposableLambdaSeven : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        composer.runComposable {
            MNTheme {
                // Nothing but isLoading is set: the model carries no items, so only the loading
                // state has anything to show.
                TableOfContentsScreen(TableOfContentsScreenModel(isLoading = true))
            }
        }
    }
}

/** Preview: a course without content. */
object TocComposableLambdaEight : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        composer.runComposable {
            MNTheme {
                // The no-content model takes its title and body as literal strings through
                // MNString.fromString, not from string resources.
                TableOfContentsScreen(
                    TableOfContentsScreenModel(
                        courseNoContentModel = CourseNoContentModel(
                            MNString.fromString("No lessons yet"),
                            MNString.fromString("Lessons show here once they are added."),
                        )
                    )
                )
            }
        }
    }
}
