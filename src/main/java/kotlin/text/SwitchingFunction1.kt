/*
 * Packs many one-argument lambdas into one class: the constructor fixes _id, and each invoke call
 * casts p1 to the type its branch expects and returns a string, a flag, Unit or a property.
 * Character branches test single delimiters or digits, semantics branches set UI test tags, one
 * branch draws a split square, and branch 20 writes the email-sharing choice to the current user
 * and commits it. Any other value of _id falls to the last branch.
 */
package kotlin.text

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import app.suggestions.ButtonState
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.StaticColors
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.webui.JSToastData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.global.data.SelectableFeature
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryItemModel
import com.syrino.android.ui.compose.components.galtetro.DefaultPageContent
import app.dispatch8.MultiActionThunk

// One class for several small lambdas; _id picks which one runs.
class SwitchingFunction1(val _id: Int) : Function1<Any?, Any> {
    /**
     * An argument of the wrong type throws ClassCastException, so each caller must pass the type
     * its id expects.
     */
    override fun invoke(p1: Any?): Any {
        return when (_id) {
            // Ids 0 and 1 behave the same.
            0 -> (p1 as CharSequence).toString()
            1 -> (p1 as CharSequence).toString()
            2 -> (p1 as LocationData).location
            // Ids 3 to 6 each add one item with GalteTroComponent's page slot content (the
            // spinner shown while a page loads).
            3 -> (p1 as LazyListScope).item { DefaultPageContent() }
            4 -> (p1 as LazyListScope).item { DefaultPageContent() }
            5 -> (p1 as LazyListScope).item { DefaultPageContent() }
            6 -> (p1 as LazyListScope).item { DefaultPageContent() }
            // Branches that only cast check the argument's type and do nothing else.
            7 -> {
                p1 as SelectableFeature
                Unit
            }
            8 -> {
                p1 as Tag
                Unit
            }
            9 -> {
                p1 as Tag
                Unit
            }
            // The double negation reduces to p1 == '-'.
            10 -> !((p1 as Char) != '-')
            11 -> !((p1 as Char) != '-')
            // Accepts T in either case.
            12 -> (p1 as Char).let { it == 'T' || it == 't' }
            13 -> (p1 as Char) == ':'
            14 -> (p1 as Char) == ':'
            // ':' comes right after '9', so this accepts exactly '0' to '9'.
            15 -> (p1 as Char).let { '0' <= it && it < ':' }
            16 -> (p1 as DrawScope).run {
                // Upper-left triangle in black, lower-right triangle in white.
                val blackTriangle = Path()
                // A new Path starts at the origin, so this triangle has corners (0,0), (width,0)
                // and (0,height).
                blackTriangle.lineTo(size.width, 0f)
                blackTriangle.lineTo(0f, size.height)
                blackTriangle.lineTo(0f, 0f)
                drawPath(path = blackTriangle, color = StaticColors.black)
                val whiteTriangle = Path()
                // moveTo is required here, or the second triangle would also begin at the origin.
                whiteTriangle.moveTo(size.width, 0f)
                whiteTriangle.lineTo(size.width, size.height)
                whiteTriangle.lineTo(0f, size.height)
                whiteTriangle.lineTo(size.width, 0f)
                drawPath(path = whiteTriangle, color = StaticColors.white)
            }
            17 -> {
                p1 as Boolean
                Unit
            }
            18 -> {
                p1 as Boolean
                Unit
            }
            19 -> {
                p1 as User
                // Returns true for every User.
                true
            }
            20 -> {
                // Both paths change the current user first and then commit through the same
                // handler, so the change is saved only after it has been set.
                if (p1 as Boolean) {
                    val user = User.current()
                    user.allowShareEmailWithDelphi()
                    user.commitChanges(FragmentNavigator.subscriptionHandler)
                } else {
                    val user = User.current()
                    user.denyShareEmailWithDelphi()
                    user.commitChanges(FragmentNavigator.subscriptionHandler)
                }
                Unit
            }
            // Reads the saved choice back from the passed user, not from User.current().
            21 -> (p1 as User).allowedShareEmailWithDelphi
            22 -> {
                // 28 here picks a branch of MultiActionThunk, whose ids are separate from this
                // class's ids.
                AppUtil.runOnUiThread(MultiActionThunk(p1 as JSToastData, 28))
                // The thunk is posted to the UI thread instead of running here.
                Unit
            }
            // Ids 23 to 26 set tags that let UI tests find each attachment type; the assignment
            // returns Unit.
            23 -> {
                (p1 as SemanticsPropertyReceiver).testTag = "Embedded Link Attachment"
                Unit
            }
            24 -> {
                (p1 as SemanticsPropertyReceiver).testTag = "Media Attachment"
                Unit
            }
            25 -> {
                (p1 as SemanticsPropertyReceiver).testTag = "Image Attachment"
                Unit
            }
            26 -> {
                (p1 as SemanticsPropertyReceiver).testTag = "File Attachment"
                Unit
            }
            27 -> {
                p1 as AssetData
                Unit
            }
            28 -> {
                p1 as MultiImageGalleryItemModel
                Unit
            }
            else -> {
                // Catches every unlisted id, negatives included, so those ids all require a
                // ButtonState.
                p1 as ButtonState
                Unit
            }
        }
    }
}
