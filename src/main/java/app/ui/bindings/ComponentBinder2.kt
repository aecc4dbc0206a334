/*
 * Turns a target object and an integer kind into a value on demand: calling the instance casts
 * target to the type that kind expects and returns a view binding over that object's rootView, a
 * fragment argument, a new LogsFragmentModelFactory, or Unit after showing a toast. Because the
 * class implements () -> Any, an instance can be handed to any API that takes a no-argument
 * function. It keeps no result between calls, so every invoke binds again, rereads arguments, or
 * shows the toast again. Callers get Any back and must cast it to the type their kind produces.
 */
package app.ui.bindings

import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentActionCardBinding
import com.syrino.android.databinding.ComponentAvatarHeaderBinding
import com.syrino.android.databinding.ComponentButtonBinding
import com.syrino.android.databinding.ComponentCameraBinding
import com.syrino.android.databinding.ComponentCameraControlBinding
import com.syrino.android.databinding.ComponentCameraPreviewBinding
import com.syrino.android.databinding.ComponentCommentPagerBinding
import com.syrino.android.databinding.ComponentCommentReplyBinding
import com.syrino.android.databinding.ComponentDynamicTitleHeaderBinding
import com.syrino.android.databinding.ComponentEditBinding
import com.syrino.android.databinding.ComponentExternalOnboardingFooterBinding
import com.syrino.android.databinding.ComponentExternalOnboardingHeaderBinding
import com.syrino.android.databinding.ComponentFloatingActionButtonBinding
import com.syrino.android.databinding.ComponentPostNavigationCardBinding
import com.syrino.android.databinding.ComponentSearchBarBinding
import com.syrino.android.databinding.ComponentSignedInAsBinding
import com.syrino.android.databinding.ComponentSocialSigninButtonBinding
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.databinding.TitleGutterAvatarBinding
import com.syrino.android.databinding.TitleGutterBadgeBinding
import com.syrino.android.databinding.TitleGutterButtonBinding
import com.syrino.android.databinding.TitleGutterIconBinding
import com.syrino.android.databinding.TitleGutterPersonBinding
import com.syrino.android.databinding.TitleGutterRichBinding
import com.syrino.android.databinding.TitleGutterTextBinding
import com.syrino.android.databinding.TitleGutterToggleBinding
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.camera.components.CameraPreviewComponent
import com.syrino.android.features.debug.bugreporter.screens.LogsFragmentModelFactory
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentReplyComponent
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.detail.components.PostNavigationCardComponent
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.gamification.data.GamificationSummaryUpdatedData
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonComponent
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.screens.QuizQuestionFragment
import com.syrino.android.features.reactions.components.ReactionsBarComponentWrapper
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.headers.AvatarHeaderComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterItem
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterItem
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterItem
import com.syrino.android.ui.components.subcomponent.title.IconGutterItem
import com.syrino.android.ui.components.subcomponent.title.PersonGutterItem
import com.syrino.android.ui.components.subcomponent.title.RichGutterItem
import com.syrino.android.ui.components.subcomponent.title.TextGutterItem
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterItem

