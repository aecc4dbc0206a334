/*
 * Holds what a BulletTextComponent draws: which bullet to show, the icon's size and right margin,
 * the text, whether that text is HTML, and link settings. Every property has a private setter and
 * changes only through fluent methods that return the model, so calls can be chained. The bullet
 * setters keep the character and the icon mutually exclusive, and every text setter also sets the
 * HTML flag.
 */
package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class BulletTextModel : BaseComponentModel<BulletTextModel>() {
    //region Properties
    var bulletCharacter = MNString.fromStringRes(R.string.bullet_point)
        private set
    @DrawableRes var bulletIconResId: Int? = null
        private set
    var bulletIconSize = MNDimen.EMPTY
        private set
    var bulletIconRightMargin = MNDimen.EMPTY
        private set
    var text = MNString.EMPTY
        private set
    var isHtmlText: Boolean = false
        private set
    var isHtmlLinkClickEnabled: Boolean = true
        private set
    var linkColor = MNColor.EMPTY
        private set
    //endregion

    //region Values for External Use
    val isCharacterBullet get() = bulletCharacter.isNotBlank()
    fun hasBulletIconSize() = bulletIconSize.isNotEmpty
    fun hasBulletIconRightMargin() = bulletIconRightMargin.isNotEmpty
    val isIconBullet get() = bulletIconResId != null
    fun hasText() = text.isNotBlank()
    fun hasLinkColor() = linkColor.isNotEmpty
    //endregion

    //region Public Methods
    fun setBullet(@DrawableRes resId: Int) = apply {
        this.bulletCharacter = MNString.EMPTY
        this.bulletIconResId = resId
    }
    
    fun setBullet(bullet: String) = apply {
        this.bulletCharacter = MNString.fromString(bullet)
        this.bulletIconResId = null
    }
    
    fun setBulletAsCheckmark() : BulletTextModel {
        return setBullet(R.drawable.icon_pro_16dp)
    }
    
    fun setBulletAsCheckmark16() : BulletTextModel {
        return setBullet(R.drawable.icon_pro_sm_16dp)
    }
    
    fun setBulletAsDot() = apply {
        this.bulletCharacter = MNString.fromStringRes(R.string.bullet_point)
        this.bulletIconResId = null
    }
    
    fun setBulletAsQuote() : BulletTextModel {
        return setBullet(R.drawable.icon_quote)
    }

    /**
     * Depth 0 gives no bullet. Depth 1 gives bullet_point and depth 2 gives bullet_point_hollow.
     * Any other value, including 3 or more and negatives, gives en_dash. The icon is cleared in
     * every case.
     */
    fun setBulletForDepth(depth: Int) = apply {
        this.bulletCharacter = when(depth) {
            0 -> MNString.EMPTY
            1 -> MNString.fromStringRes(R.string.bullet_point)
            2 -> MNString.fromStringRes(R.string.bullet_point_hollow)
            else -> MNString.fromStringRes(R.string.en_dash)
        }
        this.bulletIconResId = null
    }

    fun setBulletIconRightMargin(bulletIconRightMargin: MNDimen) = apply {
        this.bulletIconRightMargin = bulletIconRightMargin
    }

    fun setBulletIconSize(bulletIconSize: MNDimen) = apply {
        this.bulletIconSize = bulletIconSize
    }

    fun setHtmlLinkClickEnabled(enabled: Boolean) = apply {
        isHtmlLinkClickEnabled = enabled
    }

    /**
     * Reads the link colour from the space's theme at the time of the call.
     */
    fun setLinkColor(space: OwnableSpace) = apply {
        linkColor = space.theme.linkColor
    }

    fun setLinkColor(color: MNColor) = apply {
        linkColor = color
    }

    /**
     * Each plain-text setter clears isHtmlText, so switching from HTML back to plain text needs no
     * extra call.
     */
    fun setText(plainText: String) = apply {
        text = MNString.fromString(plainText)
        isHtmlText = false
    }

    fun setText(@StringRes stringId: Int) = apply {
        text = MNString.fromStringRes(stringId)
        isHtmlText = false
    }

    fun setText(plainText: MNString) = apply {
        text = plainText
        isHtmlText = false
    }

    /**
     * The only setter that marks the text as HTML. The component then applies link theming before
     * rendering it.
     */
    fun setTextAsHtml(htmlText: String) = apply {
        text = MNString.fromString(htmlText)
        isHtmlText = true
    }
    //endregion
}
