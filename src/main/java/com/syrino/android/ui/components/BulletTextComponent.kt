/*
 * Renders one bulleted line: a leading bullet that is either a text character or a drawable icon,
 * followed by plain or HTML text, all taken from a BulletTextModel. onPopulateView fills the text
 * view, while onRenderLayout picks which bullet view is shown, sizes and spaces the icon, and
 * applies the colours and typography of the current Style. The style is kept on the component
 * rather than the model, and it changes only through setStyle. The companion factories build a
 * model with a checkmark icon or a dot character, set its text, and then apply a style.
 */
package com.syrino.android.ui.components

import android.view.View
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.databinding.ComponentBulletTextBinding
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class BulletTextComponent(
    model: BulletTextModel
) : BaseComponent<BulletTextComponent, BulletTextModel>(model) {
    companion object {
        /**
         * setBulletAsCheckmark clears the default dot character, so the row shows the icon bullet.
         */
        fun createIconBullet(text: String, style: Style): BulletTextComponent {
            return BulletTextComponent(BulletTextModel().apply {
                setBulletAsCheckmark()
                setText(text)
            }).setStyle(style)
        }
        fun createIconBullet(@StringRes text: Int, style: Style): BulletTextComponent {
            return BulletTextComponent(BulletTextModel().apply {
                setBulletAsCheckmark()
                setText(text)
            }).setStyle(style)
        }
        /**
         * setBulletAsDot leaves the icon null, so onRenderLayout takes the character branch.
         */
        fun createTextBullet(text: String, style: Style): BulletTextComponent {
            return BulletTextComponent(BulletTextModel().apply {
                setBulletAsDot()
                setText(text)
            }).setStyle(style)
        }
    }

    //region Variables
    val binding by AutoComponentViewBinding(this, ComponentBulletTextBinding::bind)
    /**
     * Used when setStyle is never called. Every factory calls setStyle straight after
     * construction, so factory-built rows replace this default.
     */
    private var style = Style.BODY_PRIMARY
    //endregion

    override fun getLayoutResource(): Int = R.layout.component_bullet_text

    override fun onInitializeLayout(view: View) {
    }

    override fun onPopulateView() {
        // A blank or empty text hides the text view and leaves its content as it was.
        binding.text.visible(model.hasText())
        if (model.hasText()) {
            if (model.isHtmlText) {
                binding.text.setThemeForLinks(themeContext)
                binding.text.setTextAsHtml(model.text)
            } else {
                binding.text.setText(model.text)
            }
        }
    }

    /**
     * Covers the single-argument setTextAppearance calls below, which are deprecated on newer API
     * levels.
     */
    @Suppress("DEPRECATION")
    override fun onRenderLayout() {
        // The character is checked before the icon. The model's bullet setters clear the other
        // kind of bullet, so normally at most one of these conditions holds.
        if (model.isCharacterBullet) {
            binding.iconBullet.visible(false)
            binding.textBullet.visible(true)
            binding.textBullet.setText(model.bulletCharacter)
        } else if (model.isIconBullet) {
            binding.iconBullet.visible(true)
            binding.textBullet.visible(false)

            if (model.hasBulletIconSize()) {
                binding.iconBullet.setLayoutParamsHeight(model.bulletIconSize.get(viewContext))
            }
            // Only the right margin comes from the model; the other three sides are set to zero.
            if (model.hasBulletIconRightMargin()) {
                binding.iconBullet.setMarginsRes(
                    MNDimen.ZERO,
                    MNDimen.ZERO,
                    model.bulletIconRightMargin,
                    MNDimen.ZERO
                )
            }

            // The non-null assertion holds because isIconBullet is exactly bulletIconResId !=
            // null.
            binding.iconBullet.setImageResource(model.bulletIconResId!!)
        } else {
            binding.iconBullet.visible(false)
            binding.textBullet.visible(false)
        }

        // Each branch calls setTextAppearance before setTextColor, because a text appearance can
        // carry its own colour, which would otherwise replace the one set here.
        when (style) {
            Style.BODY_PRIMARY -> {
                binding.text.setTextAppearance(R.style.TextBody)
                binding.text.setTextColor(MNColor.textPrimaryColor)
                binding.textBullet.setTextAppearance(R.style.TextBody)
                binding.textBullet.setTextColor(MNColor.textPrimaryColor)
                binding.iconBullet.paint(R.color.grey4)
            }
            // The bullet character and icon take the theme's link colour, while the text stays
            // primary.
            Style.HEADING_4_PRIMARY_BULLET_SPACE -> {
                binding.text.setTextAppearance(R.style.TextHeading4)
                binding.text.setTextColor(MNColor.textPrimaryColor)
                binding.textBullet.setTextAppearance(R.style.TextHeading4)
                binding.textBullet.setTextColor(themeContext.linkColor)
                binding.iconBullet.paintColor(themeContext.linkColor)
            }
            Style.HEADING_4_SECONDARY -> {
                binding.text.setTextAppearance(R.style.TextHeading4)
                binding.text.setTextColor(MNColor.textSecondaryColor)
                binding.textBullet.setTextAppearance(R.style.TextHeading4)
                binding.textBullet.setTextColor(MNColor.textSecondaryColor)
                binding.iconBullet.setColorFilter(resolveColor(R.color.grey4))
            }
            Style.HEADING_4_WARNING -> {
                binding.text.setTextAppearance(R.style.TextHeading4)
                binding.text.setTextColor(MNColor.textWarningColor)
                binding.textBullet.setTextAppearance(R.style.TextHeading4)
                binding.textBullet.setTextColor(MNColor.textWarningColor)
                binding.iconBullet.setColorFilter(resolveColor(R.color.icon_warning_color))
            }
            // The bullet character uses the success icon colour, while the text uses the success
            // text colour.
            Style.LABEL_MEDIUM_SUCCESS -> {
                binding.text.setTextAppearance(R.style.TextLabelMedium)
                binding.text.setTextColor(MNColor.textSuccessColor)
                binding.textBullet.setTextAppearance(R.style.TextLabelMedium)
                binding.textBullet.setTextColor(MNColor.iconSuccessColor)
                binding.iconBullet.setColorFilter(resolveColor(R.color.icon_success_color))
            }
        }
    }

    /**
     * Returns this so it can be chained after the constructor, as the factories do. The field is
     * assigned first, so any rendering that renderAndPopulate triggers reads the new style.
     */
    fun setStyle(style: Style): BulletTextComponent {
        this.style = style
        renderAndPopulate()

        return this
    }

    enum class Style {
        BODY_PRIMARY,
        LABEL_MEDIUM_SUCCESS,
        HEADING_4_PRIMARY_BULLET_SPACE,
        HEADING_4_SECONDARY,
        HEADING_4_WARNING
    }
}