// Lazily supplies view bindings and fragment values, selected by kind.
class ComponentBinder2(
    val target: Any,
    val kind: Int,
) : () -> Any {
    /**
     * Each kind but 0 casts target to one fixed type, so a kind paired with any other target type
     * throws ClassCastException. Binding kinds wrap the target's existing rootView; nothing is inflated
     * here.
     */
    override fun invoke(): Any {
        // Kinds 0 to 28 are matched explicitly; every other value, including negatives and 29 or
        // more, falls to the else branch and is treated as a SearchBarComponent, so a mistyped
        // kind shows up as a ClassCastException rather than as a missing-branch error.
        return when (kind) {
            // Kind 0 never reads target, so any object may be passed with it; each call builds a
            // fresh factory.
            0 -> LogsFragmentModelFactory()
            // Generated ViewBinding bind() looks up each required child by ID in the given root
            // and throws if one is absent, so the component's rootView must be inflated from the
            // matching layout.
            1 -> ComponentAvatarHeaderBinding.bind((target as AvatarHeaderComponent).rootView)
            2 -> ComponentDynamicTitleHeaderBinding.bind(
                (target as DynamicTitleHeaderComponent).rootView
            )
            3 -> ComponentButtonBinding.bind((target as ButtonComponent).rootView)
            // The fallback CourseItemCard.empty() is built on every call, before getArgumentSafe
            // runs, whether or not quiz_questions is present.
            4 -> (target as QuizFragment).getArgumentSafe("quiz_questions", CourseItemCard.empty())
            // A null arguments bundle yields 0 through the elvis operator, and Bundle.getInt
            // returns 0 for a missing key, so position 0 cannot be told apart from no position at
            // all.
            5 -> (target as QuizQuestionFragment).arguments?.getInt("position") ?: 0
            6 -> ComponentEditBinding.bind((target as EditComponent).rootView)
            7 -> ComponentCameraBinding.bind((target as CameraComponent).rootView)
            8 -> ComponentCameraControlBinding.bind((target as CameraControlComponent).rootView)
            9 -> ComponentCameraPreviewBinding.bind((target as CameraPreviewComponent).rootView)
            // Kinds 10 through 17 pair each gutter item type with its own TitleGutter binding; an
            // item passed with a neighbouring number fails its cast, for example a BadgeGutterItem
            // with kind 10 throws ClassCastException.
            10 -> TitleGutterAvatarBinding.bind((target as AvatarGutterItem).rootView)
            11 -> TitleGutterBadgeBinding.bind((target as BadgeGutterItem).rootView)
            12 -> TitleGutterButtonBinding.bind((target as ButtonGutterItem).rootView)
            13 -> TitleGutterIconBinding.bind((target as IconGutterItem).rootView)
            14 -> TitleGutterPersonBinding.bind((target as PersonGutterItem).rootView)
            15 -> TitleGutterRichBinding.bind((target as RichGutterItem).rootView)
            16 -> TitleGutterTextBinding.bind((target as TextGutterItem).rootView)
            17 -> TitleGutterToggleBinding.bind((target as ToggleGutterItem).rootView)
            18 -> ComponentCommentPagerBinding.bind((target as CommentPagerComponent).rootView)
            19 -> ComponentCommentReplyBinding.bind((target as CommentReplyComponent).rootView)
            20 -> ComponentExternalOnboardingFooterBinding.bind(
                (target as ExternalOnboardingFooterComponent).rootView
            )
            21 -> ComponentExternalOnboardingHeaderBinding.bind(
                (target as ExternalOnboardingHeaderComponent).rootView
            )
            22 -> ComponentSignedInAsBinding.bind((target as ExternalSignedInAsComponent).rootView)
            23 -> ComponentSocialSigninButtonBinding.bind(
                (target as ExternalSocialSignInButtonComponent).rootView
            )
            24 -> ComponentFloatingActionButtonBinding.bind(
                (target as FloatingActionButtonComponent).rootView
            )
            // Unlike the other component bindings, the reactions wrapper is bound with the generic
            // ComposeViewLayoutBinding, so its rootView must carry that layout's view IDs.
            25 -> ComposeViewLayoutBinding.bind((target as ReactionsBarComponentWrapper).rootView)
            26 -> ComponentActionCardBinding.bind((target as ActionCardComponent).rootView)
            27 -> ComponentPostNavigationCardBinding.bind(
                (target as PostNavigationCardComponent).rootView
            )
            // Kind 28 works by side effect: Unit.also returns Unit after running the block, so the
            // caller gets no value and each invoke shows the toast again.
            28 -> Unit.also {
                // Only message is read from the data object; the text and fill colours are fixed,
                // and the trailing lambda passed to showCustom does nothing.
                ToastUtil.showCustom((target as GamificationSummaryUpdatedData).message,
                    MNColor.textSecondaryColor, MNColor.fillColor) { }
            }
            else -> ComponentSearchBarBinding.bind((target as SearchBarComponent).rootView)
        }
    }
}
