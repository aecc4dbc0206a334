/*
 * Holds the data for a screen header split into left, center and right gutters, each an ordered
 * map from a fixed slot id to a gutter model. The set… methods build a gutter model, stamp it with
 * one of the companion's slot ids, register its click callback and put it into the matching map,
 * so a later call for the same slot replaces the earlier item. The toggle… and update… methods
 * look up an existing slot and change that model in place. Most methods return this so calls can
 * be chained. configureFor and createFor empty the maps, then install a default primary left
 * action chosen from the fragment's navigation state.
 */
package com.syrino.android.ui.components.headers

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.moveToBeginning
import com.syrino.android.extensions.moveToEnd
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.BaseGutterModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment

import timber.log.Timber

/**
 * Builder-style component model. Its state is the three gutter maps plus the style and divider
 * fields, and it is read back through the get… methods.
 */
@Suppress("KDocMissingDocumentation", "UnnecessaryVariable")
class TitleModel : BaseComponentModel<TitleModel>()
{
    // MARK: - Variables
    private val leftItems = LinkedHashMap<String, BaseGutterModel<*>>()
    /**
     * Each gutter map (leftItems above, this one, rightItems below) is keyed by the item's id. A
     * LinkedHashMap keeps insertion order, and assigning to a key that is already present replaces
     * the value without changing its position. That is why the slot setters call moveToBeginning
     * or moveToEnd after adding. Example: setting the primary right action a second time leaves it
     * at its first position until moveToEnd runs.
     */
    private val centerItems = LinkedHashMap<String, BaseGutterModel<*>>()
    private val rightItems = LinkedHashMap<String, BaseGutterModel<*>>()

    /**
     * Readable everywhere but assignable only inside this module, for example through
     * setCornerStyle.
     */
    var cornerStyle: TitleCornerStyle = TitleCornerStyle.SQUARE_TOP
        internal set
    var colorStyle: TitleColorStyle = TitleColorStyle.DEFAULT
        internal set
    /**
     * Only toggleBottomDivider changes this flag; it starts as true.
     */
    var hasBottomDivider: Boolean = true
        private set
    /**
     * Starts as MNColor.EMPTY, the same value that clearCustomBottomDividerColor restores.
     */
    var customBottomDividerColor: MNColor = MNColor.EMPTY

    /**
     * Order matters here: clear runs first, because running it after setPrimaryLeftDefault would
     * wipe the back or close icon just added. With clear = false, existing items stay and only the
     * primary left slot is overwritten.
     */
    @JvmOverloads
    fun configureFor(
        fragment: MBFragment,
        clear: Boolean = true,
        setupPrimaryLeft: Boolean = true
    ): TitleModel =
        this.apply {
            if (clear) this.clear()
            if (setupPrimaryLeft) setPrimaryLeftDefault(fragment)
        }

    // MARK: - Gutter Model Creation
    @JvmOverloads
    fun setAvatarTitle(
        avatarUrl: String,
        text: MNString,
        @DrawableRes icon: Int? = null,
        onClick: MNConsumer<AvatarGutterModel> = MNConsumer { }
    ): TitleModel
    {
        // Every center title variant uses ID_TITLE, so this replaces any text, badge or person
        // title already present.
        val avatarGutter = AvatarGutterModel()
        avatarGutter.setId(ID_TITLE)
        avatarGutter.title = text
        avatarGutter.iconImage = icon
        avatarGutter.setAvatar(avatarUrl)
        // Wraps the consumer so that the gutter model passes itself to the caller's callback.
        avatarGutter.setOnClickHandler { onClick.accept(it) }

        return addCenterItem(avatarGutter)
    }

    @JvmOverloads
    fun setAvatarTitle(
        avatarUrl: String,
        text: String,
        @DrawableRes icon: Int? = null,
        onClick: MNConsumer<AvatarGutterModel> = MNConsumer { }
    ): TitleModel = setAvatarTitle(avatarUrl, MNString.fromString(text), icon, onClick)

