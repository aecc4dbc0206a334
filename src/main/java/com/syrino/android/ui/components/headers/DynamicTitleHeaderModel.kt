/*
 * Holds what DynamicTitleHeaderComponent renders: icon ids, badges, title and context strings,
 * avatar and background image URLs, a play flag and a link to the hosting fragment. Most setters
 * return the model, so calls chain from newInstance. The has* properties turn empty values (blank
 * strings, null badges, icon id 0) into the flags the component tests. The fragment is kept
 * through a WeakReference, so getFragment returns null once it is collected, and callers must
 * handle that.
 */
package com.syrino.android.ui.components.headers

import android.content.Context
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import java.lang.ref.WeakReference

class DynamicTitleHeaderModel : BaseComponentModel<DynamicTitleHeaderModel>() {
    var context: MNString = MNString.EMPTY
    var topBadge: BadgeModel? = null
    var bottomBadge: BadgeModel? = null

    /**
     * 0 means no icon. rightIconResId stays 0 unless set, so by default the right button is hidden
     * and the top badge is free to show.
     */
    var leftIconResId: Int = 0
    var rightIconResId: Int = 0

    private var playIcon: Boolean = false

    // Java sets it through the chaining setAvatarUrl below.
    @set:JvmName("assignAvatarUrl")
    var avatarUrl: String = ""
    var title: MNString = MNString.EMPTY
        internal set
    var imageUrl: String = ""
        private set

    var avatarShape: SingleAvatarShape = SingleAvatarShape.SQUARE

    private var fragmentRef: WeakReference<MBFragment>? = null

    companion object {
        @JvmStatic
        fun newInstance(fragment: MBFragment) = DynamicTitleHeaderModel()
                .setFragment(fragment)
                .apply {
                    // Close icon only for the sole, current screen of a popup without a drawer; back arrow otherwise
                    leftIconResId = when {
                        // All four conditions must hold for the close icon; one failing, such as
                        // another screen on the dialog's backstack, gives the back arrow. The icon
                        // is chosen once here and is not recomputed if navigation changes later.
                        fragment.hasDrawerButton().not()
                                && fragment.isPopupNavigation()
                                && FullScreenContainerDialog.hasBackstack().not()
                                && FullScreenContainerDialog.isCurrentFragment(fragment) ->
                            R.drawable.ic_close_24dp
                        else -> R.drawable.ic_arrow_back_24dp
                    }
                }
    }

    @JvmName("setAvatarShape")
    fun avatarShape(shape: SingleAvatarShape): DynamicTitleHeaderModel {
        avatarShape = shape
        return this
    }

    @JvmName("setAvatarUrl")
    fun avatarUrl(url: String): DynamicTitleHeaderModel {
        avatarUrl = url
        return this
    }

    @JvmName("setBottomBadge")
    fun bottomBadge(badge: BadgeModel?): DynamicTitleHeaderModel {
        bottomBadge = badge
        return this
    }

    @JvmName("setTopBadge")
    fun topBadge(badge: BadgeModel?): DynamicTitleHeaderModel {
        topBadge = badge
        return this
    }

    /**
     * Both overloads wrap the input in an MNString: the String form holds the text, and the Int
     * form holds a string resource id that the component resolves through title.get.
     */
    fun setTitle(string: String): DynamicTitleHeaderModel {
        this.title = MNString.fromString(string)
        return this
    }

    fun setTitle(@StringRes stringId: Int): DynamicTitleHeaderModel {
        this.title = MNString.fromStringRes(stringId)
        return this
    }

    /**
     * The MNString overload stores the given value as is.
     */
    fun setContext(context: String): DynamicTitleHeaderModel {
        this.context = MNString.fromString(context)
        return this
    }

    fun setContext(context: MNString): DynamicTitleHeaderModel {
        this.context = context
        return this
    }

    fun getFragment(): MBFragment? {
        return fragmentRef?.get()
    }

    /**
     * isNotBlank means a URL of only spaces counts as no avatar.
     */
    val hasAvatarUrl: Boolean
        @JvmName("hasAvatarUrl")
        get() = avatarUrl.isNotBlank()

    val hasBottomBadge: Boolean
        @JvmName("hasBottomBadge")
        get() = bottomBadge != null

    val hasContext: Boolean
        @JvmName("hasContext")
        get() = context.isNotBlank()

    val hasFragment: Boolean
        @JvmName("hasFragment")
        get() = fragmentRef?.get() != null

    /**
     * This is true only after setImageUrl, the sole writer of imageUrl.
     */
    val hasImageUrl: Boolean
        @JvmName("hasImageUrl")
        get() = imageUrl.isNotBlank()

    val hasLeftIcon: Boolean
        @JvmName("hasLeftIcon")
        get() = leftIconResId != 0

    val hasPlayIcon: Boolean
        @JvmName("hasPlayIcon")
        get() = playIcon

    val hasRightIcon: Boolean
        @JvmName("hasRightIcon")
        get() = rightIconResId != 0

    val hasTitle: Boolean
        @JvmName("hasTitle")
        get() = title.isNotBlank()

    val hasTopBadge: Boolean
        @JvmName("hasTopBadge")
        get() = topBadge != null

    fun setFragment(fragment: MBFragment): DynamicTitleHeaderModel {
        fragmentRef = WeakReference(fragment)
        return this
    }

    /**
     * The stored value is not the given URL but ImgUtil.generateImagePath's result for the screen
     * width and the mn_dynamic_header_image_size dimension. That is why a Context is required.
     */
    fun setImageUrl(context: Context, url: String): DynamicTitleHeaderModel {
        imageUrl = ImgUtil.generateImagePath(
            url,
            Config.getScreenWidth(context),
            context.resolveDimen(com.syrino.android.R.dimen.mn_dynamic_header_image_size)
        )
        return this
    }

    /**
     * This is the only way to set playIcon, which the component reads through hasPlayIcon to show
     * the play button.
     */
    fun showPlayIcon(show: Boolean): DynamicTitleHeaderModel {
        playIcon = show
        return this
    }
}
