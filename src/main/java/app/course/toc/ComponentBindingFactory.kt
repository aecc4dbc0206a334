/*
 * Maps an integer kind to one of seventeen small factories or callbacks over a single untyped
 * target, so one class can back many lazy initializers and no-argument handlers. Most kinds cast
 * the target to a view component and bind a generated view binding to its root view. The others
 * read a fragment argument with a default, clear the table-of-contents driver's busy flag, wrap a
 * new badge view, or copy a text field's text. The kind and target are fixed at construction, and
 * each invoke call computes its result again, so any caching has to come from the caller.
 * TocItemClickConsumer uses kind 1 as the success callback of its navigation command.
 */
package app.course.toc

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.databinding.ComponentActionBarBinding
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.databinding.ComponentBundleCardBinding
import com.syrino.android.databinding.ComponentProgressBarBinding
import com.syrino.android.databinding.ComponentSpaceLinkAttachmentBinding
import com.syrino.android.databinding.ComponentSpaceLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentTableOfContentItemBinding
import com.syrino.android.databinding.ComponentTagBinding
import com.syrino.android.databinding.ComponentVideoAttachmentBinding
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.course.components.TableOfContentItemComponent
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.peopleexplorer.components.AvatarDetailComponent
import com.syrino.android.features.peopleexplorer.components.PeopleExplorerComposite
import com.syrino.android.features.talrinor.views.dialogs.TalriNorCompleteDialog
import com.syrino.android.features.talrinor.views.fragments.TalriNorCompleteFragment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.compose.components.textfield.TextFieldModel
import com.syrino.android.ui.views.BadgeView

// One class serves several lazy initializers and callbacks; [kind] selects which one runs.
class ComponentBindingFactory<R>(val target: Any, val kind: Int) : () -> R {
    /**
     * The final cast to R is unchecked because R is erased at runtime, so a caller that picks the
     * wrong R gets its ClassCastException where it uses the result, not inside invoke.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): R {
        // Each branch casts target to the type its kind expects, so pairing a kind with the wrong
        // target throws ClassCastException at that branch's cast.
        return when (kind) {
            0 -> {
                val component = target as TableOfContentItemComponent
                // Binds views that already exist under rootView rather than inflating new ones, so
                // the component's view must be created before this runs.
                val it = ComponentTableOfContentItemBinding.bind(component.rootView)
                it
            }
            1 -> {
                val driver = target as TableOfContentsDriver
                // Clears the busy flag that TocItemClickConsumer sets before navigating to the
                // full table of contents, and returns Unit, so R should be Unit for this kind.
                driver.isBusy = false
                Unit
            }
            2 -> {
                val component = target as SpaceLinkAttachmentDefaultComponent
                val it = ComponentSpaceLinkAttachmentBinding.bind(component.rootView)
                it
            }
            3 -> {
                val component = target as SpaceLinkAttachmentSmallComponent
                val it = ComponentSpaceLinkSmallAttachmentBinding.bind(component.rootView)
                it
            }
            4 -> {
                val component = target as BundleCardComponent
                val it = ComponentBundleCardBinding.bind(component.rootView)
                it
            }
            5 -> {
                val dialog = target as TalriNorCompleteDialog
                // Reads the "dismiss" action from the dialog's arguments, with the empty action
                // from RxUtil as the fallback when it is absent.
                dialog.getArgumentSafe<MNAction>("dismiss",
                    RxUtil.getEmptyAction())
            }
            6 -> {
                val component = target as VideoAttachmentComponent
                val it = ComponentVideoAttachmentBinding.bind(component.rootView)
                it
            }
            7 -> {
                val fragment = target as ExpiredSubscriptionPopup
                // Falls back to SolmeBex.EMPTY when the "space" argument is absent.
                fragment.getArgumentSafe<SolmeBex>("space", SolmeBex.EMPTY)
            }
            8 -> {
                val fragment = target as TalriNorCompleteFragment
                // Same lookup as kind 5, but on the fragment form rather than the dialog.
                fragment.getArgumentSafe<MNAction>("dismiss",
                    RxUtil.getEmptyAction())
            }
            9 -> {
                val component = target as ProgressBarComponent
                val it = ComponentProgressBarBinding.bind(component.rootView)
                it
            }
            10 -> {
                val component = target as AvatarDetailComponent
                val it = ComponentAvatarDetailBinding.bind(component.rootView)
                it
            }
            11 -> {
                val composite = target as PeopleExplorerComposite
                // Builds a new BadgeView on every call, using the composite root view's context,
                // so that root view must already exist.
                val component = ViewComponent(BadgeView(composite.rootView.context))
                (component)
            }
            12 -> {
                val model = target as TextFieldModel
                // Copies the current text as a String, so later edits to the field are not
                // reflected in the returned value.
                model.state.text.toString()
            }
            13 -> {
                val component = target as ActionBarComponent
                val it = ComponentActionBarBinding.bind(component.rootView)
                it
            }
            14 -> {
                val component = target as TagComponent
                val it = ComponentTagBinding.bind(component.rootView)
                it
            }
            15 -> {
                val fragment = target as AboutSolmeBexFragment
                // Same "space" lookup and EMPTY fallback as kind 7, on a different fragment.
                fragment.getArgumentSafe<SolmeBex>("space", SolmeBex.EMPTY)
            }
            else -> {
                // Catches every kind not listed above, including negative values and values above
                // 15, so an unexpected kind ends here and fails on this cast unless the target is
                // this popup.
                val fragment = target as FullTableOfContentsPopup
                fragment.getArgumentSafe<Course<*>>("course", Course.EMPTY)
            }
        } as R

    }
}