    @JvmOverloads
    fun setAvatarTitle(
        avatarUrl: String,
        @StringRes titleId: Int,
        @DrawableRes icon: Int? = null,
        onClick: MNConsumer<AvatarGutterModel> = MNConsumer { }
    ): TitleModel = setAvatarTitle(avatarUrl, MNString.fromStringRes(titleId), icon, onClick)

    /**
     * A badge title takes the ID_TITLE center slot and replaces whatever title was there. Each
     * click reports the tapped BadgeModel, not the gutter.
     */
    @JvmOverloads
    fun setBadgeTitle(
        badges: List<BadgeModel>,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer { }
    ): TitleModel
    {
        val badgeGutter = BadgeGutterModel()
            .setId(ID_TITLE)
            .setBadges(badges)
            .setOnBadgeClickListener { onBadgeClick.accept(it) }

        return addCenterItem(badgeGutter)
    }

    /**
     * Wraps the single badge in a one-element list and delegates.
     */
    @JvmOverloads
    fun setBadgeTitle(
        badge: BadgeModel,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer { }
    ): TitleModel = setBadgeTitle(listOf(badge), onBadgeClick)

    /**
     * A text title without an icon: this forwards to setTitleIcon with a null icon.
     */
    @JvmOverloads
    fun setTitle(
        title: MNString,
        onClick: MNConsumer<TextGutterModel> = MNConsumer { }
    ): TitleModel = setTitleIcon(title, null, onClick)

    @JvmOverloads
    fun setTitle(
        title: String,
        onClick: MNConsumer<TextGutterModel> = MNConsumer { }
    ): TitleModel = setTitle(MNString.fromString(title), onClick)

    @JvmOverloads
    fun setTitle(
        @StringRes stringId: Int,
        onClick: MNConsumer<TextGutterModel> = MNConsumer { }
    ): TitleModel = setTitle(MNString.fromStringRes(stringId), onClick)

    /**
     * The tracking mode is stored on the gutter as given. Like the other title setters, this
     * overwrites the ID_TITLE center slot.
     */
    @JvmOverloads
    fun setPersonTitle(
        person: PersonThinData,
        trackingMode: Avatar.UpdateTrackingMode,
        onClick: MNConsumer<PersonGutterModel> = MNConsumer { }
    ): TitleModel
    {
        val personGutter = PersonGutterModel()
        personGutter.setId(ID_TITLE)
        personGutter.person = person
        personGutter.trackingMode = trackingMode
        personGutter.setOnClickHandler { onClick.accept(it) }

        return addCenterItem(personGutter)
    }

    /**
     * Puts ic_back into the primary left slot through setPrimaryLeftIcon and calls the responder
     * on tap. The default responder returns false.
     */
    @JvmOverloads
    fun setPrimaryLeftAsBack(
        onClick: MNResponder<Boolean, IconGutterModel> = MNResponder { false }
    ): TitleModel =
        setPrimaryLeftIcon(R.drawable.ic_back, MNConsumer { onClick.respond(it) })

    /**
     * Chooses between back and close. In popup navigation, the back arrow is used only if
     * FullScreenContainerDialog says the fragment can navigate back; otherwise it uses close.
     * Example: isPopupNavigation true with canNavigateBack false gives ic_close. isPopupNavigation
     * false gives ic_back without consulting the dialog.
     */
    @JvmOverloads
    fun setPrimaryLeftAsBackOrDismiss(
        fragment: MBFragment,
        onClick: MNResponder<Boolean, IconGutterModel> = MNResponder { false }
    ): TitleModel = apply {
        if (fragment.isPopupNavigation) {
            if (FullScreenContainerDialog.canNavigateBack(fragment)) {
                setPrimaryLeftAsBack(onClick)
            } else {
                setPrimaryLeftAsDismiss(onClick)
            }
        } else {
            setPrimaryLeftAsBack(onClick)
        }
    }

    /**
     * Uses the same slot as the back arrow, with ic_close, so the two replace each other.
     */
    @JvmOverloads
    fun setPrimaryLeftAsDismiss(
        onClick: MNResponder<Boolean, IconGutterModel> = MNResponder { false }
    ): TitleModel =
        setPrimaryLeftIcon(R.drawable.ic_close, MNConsumer { onClick.respond(it) })

