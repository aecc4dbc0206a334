/*
 * Builds a collapsing header from a DynamicTitleHeaderModel, with an app bar, background image,
 * avatar, title, context line, two badges and left and right icon buttons. onInitializeLayout
 * wires the four click targets to the listener fields and gives the app bar an initial pre-scroll
 * once it is laid out. onRenderLayout applies the corner and background styles, and onPopulateView
 * copies the model into the views. Click handlers read the listener fields at click time, so
 * listeners set after initialization still take effect.
 */
package com.syrino.android.ui.components.headers

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.databinding.ComponentDynamicTitleHeaderBinding
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class DynamicTitleHeaderComponent(model: DynamicTitleHeaderModel) :
    BaseComponent<DynamicTitleHeaderComponent, DynamicTitleHeaderModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_dynamic_title_header

    private val binding by AutoComponentViewBinding(this) { ComponentDynamicTitleHeaderBinding.bind(rootView) }

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()

        binding.let {
            // Each handler looks up its listener field only when clicked, so a null listener makes
            // the click do nothing.
            it.leftButton.setOnClickListener {
                this.leftButtonClickListener?.accept(this)
            }
            it.rightButton.setOnClickListener {
                this.rightButtonClickListener?.accept(this)
            }
            it.backgroundImage.setOnClickListener {
                this.imageClickListener?.accept(this)
            }
            it.bottomBadge.setOnClickListener {
                this.tagClickListener?.accept(this)
            }

            // Posted so the behavior runs after the app bar has layout params. It feeds the
            // behavior a pre-scroll of dy 75 as if a nested scroll had started, moving the bar by
            // up to that many pixels. The params must carry an AppBarLayout.Behavior and the
            // fragment must still be reachable, or the cast or the !! throws.
            it.appBarLayout.post {
                val params: CoordinatorLayout.LayoutParams =
                    it.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = params.behavior as AppBarLayout.Behavior
                behavior.onNestedPreScroll(model.getFragment()!!.coordinatorLayout, it.appBarLayout, it.appBarLayout, 0, 75, IntArray(2))
            }

            it.avatar.alpha = 0.99f
        }
    }

    override fun onRenderLayout() {
        with(binding) {
            // Without the setters, the declared defaults give the square-top background and a
            // transparent app bar.
            when (this@DynamicTitleHeaderComponent.cornerStyle) {
                TitleCornerStyle.SQUARE_TOP -> {
                    barLayout.setBackgroundResource(R.drawable.dynamic_header_background)
                }
                TitleCornerStyle.ROUNDED_TOP -> {
                    barLayout.setBackgroundResource(R.drawable.dynamic_header_rounded_background)
                }
            }

            when (this@DynamicTitleHeaderComponent.backgroundStyle) {
                BackgroundStyle.TRANSPARENT -> appBarLayout.background = null
                BackgroundStyle.WHITE -> appBarLayout.setBackgroundColor(resolveColor(R.color.background_white))
            }
        }
    }

    /**
     * Null by default, so tapping the image or the bottom badge does nothing until a listener is
     * set.
     */
    @JvmField var tagClickListener: MNConsumer<DynamicTitleHeaderComponent>? = null
    @JvmField var imageClickListener: MNConsumer<DynamicTitleHeaderComponent>? = null
    private var cornerStyle: TitleCornerStyle = TitleCornerStyle.SQUARE_TOP
    private var backgroundStyle: BackgroundStyle = BackgroundStyle.TRANSPARENT

    /**
     * By default, left goes back through the hosting activity and right opens its options menu.
     * Both do nothing once the fragment or its activity is gone, because of the safe calls.
     */
    @JvmField var leftButtonClickListener: MNConsumer<DynamicTitleHeaderComponent>? =
        MNConsumer { model.getFragment()?.activity?.onBackPressed() }
    @JvmField var rightButtonClickListener: MNConsumer<DynamicTitleHeaderComponent>? =
        MNConsumer { model.getFragment()?.activity?.openOptionsMenu() }

    override fun onPopulateView() {
        with(binding) {
            val leftButton = binding.leftButton
            // A left icon id of 0 means no icon (see hasLeftIcon), and the iconOnImageColor tint
            // is applied after each image is set.
            if (model.hasLeftIcon) {
                leftButton.visible()
                leftButton.setImageResource(model.leftIconResId)
                leftButton.paintColor(MNColor.iconOnImageColor)
            } else {
                leftButton.invisible()
            }

            bottomBadge.toggleVisibilityWithAction(model.hasBottomBadge, { bottomBadge.setBadgeModel(model.bottomBadge) })
            // The right icon wins over the top badge, so when both are set the badge stays hidden.
            topBadge.toggleVisibilityWithAction(model.hasTopBadge && model.hasRightIcon.not(), { topBadge.setBadgeModel(model.topBadge) })

            val rightButton = binding.rightButton
            if (model.hasRightIcon) {
                rightButton.visible()
                rightButton.setImageResource(model.rightIconResId)
                rightButton.paintColor(MNColor.iconOnImageColor)
            } else {
                rightButton.invisible()
            }

            // There is no else branch, so a blank URL neither reloads nor clears the background
            // image.
            if (model.hasImageUrl) {
                backgroundImage.load(model.imageUrl)
            }

            playButton.visible(model.hasPlayIcon)

            avatar.toggleVisibilityWithAction(model.hasAvatarUrl, { avatar.load(model.avatarUrl) })

            divider.setBackgroundColor(themeContext.linkColor)

            // The collapsed title and the expanded title come from the same model title and are
            // toggled together by hasTitle.
            collapsingToolbarLayout.setContentScrimColor(themeContext.headerColor.get(this@DynamicTitleHeaderComponent))
            title.toggleVisibilityWithAction(model.hasTitle, {
                title.text = model.title.get(this@DynamicTitleHeaderComponent)
            })
            expandedTitle.toggleVisibilityWithAction(model.hasTitle, {
                expandedTitle.text = model.title.get(this@DynamicTitleHeaderComponent)
            })
            expandedContext.toggleVisibilityWithAction(model.hasContext, {
                expandedContext.text = model.context.get(this@DynamicTitleHeaderComponent)
            })
        }
    }

    /**
     * This setter and setBackgroundStyle only store the value, which is read in onRenderLayout, so
     * the value must be set before that runs to show.
     */
    fun setCornerStyle(style: TitleCornerStyle): DynamicTitleHeaderComponent {
        this.cornerStyle = style
        return this
    }

    fun setBackgroundStyle(style: BackgroundStyle): DynamicTitleHeaderComponent {
        this.backgroundStyle = style
        return this
    }

    fun setImageClickListener(listener: MNConsumer<DynamicTitleHeaderComponent>): DynamicTitleHeaderComponent {
        this.imageClickListener = listener
        return this
    }

    fun setTagClickListener(listener: MNConsumer<DynamicTitleHeaderComponent>): DynamicTitleHeaderComponent {
        this.tagClickListener = listener
        return this
    }

    /**
     * TRANSPARENT clears the app bar background, and WHITE fills it with background_white in
     * onRenderLayout.
     */
    enum class BackgroundStyle {
        TRANSPARENT, WHITE
    }

    /**
     * This replaces the default back action given in the field declaration.
     */
    fun setLeftButtonOnClickListener(listener: MNConsumer<DynamicTitleHeaderComponent>): DynamicTitleHeaderComponent {
        this.leftButtonClickListener = listener
        return this
    }

    /**
     * This replaces the default options-menu action.
     */
    fun setRightButtonOnClickListener(listener: MNConsumer<DynamicTitleHeaderComponent>): DynamicTitleHeaderComponent {
        this.rightButtonClickListener = listener
        return this
    }
}
