/*
 * Applies one of six view or drawing updates, picked by id, with the boolean flag switching
 * between two variants of each. The branches cover several jobs: anchoring constraints, setting
 * accessibility semantics, clipping a pair of avatars, loading an avatar image, finishing a
 * deep-link result, and sizing a secondary button. Each branch casts the captured object and the
 * single argument to its own types.
 */
package app.handlers

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.LayoutDirection
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.R
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.semantics.setExpanded
import com.syrino.android.ui.components.semantics.setSemanticPosition
import com.syrino.android.ui.compose.components.avatar.bi.BiAvatarSize
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.AsyncShapeableImageView
import timber.log.Timber

/**
 * @property [id] Selects which update this instance performs
 */
class ComponentStateUpdater(
    val flag: Boolean,
    val `object`: Any,
    val id: Int
) : Function1<Any, Unit> {

    /**
     * The secondary constructor reorders the arguments and fixes id at 2, so an instance built
     * this way always runs the avatar-clipping branch.
     */
    constructor(sizes: BiAvatarSize, flag: Boolean) : this(flag, sizes, 2)

    override fun invoke(p1: Any) {
        when (id) {
            0 -> {
                val view = `object` as LinkComponent

                val constraintSet = p1 as ConstraintSet

                // flag picks the anchor: true uses the left image, false uses the right icon.
                val imageViewId = if (flag) view.binding.leftImage.id else view.binding.rightIcon.id

                // Connecting all four edges of the subtext to the matching edges of one view
                // aligns the subtext with that view's bounds.
                constraintSet.connect(R.id.new_group_item_subtext, ConstraintSet.TOP, imageViewId, ConstraintSet.TOP)
                constraintSet.connect(R.id.new_group_item_subtext, ConstraintSet.RIGHT, imageViewId, ConstraintSet.RIGHT)
                constraintSet.connect(R.id.new_group_item_subtext, ConstraintSet.BOTTOM, imageViewId, ConstraintSet.BOTTOM)
                constraintSet.connect(R.id.new_group_item_subtext, ConstraintSet.LEFT, imageViewId, ConstraintSet.LEFT)
            }
            1 -> {
                val state = `object` as SolmeBexCollectionState

                val receiver = p1 as SemanticsPropertyReceiver

                // flag is the expanded state that gets reported, and the position comes from the
                // collection state.
                receiver.setExpanded(flag)
                receiver.setSemanticPosition(state.position)
            }
            2 -> {
                val sizes = `object` as BiAvatarSize

                val contentDrawScope = p1 as ContentDrawScope

                with(contentDrawScope) {
                    // Content is clipped to a circle of avatarSize anchored at the origin. At a
                    // density of 1 with avatarSize 24dp, the oval spans (0,0) to (24,24), and
                    // anything drawn outside it is discarded.
                    val avatarSizePx = sizes.avatarSize.toPx()
                    val avatarClipPath = Path().apply {
                        addOval(Rect(Offset.Zero, Offset(avatarSizePx, avatarSizePx)))
                    }

                    clipPath(avatarClipPath, ClipOp.Intersect) {
                        contentDrawScope.drawContent()
                    }

                    if (flag) {
                        // Cut out the circle where the second avatar overlaps the first
                        val statusCircleBounds = if (layoutDirection == LayoutDirection.Rtl) {
                            // In RTL the cut-out keeps the LTR vertical range, but its horizontal
                            // range is shifted left by totalSize − avatarSize. With totalSize 40,
                            // spacing 2 and avatarSize 24 at a density of 1, the offset is −16 and
                            // x runs from −16 to 10.
                            val spacingOffset = -(sizes.totalSize.toPx() - avatarSizePx)
                            Rect(
                                Offset(
                                    spacingOffset,
                                    (sizes.totalSize - (sizes.spacing + sizes.avatarSize)).toPx()
                                ),
                                Offset(
                                    sizes.spacing.toPx() + avatarSizePx + spacingOffset,
                                    sizes.totalSize.toPx()
                                )
                            )
                        } else {
                            // In LTR the cut-out is a square of side spacing+avatarSize in the
                            // bottom-right corner of the total box. With totalSize 40, spacing 2
                            // and avatarSize 24, it spans 14 to 40 on both axes.
                            Rect(
                                Offset(
                                    (sizes.totalSize - (sizes.spacing + sizes.avatarSize)).toPx(),
                                    (sizes.totalSize - (sizes.spacing + sizes.avatarSize)).toPx()
                                ),
                                Offset(
                                    sizes.totalSize.toPx(),
                                    sizes.totalSize.toPx()
                                )
                            )
                        }

                        val statusCircleClip = Path().apply {
                            addOval(statusCircleBounds)
                        }
                        // BlendMode.Clear zeroes the pixels under the oval whatever the source
                        // color is, so Black only fills the required parameter.
                        drawPath(statusCircleClip, Color.Black, blendMode = BlendMode.Clear)
                    }
                }
            }
            3 -> {
                val url = `object` as String

                val imageView = p1 as AsyncShapeableImageView

                // flag chooses a circle when true and a square when false, and the shape is set
                // before the image load starts.
                imageView.setShape(if (flag) SingleAvatarShape.CIRCLE else SingleAvatarShape.SQUARE)
                imageView.load(url)
            }
            4 -> {
                val `continue` = `object` as (DeepLinkResult) -> Unit
                val result = p1 as DeepLinkResult

                Timber.d("Clearing deferred Intent.")
                // The pending intent and the loading dialog are cleared on every result, before
                // the continuation is invoked.
                LaunchManager.pendingIntent = null
                LoadingDialog.close()

                // Only when flag is set and the result failed is an error dialog shown. The
                // continuation is then deferred until the dialog's callback runs, and in every
                // other case it runs at once.
                if (flag && !result.isSuccess) {
                    DialogUtil.showError(result.originalError) { `continue`.invoke(result) }
                } else {
                    `continue`.invoke(result)
                }
            }
            else -> {
                // The default branch covers every id other than 0–4.
                val binding = `object` as ComponentAvatarDetailBinding

                val constraintSet = p1 as ConstraintSet

                // flag true pins the right edge to the parent at full width. flag false sets a 50%
                // width and drops the right constraint.
                if (flag) {
                    constraintSet.connect(
                        binding.secondaryButton.id,
                        ConstraintSet.RIGHT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT
                    )
                    constraintSet.constrainPercentWidth(binding.secondaryButton.id, 1f)
                } else {
                    constraintSet.constrainPercentWidth(binding.secondaryButton.id, 0.5f)
                    constraintSet.clear(binding.secondaryButton.id, ConstraintSet.RIGHT)
                }
            }
        }
    }
}