    /**
     * Button form of the primary left action, with the FILL_NETWORK style and a left margin. It
     * shares ID_PRIMARY_LEFT_ACTION with the icon forms, so it replaces a back or close icon.
     */
    fun setPrimaryLeftButton(
        text: MNString,
        onClick: MNConsumer<ButtonGutterModel>
    ): TitleModel
    {
        val buttonGutter = ButtonGutterModel()
            .setId(ID_PRIMARY_LEFT_ACTION)
            .setText(text)
            .setStyle(LegacyButtonStyle.FILL_NETWORK)
            .setDefaultLeftMargin()
            .setOnClickHandler { onClick.accept(it) }
        addLeftItem(buttonGutter)

        // Putting an existing key again keeps its old position, so the slot is repositioned
        // explicitly with moveToBeginning.
        leftItems.moveToBeginning(ID_PRIMARY_LEFT_ACTION)
        return this
    }

    /**
     * Text form of the primary left action. The label is upper-cased through withUpperCase before
     * it is stored.
     */
    fun setPrimaryLeftTextButton(
        text: MNString,
        onClick: MNConsumer<TextGutterModel>
    ): TitleModel
    {
        val buttonGutter = TextGutterModel()
            .setId(ID_PRIMARY_LEFT_ACTION)
            .setText(text.withUpperCase())
            .setDefaultLeftMargin()
            .setOnClickHandler { onClick.accept(it) }
        addLeftItem(buttonGutter)

        leftItems.moveToBeginning(ID_PRIMARY_LEFT_ACTION)
        return this
    }

    /**
     * Right-hand counterpart of setPrimaryLeftButton, using the right margin and the
     * ID_PRIMARY_RIGHT_ACTION slot.
     */
    fun setPrimaryRightButton(
        text: MNString,
        onClick: MNConsumer<ButtonGutterModel>
    ): TitleModel
    {
        val buttonGutter = ButtonGutterModel()
            .setId(ID_PRIMARY_RIGHT_ACTION)
            .setText(text)
            .setStyle(LegacyButtonStyle.FILL_NETWORK)
            .setDefaultRightMargin()
            .setOnClickHandler { onClick.accept(it) }
        addRightItem(buttonGutter)

        // The primary right slot is repositioned with moveToEnd, while the secondary and tertiary
        // right slots use moveToBeginning.
        rightItems.moveToEnd(ID_PRIMARY_RIGHT_ACTION)
        return this
    }

    /**
     * Upper-cased text form of the primary right action. It replaces an icon or button already in
     * that slot.
     */
    fun setPrimaryRightTextButton(
        text: MNString,
        onClick: MNConsumer<TextGutterModel>
    ): TitleModel
    {
        val buttonGutter: TextGutterModel = TextGutterModel()
            .setId(ID_PRIMARY_RIGHT_ACTION)
            .setText(text.withUpperCase())
            .setDefaultRightMargin()
            .setOnClickHandler { onClick.accept(it) }

        addRightItem(buttonGutter)

        rightItems.moveToEnd(ID_PRIMARY_RIGHT_ACTION)
        return this
    }

    /**
     * Occupies ID_SECONDARY_RIGHT_ACTION, the slot also used by the search icon, the right badge
     * and setSecondaryRightIcon, so whichever is set last takes the slot.
     */
    fun setSecondaryRightTextButton(
        text: MNString,
        onClick: MNConsumer<TextGutterModel>
    ): TitleModel
    {
        val buttonGutter: TextGutterModel = TextGutterModel()
            .setId(ID_SECONDARY_RIGHT_ACTION)
            .setText(text.withUpperCase())
            .setDefaultRightMargin()
            .setOnClickHandler { onClick.accept(it) }

        addRightItem(buttonGutter)

        rightItems.moveToBeginning(ID_SECONDARY_RIGHT_ACTION)
        return this
    }

    /**
     * Every text-title path ends here, including the setTitle overloads. A null icon leaves
     * iconImage null.
     */
    fun setTitleIcon(
        title: MNString,
        @DrawableRes icon: Int?,
        onClick: MNConsumer<TextGutterModel> = MNConsumer { }
    ): TitleModel
    {
        val textGutter = TextGutterModel()
        textGutter.setId(ID_TITLE)
        textGutter.setText(title)
        textGutter.iconImage = icon
        textGutter.setOnClickHandler { onClick.accept(it) }

        return addCenterItem(textGutter)
    }

    fun setTitleIcon(
        title: String,
        @DrawableRes icon: Int?,
        onClick: MNConsumer<TextGutterModel> = MNConsumer { }
    ): TitleModel = setTitleIcon(MNString.fromString(title), icon, onClick)

    // MARK: - Updating Gutter Model Properties
    fun updateTitle(title: MNString): TitleModel =
        if (centerItems.containsKey(ID_TITLE)) {
            (centerItems[ID_TITLE] as? TextGutterModel)?.setText(title)
            // Reached when a title slot already exists. If that slot holds a model that is not a
            // TextGutterModel, the as? cast yields null and the title text is left unchanged, yet
            // this is still returned.
            this
        } else {
            // No title exists yet, so this builds a fresh text title with an empty click handler.
            setTitle(title)
        }

    fun updateTitle(title: String): TitleModel =
        updateTitle(MNString.fromString(title))

    fun updateTitle(@StringRes titleId: Int): TitleModel =
        updateTitle(MNString.fromStringRes(titleId))

    // MARK: - Conveniences
    fun setPrimaryLeftTextButton(
        text: String,
        onClick: MNConsumer<TextGutterModel>
    ): TitleModel =
        setPrimaryLeftTextButton(MNString.fromString(text), onClick)

    /**
     * The convenience overloads in this section wrap a String or string resource id in MNString
     * and delegate. All slot and ordering rules live in the MNString versions.
     */
    fun setPrimaryRightTextButton(
        text: String,
        onClick: MNConsumer<TextGutterModel>
    ): TitleModel =
        setPrimaryRightTextButton(MNString.fromString(text), onClick)

    fun setSecondaryRightTextButton(
        text: String,
        onClick: MNConsumer<TextGutterModel>
    ): TitleModel =
        setSecondaryRightTextButton(MNString.fromString(text), onClick)

    fun setPrimaryLeftButton(
        text: String,
        onClick: MNConsumer<ButtonGutterModel>
    ): TitleModel =
        setPrimaryLeftButton(MNString.fromString(text), onClick)

    fun setPrimaryLeftTextButton(
        @StringRes textId: Int,
        onClick: MNConsumer<TextGutterModel>
    ): TitleModel =
        setPrimaryLeftTextButton(MNString.fromStringRes(textId), onClick)

    fun setPrimaryRightButton(
        text: String,
        onClick: MNConsumer<ButtonGutterModel>
    ): TitleModel =
        setPrimaryRightButton(MNString.fromString(text), onClick)

    fun setPrimaryRightTextButton(
        textId: Int,
        onClick: MNConsumer<TextGutterModel>
    ): TitleModel =
        setPrimaryRightTextButton(MNString.fromStringRes(textId), onClick)

    fun setSecondaryRightTextButton(
        textId: Int,
        onClick: MNConsumer<TextGutterModel>
    ): TitleModel =
        setSecondaryRightTextButton(MNString.fromStringRes(textId), onClick)

    fun setPrimaryLeftButton(
        @StringRes textId: Int,
        onClick: MNConsumer<ButtonGutterModel>
    ): TitleModel =
        setPrimaryLeftButton(MNString.fromStringRes(textId), onClick)

    fun setPrimaryRightButton(
        @StringRes textId: Int,
        onClick: MNConsumer<ButtonGutterModel>
    ): TitleModel =
        setPrimaryRightButton(MNString.fromStringRes(textId), onClick)

    // MARK: - Convenience Gutter Model Creation
    fun setSecondaryRightAsSearch(
        onClick: MNConsumer<IconGutterModel> = MNConsumer { }
    ): TitleModel
    {
        // Search shortcut in the secondary right slot, which it shares with the other secondary
        // right setters.
        val gutterModel = IconGutterModel()
            .setIconSearch()
            .setId(ID_SECONDARY_RIGHT_ACTION)
            .setOnClickHandler { onClick.accept(it) }

        addRightItem(gutterModel)

        rightItems.moveToBeginning(ID_SECONDARY_RIGHT_ACTION)
        return this
    }

    fun setSecondaryRightBadge(
        badge: BadgeModel,
        onClick: MNConsumer<BadgeGutterModel> = MNConsumer { }
    ): TitleModel
    {
        // Unlike setBadgeTitle, the click here reports the whole BadgeGutterModel, because the
        // callback is registered with setOnClickHandler.
        val badgeGutter = BadgeGutterModel()
            .setId(ID_SECONDARY_RIGHT_ACTION)
            .setBadge(badge)
            .setOnClickHandler { onClick.accept(it) }

        addRightItem(badgeGutter)

        rightItems.moveToBeginning(ID_SECONDARY_RIGHT_ACTION)
        return this
    }

    fun setSecondaryRightIcon(
        @DrawableRes iconId: Int,
        onClick: MNConsumer<IconGutterModel> = MNConsumer { }
    ): TitleModel
    {
        val gutterModel: IconGutterModel = IconGutterModel()
            .setId(ID_SECONDARY_RIGHT_ACTION)
            .setIconRes(iconId)
            .setOnClickHandler { onClick.accept(it) }

        addRightItem(gutterModel)

        rightItems.moveToBeginning(ID_SECONDARY_RIGHT_ACTION)
        return this
    }

    /**
     * Tertiary right slot, removable with removeTertiaryRightItem. Like the secondary slot, it
     * calls moveToBeginning after adding.
     */
    fun setTertiaryRightIcon(
        @DrawableRes iconId: Int,
        onClick: MNConsumer<IconGutterModel> = MNConsumer { }
    ): TitleModel
    {
        val gutterModel = IconGutterModel()
            .setId(ID_TERTIARY_RIGHT_ACTION)
            .setIconRes(iconId)
            .setOnClickHandler { onClick.accept(it) }

        addRightItem(gutterModel)

        rightItems.moveToBeginning(ID_TERTIARY_RIGHT_ACTION)
        return this
    }

    // MARK: - Counters/Getters
    fun getCenterItemsCount(): Int = getCenterItems().size

    /**
     * Returns a copy made with toList, so later changes to the map do not appear in a list already
     * handed out. The order is the map's iteration order. getCenterItemsCount builds this copy
     * just to read its size.
     */
    fun getCenterItems(): List<BaseGutterModel<*>> = centerItems.values.toList()

    fun getLeftItemsCount(): Int = leftItems.size

    fun getLeftItems(): List<BaseGutterModel<*>> = leftItems.values.toList()

    /**
     * Null when the slot is empty or holds the button or text action from setPrimaryLeftButton or
     * setPrimaryLeftTextButton.
     */
    fun getPrimaryLeftAsIcon(): IconGutterModel? =
        getLeftItem(ID_PRIMARY_LEFT_ACTION).let {
            if (it is IconGutterModel) it else null
        }

    fun getRightItemsCount(): Int = rightItems.size

    fun getRightItems(): List<BaseGutterModel<*>> = rightItems.values.toList()

    /**
     * Lookup by slot id; returns null when nothing is stored under that id.
     */
    fun getCenterItem(id: String): BaseGutterModel<*>? = centerItems[id]

    fun getLeftItem(id: String): BaseGutterModel<*>? = leftItems[id]

    fun getRightItem(id: String): BaseGutterModel<*>? = rightItems[id]

    // MARK: - Toggling State and Visibility
    fun toggleLeftItemEnabled(itemId: String, enabled: Boolean): TitleModel
    {
        // A missing id is ignored without notice through the ?. call. The primary and secondary
        // right toggles further down log a Timber warning instead.
        getLeftItem(itemId)?.markEnabled(enabled)
        return this
    }

    fun toggleLeftItemCoachmark(itemId: String, show: Boolean): TitleModel
    {
        getLeftItem(itemId)?.setCoachmarkShown(show)
        return this
    }

    fun toggleRightItemEnabled(itemId: String, enabled: Boolean): TitleModel
    {
        getRightItem(itemId)?.markEnabled(enabled)
        return this
    }

    fun toggleRightItemCoachmark(itemId: String, show: Boolean): TitleModel
    {
        getRightItem(itemId)?.setCoachmarkShown(show)
        return this
    }

    fun toggleLeftItemGone(itemId: String, gone: Boolean): TitleModel
    {
        getLeftItem(itemId)?.toggleGone(gone)
        return this
    }

    fun toggleLeftItemHidden(itemId: String, hidden: Boolean): TitleModel
    {
        getLeftItem(itemId)?.toggleHidden(hidden)
        return this
    }

    fun toggleRightItemGone(itemId: String, gone: Boolean): TitleModel
    {
        getRightItem(itemId)?.toggleGone(gone)
        return this
    }

    fun toggleRightItemHidden(itemId: String, hidden: Boolean): TitleModel
    {
        getRightItem(itemId)?.toggleHidden(hidden)
        return this
    }

    fun togglePrimaryLeftBusy(busy: Boolean)
    {
        // A missing slot is logged, not thrown. This method returns nothing, so it cannot be used
        // inside a chain.
        if (leftItems.containsKey(ID_PRIMARY_LEFT_ACTION)) {
            leftItems[ID_PRIMARY_LEFT_ACTION]
                ?.markBusy(busy)
        } else {
            Timber.w("Attempted to mark the primary left gutter item as busy, but no such item exists!")
        }
    }

    /**
     * Defaults to showing the item; togglePrimaryRightGone reuses this method with false.
     */
    fun togglePrimaryRightVisible(visible: Boolean = true): TitleModel
    {
        if (rightItems.containsKey(ID_PRIMARY_RIGHT_ACTION)) {
            rightItems[ID_PRIMARY_RIGHT_ACTION]
                ?.toggleVisible(visible)
        } else {
            Timber.w("Attempted to mark the secondary right gutter item as invisible, but no such item exists!")
        }

        return this
    }

    fun togglePrimaryRightGone(): TitleModel
    {
        togglePrimaryRightVisible(false)
        return this
    }

    fun togglePrimaryRightBusy(busy: Boolean): TitleModel
    {
        if (rightItems.containsKey(ID_PRIMARY_RIGHT_ACTION)) {
            rightItems[ID_PRIMARY_RIGHT_ACTION]
                ?.markBusy(busy)
        } else { Timber.w("Attempted to mark the primary right gutter item as busy, but no such item exists!") }

        return this
    }

    fun togglePrimaryRightEnabled(enabled: Boolean): TitleModel
    {
        if (rightItems.containsKey(ID_PRIMARY_RIGHT_ACTION)) {
            rightItems[ID_PRIMARY_RIGHT_ACTION]
                ?.markEnabled(enabled)
        } else { Timber.w("Attempted to mark the primary right gutter item as enabled, but no such item exists!") }

        return this
    }

    fun toggleSecondaryRightGone(): TitleModel
    {
        // Uses the model's gone and show calls rather than a Boolean toggle, so the secondary
        // right slot needs two separate methods.
        if (rightItems.containsKey(ID_SECONDARY_RIGHT_ACTION)) {
            rightItems[ID_SECONDARY_RIGHT_ACTION]
                ?.gone()
        } else {
            Timber.w("Attempted to mark the secondary right gutter item as invisible, but no such item exists!")
        }

        return this
    }

    fun toggleSecondaryRightVisible(): TitleModel
    {
        if (rightItems.containsKey(ID_SECONDARY_RIGHT_ACTION)) {
            rightItems[ID_SECONDARY_RIGHT_ACTION]
                ?.show()
        } else {
            Timber.w("Attempted to mark the secondary right gutter item as visible, but no such item exists!")
        }

        return this
    }

    fun toggleCenterItemEnabled(itemId: String, enabled: Boolean): TitleModel
    {
        getCenterItem(itemId)?.markEnabled(enabled)
        return this
    }

    fun toggleCenterItemCoachmark(itemId: String, show: Boolean): TitleModel
    {
        getCenterItem(itemId)?.setCoachmarkShown(show)
        return this
    }

    fun toggleCenterItemGone(itemId: String, gone: Boolean): TitleModel
    {
        getCenterItem(itemId)?.toggleGone(gone)
        return this
    }

    fun toggleCenterItemHidden(itemId: String, hidden: Boolean): TitleModel
    {
        getCenterItem(itemId)?.toggleHidden(hidden)
        return this
    }

    /**
     * contains on a Map checks keys, so these methods test slot ids, not model instances.
     */
    fun hasLeftItem(itemId: String): Boolean = leftItems.contains(itemId)

    fun hasCenterItem(itemId: String): Boolean = centerItems.contains(itemId)

    fun hasRightItem(itemId: String): Boolean = rightItems.contains(itemId)

    /**
     * Removes only the ID_TITLE item; other center items added through addCenterItem stay.
     */
    fun clearTitle(): TitleModel = removeCenterItem(ID_TITLE)

    fun removePrimaryLeftItem(): TitleModel = removeLeftItem(ID_PRIMARY_LEFT_ACTION)

    fun removePrimaryRightItem(): TitleModel = removeRightItem(ID_PRIMARY_RIGHT_ACTION)

    fun removeSecondaryLeftItem(): TitleModel = removeLeftItem(ID_SECONDARY_LEFT_ACTION)

    fun removeSecondaryRightItem(): TitleModel = removeRightItem(ID_SECONDARY_RIGHT_ACTION)

    fun removeTertiaryRightItem(): TitleModel = removeRightItem(ID_TERTIARY_RIGHT_ACTION)

    /**
     * Removing an id that is not present changes nothing and still returns this.
     */
    fun removeCenterItem(id: String): TitleModel
    {
        centerItems.remove(id)
        return this
    }

    fun removeLeftItem(id: String): TitleModel
    {
        leftItems.remove(id)
        return this
    }

    fun removeRightItem(id: String): TitleModel
    {
        rightItems.remove(id)
        return this
    }

    // MARK: - Other Actions
    fun setLeftIconIndicator(itemId: String, count: Int): TitleModel
    {
        (getLeftItem(itemId) as? IconGutterModel)
            ?.setIndicatorCount(count)
        return this
    }

    /**
     * As in the left version, only an IconGutterModel receives the count. A button, text or badge
     * under that id is skipped by the as? cast.
     */
    fun setRightIconIndicator(itemId: String, count: Int): TitleModel
    {
        (getRightItem(itemId) as? IconGutterModel)
            ?.setIndicatorCount(count)
        return this
    }

    fun clearPrimaryRight(): TitleModel
    {
        rightItems.remove(ID_PRIMARY_RIGHT_ACTION)
        return this
    }

    // MARK: - Utility Methods
    fun setColorStyle(style: TitleColorStyle): TitleModel
    {
        colorStyle = style
        return this
    }

    fun setCornerStyle(style: TitleCornerStyle): TitleModel
    {
        cornerStyle = style
        return this
    }

    /**
     * Resets to MNColor.EMPTY, the same value the field starts with.
     */
    fun clearCustomBottomDividerColor()
    {
        customBottomDividerColor = MNColor.EMPTY
    }

    fun clearCenter(): TitleModel
    {
        centerItems.clear()
        return this
    }

    fun clearLeft(): TitleModel
    {
        leftItems.clear()
        return this
    }

    fun clearRight(): TitleModel
    {
        rightItems.clear()
        return this
    }

    /**
     * Empties all three gutters but leaves the color and corner styles, the divider flag and the
     * divider color untouched.
     */
    fun clear(): TitleModel = this.clearLeft().clearCenter().clearRight()

    /**
     * The item's own id is the key, so the id must be set before adding. An item with an id
     * already in the map replaces the earlier one and keeps that earlier position in the order.
     */
    fun addLeftItem(item: BaseGutterModel<*>): TitleModel
    {
        leftItems[item.id] = item
        return this
    }

    fun addCenterItem(item: BaseGutterModel<*>): TitleModel
    {
        centerItems[item.id] = item
        return this
    }

    fun addRightItem(item: BaseGutterModel<*>): TitleModel
    {
        rightItems[item.id] = item
        return this
    }

    fun toggleBottomDivider(show: Boolean): TitleModel
    {
        hasBottomDivider = show
        return this
    }

    fun updatePrimaryLeftIcon(@DrawableRes iconId: Int): TitleModel
    {
        // Only an icon in the primary left slot is changed; a button or text action there is left
        // alone. The model is edited in place rather than replaced, then repositioned with
        // moveToBeginning, and markDirty is called on it.
        val iconModel = leftItems[ID_PRIMARY_LEFT_ACTION]
        if (iconModel != null && iconModel is IconGutterModel) {
            iconModel.setIconRes(iconId)
            leftItems.moveToBeginning(ID_PRIMARY_LEFT_ACTION)
            iconModel.markDirty()
        }

        return this
    }

    /**
     * Used by configureFor. It is the same as setPrimaryLeftAsBackOrDismiss with the default
     * responder, which returns false.
     */
    @Suppress("MemberVisibilityCanPrivate")
    fun setPrimaryLeftDefault(fragment: MBFragment): TitleModel = this.apply {
        setPrimaryLeftAsBackOrDismiss(fragment)
    }

    /**
     * Shared builder for the back and close icons. It replaces any button, text or icon already in
     * the primary left slot.
     */
    fun setPrimaryLeftIcon(
        @DrawableRes iconId: Int,
        onClick: MNConsumer<IconGutterModel>
    ): TitleModel
    {
        val iconGutter = IconGutterModel()
            .setId(ID_PRIMARY_LEFT_ACTION)
            .setIconRes(iconId)
            .setOnClickHandler { onClick.accept(it) }

        addLeftItem(iconGutter)

        leftItems.moveToBeginning(ID_PRIMARY_LEFT_ACTION)
        return this
    }

    /**
     * Right-side counterpart of setPrimaryLeftIcon. Its slot is repositioned with moveToEnd,
     * unlike the secondary and tertiary right icons.
     */
    fun setPrimaryRightIcon(
        @DrawableRes iconId: Int,
        onClick: MNConsumer<IconGutterModel>
    ): TitleModel
    {
        val iconGutter: IconGutterModel = IconGutterModel()
            .setId(ID_PRIMARY_RIGHT_ACTION)
            .setIconRes(iconId)
            .setOnClickHandler { onClick.accept(it) }

        addRightItem(iconGutter)

        rightItems.moveToEnd(ID_PRIMARY_RIGHT_ACTION)
        return this
    }

    /**
     * Fixed slot keys. A map holds at most one item per key, so every setter for a slot overwrites
     * the previous item under that key.
     */
    companion object {
        private const val ID_TITLE = "ID:Title"
        private const val ID_PRIMARY_LEFT_ACTION = "ID:Primary_Left_Action"
        private const val ID_SECONDARY_LEFT_ACTION = "ID:Secondary_Left_Action"
        private const val ID_PRIMARY_RIGHT_ACTION = "ID:Primary_Right_Action"
        private const val ID_SECONDARY_RIGHT_ACTION = "ID:Secondary_Right_Action"
        private const val ID_TERTIARY_RIGHT_ACTION = "ID:Tertiary_Right_Action"

        /**
         * Convenience method for constructing and configuring a new title model for the given fragment.
         */
        @JvmStatic
        @JvmOverloads
        fun createFor(fragment: MBFragment, setupPrimaryLeft: Boolean = true): TitleModel =
            TitleModel().configureFor(fragment, setupPrimaryLeft = setupPrimaryLeft)
    }
}
