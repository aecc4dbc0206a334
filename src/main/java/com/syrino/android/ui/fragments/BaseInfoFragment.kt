/*
 * Base fragment for info screens that build their body from components: a hero container first,
 * then cards appended below it in call order. onSetupComponents empties the hero container and
 * adds it to the body, so hero children must be added after that runs. Each card or component
 * helper appends a styled container to the body and returns it for further changes. Cards whose
 * data arrives later, such as the bundle carousel and the members bar, are added at once and
 * passed to a callback that fills, shows or hides them. Two boolean arguments, read lazily, select
 * lite mode and a one-time scroll to the bottom.
 */
package com.syrino.android.ui.fragments

import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import app.auth.ActionDispatchConsumer
import app.auth.DeferredAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.content.shared.LegacyAvatarBarModel
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.components.TruncatableHtmlModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.DynamicComponentFragment
import app.compose.util.textModelWithStyle

abstract class BaseInfoFragment<T : BaseInfoFragment<T>> : DynamicComponentFragment(), DisableSpaceContext
{
    // Both flags fall back to false when there is no arguments bundle or the key is absent.
    // Because they are lazy, they are read on first use rather than at construction.
    private val liteVersionLazy = lazy { arguments?.getBoolean(ARGUMENT_LITE) ?: false }
    private val scrolledToBottomLazy = lazy { arguments?.getBoolean(ARGUMENT_SCROLLED_TO_BOTTOM) ?: false }

    // One hero box serves the whole fragment instance and is reused on every setup, not rebuilt.
    protected val heroContainer = ContainerComponent(ContainerModel().setSurfaceColor(false))
        .setStyle(ContainerComponent.Style.BOX)
        .withDefaultHorizontalPadding()
        .withBottomPaddingRes(R.dimen.space_sm)
    // This single instance is created at construction with the fragment's lifecycleScope, and
    // addTableOfContentsCard reuses it rather than making a new one.
    protected val tableOfContents = TableOfContentsComposite(
        TableOfContentsModel(
            CourseProgressServiceImpl(),
            lifecycleScope
        ).setSwipeToRefreshEnabled(false)
    )

    // Makes sure the delayed scroll is scheduled at most once per fragment instance, even if
    // onSetupComponents runs again.
    private var delayedActionRun: Boolean = false

    val isLiteVersion: Boolean
        get() = liteVersionLazy.value

    override fun onResume()
    {
        super.onResume()
        // onResumed is deferred through runWithDelay instead of being called inside onResume.
        // Subclasses override onResumed to hook in.
        runWithDelay(100) { this.onResumed() }
    }

    protected open fun onResumed()
    {
    }

    override fun onSetupComponents()
    {
        setBackgroundColorRes(R.color.background_white)

        // Clearing before re-adding keeps a repeated setup from showing stale hero children. It
        // also means anything added to the hero before this point is lost.
        addBodyComponent(heroContainer.apply {
            clearChildren()
        })

        // The scroll is scheduled only when the scrolled_to_bottom argument is true. The flag is
        // set right after scheduling, so later setups skip it.
        if (scrolledToBottomLazy.value && delayedActionRun.not()) {
            runWithDelay(500) {
                scrollToBottom()
            }
            delayedActionRun = true
        }
    }

    fun addBottomSpacer()
    {
        addBodyComponent(DividerComponent.spaceDivider(R.dimen.space_lg))
    }

    fun addHeroComponent(vararg components: BaseComponent<*, *>)
    {
        components.forEach(heroContainer::addChild)
    }

    fun removeHeroComponent(component: BaseComponent<*, *>)
    {
        heroContainer.removeChild(component)
    }

    fun replaceHeroComponent(
        oldComponent: BaseComponent<*, *>,
        vararg newComponents: BaseComponent<*, *>)
    {
        // All replacements go in at once, in their order, where oldComponent was. With no
        // replacements, oldComponent is only removed.
        heroContainer.replaceChild(oldComponent, *newComponents)
    }

    fun addHeroSplit(
        leftComponent: BaseComponent<*, *>,
        rightComponent: BaseComponent<*, *>,
    ): ContainerComponent
    {
        val split = HorizontalSplitContainerComponent(
            HorizontalSplitContainerModel().setColumnWidth(0)
        ).setLeftComponent(leftComponent)
            .setRightComponent(rightComponent)
        // This returns the hero container itself, not the new split.
        return heroContainer.apply { addChild(split) }
    }

    fun toggleHeroContainer(show: Boolean)
    {
        // toggleGone takes the hidden state, hence the negation: show = true passes false and
        // makes the container visible.
        heroContainer.model.toggleGone(!show)
    }

    fun addTableOfContentsCard(space: SolmeBex): ContainerComponent?
    {
        // Returns null and adds nothing unless the space has a course and content preview is
        // enabled on its course feature.
        if (!space.hasCourse || !space.courseFeature.isContentPreviewEnabled)
            return null

        val courseFeature = space.courseFeature
        // Members get viewing mode 1 and everyone else gets 10. The value goes straight to the
        // driver.
        val viewingMode = when {
            space.isMember -> 1
            else -> 10
        }
        val driver = with (tableOfContents) {
            if (courseFeature.courseContentPosts.isNotEmpty()) {
                // The top padding is applied to the shared component only when course posts exist.
                // Nothing here resets it when they don't.
                withTopPaddingRes(R.dimen.margin_xxs)
            }
            TableOfContentsDriver(space.id, this)
                .setShowCurrentProgress(false)
                .setViewingMode(viewingMode)
                .setBackgroundStyle(1)
                .setLastItemRemoveBottomMargin(true)
        }
        // The card title is the course feature's singular silo part name.
        val container = addCardedComponent(
            title = courseFeature.getCourseContentSiloPart(SiloData.SiloPart.SINGULAR),
            tableOfContents
        ).apply {
            withLeftPaddingRes(R.dimen.divider_line_height)
            withRightPaddingRes(R.dimen.divider_line_height)
            withBottomPaddingRes(R.dimen.corner_radius_12)
        }
        // The driver refresh is deferred through post instead of running immediately, so it
        // follows the card's insertion into the body.
        post { driver.refresh() }
        return container
    }

    fun addDescriptionCard(
        @StringRes breakoutTitleResourceId: Int,
        bundle: BundleData
    ): ContainerComponent?
    {
        val title = resolveString(breakoutTitleResourceId)
        return buildDescriptionCard(
            title = title,
            description = bundle.description,
            space = Network.intermediate(true)
        )
    }

    fun addDescriptionCard(
        @StringRes breakoutTitleResourceId: Int,
        space: OwnableSpace,
    ): ContainerComponent?
    {
        val title = resolveString(breakoutTitleResourceId)
        return buildDescriptionCard(
            title = title,
            description = space.description,
            space = space
        )
    }

    fun addDescriptionCard(
        breakoutTitle: String,
        bundle: BundleData
    ): ContainerComponent?
    {
        return buildDescriptionCard(
            title = breakoutTitle,
            description = bundle.description,
            space = Network.intermediate(true)
        )
    }

    fun addDescriptionCard(
        breakoutTitle: String,
        space: Space,
    ): ContainerComponent?
    {
        return buildDescriptionCard(breakoutTitle, space.description, space)
    }

    private fun buildDescriptionCard(
        title: String,
        description: String?,
        space: Space,
    ): ContainerComponent?
    {
        // A null or empty description produces no card, and nothing is added to the body.
        if (description.isNullOrEmpty()) {
            return null
        }
        val model = TruncatableHtmlModel().apply {
            html = description
            truncationHeightRes = R.dimen.des_collapsed_height
            setThemeContext(space)
            // Tapping "more" runs a DeferredAction that carries the title, the space, this
            // fragment and the full description.
            onMoreClickListener = DeferredAction(5, title, space, this@BaseInfoFragment, description)
        }

        // The card header is always the fixed des_break_out_header string. The title argument
        // reaches only the "more" action.
        return addCardedComponent(R.string.des_break_out_header,
            TruncatableHtmlComposite(model).withDefaultHorizontalMargins()
        )
    }

    fun addBottomBundleCarouselCard(
        @StringRes titleResourceId: Int,
        onFetchBundles: MNConsumer<MNConsumer<List<BundleThinData>>>?,
        onCarouselEmpty: MNAction?,
    ) : ContainerComponent
    {
        // The container appears at once with its title and a spinner placeholder. The carousel
        // itself is not added here.
        val container = ContainerComponent(ContainerModel().setSurfaceColor(false))
            .setStyle(ContainerComponent.Style.BOX)
            .withTopPaddingRes(CAROUSEL_TOP_PADDING)
            .withBottomPaddingRes(R.dimen.space_lg)
            .withTopMarginRes(R.dimen.margin_huge)

        val carousel = RecyclerComponent(RecyclerModel())

        val carouselTitle = textModelWithStyle(R.style.BodyDynamic1)
            .apply { color = MNColor.textPrimaryColor; text = MNString.fromStringRes(titleResourceId) }
            .let(::TextComponent)
            .withLeftMarginRes(R.dimen.spacing_16)

        val placeholder = PlaceholderComponent.darkSpinner250DpPlaceholder()

        container.addChild(carouselTitle)
        container.addChild(placeholder)

        addBodyComponent(container)

        // The fetch starts only after the container is already in the body. ActionDispatchConsumer
        // receives the container, placeholder, carousel and onCarouselEmpty, so it can act on the
        // bundle list when that list arrives.
        MNCallback.safeInvoke(onFetchBundles, ActionDispatchConsumer(container, placeholder, carousel, this, onCarouselEmpty, 3))
        return container
    }

    fun addCardedComponent(
        vararg components: BaseComponent<*, *>
    ): ContainerComponent
    {
        // Passing a null title means the String? overload adds no header text.
        return addCardedComponent(null, *components)
    }

    fun addWideComponent(
        vararg components: BaseComponent<*, *>
    ): ContainerComponent
    {
        return addWideComponent(null, *components)
    }

    fun addCardedComponent(
        @StringRes titleId: Int,
        vararg components: BaseComponent<*, *>
    ): ContainerComponent
    {
        // The resource id is resolved to a string first, and then the String? overload builds the
        // card.
        return addCardedComponent(resolveString(titleId), *components)
    }

    fun addWideComponent(
        @StringRes titleId: Int,
        vararg components: BaseComponent<*, *>
    ): ContainerComponent
    {
        return addWideComponent(resolveString(titleId), *components)
    }

    fun addCardedComponent(
        title: String?,
        vararg components: BaseComponent<*, *>
    ): ContainerComponent
    {
        // Cards use a surface color, CARD style, and huge top, left and right margins.
        // CAROUSEL_TOP_PADDING is reused for the vertical padding and for the gap below the
        // header.
        val container = ContainerComponent(ContainerModel().setSurfaceColor(true))
            .setStyle(ContainerComponent.Style.CARD)
            .withTopMarginRes(R.dimen.margin_huge)
            .withTopPaddingRes(CAROUSEL_TOP_PADDING)
            .withBottomPaddingRes(CAROUSEL_TOP_PADDING)
            .withLeftMarginRes(R.dimen.margin_huge)
            .withRightMarginRes(R.dimen.margin_huge)

        // Null and empty titles both skip the header, so the card then holds only the given
        // components, in the order passed.
        title?.run {
            if (!this.isEmpty()) {
                container.addChild(
                    textModelWithStyle(R.style.BodyDynamic1)
                        .apply { color = MNColor.textPrimaryColor; text = MNString.fromString(this@run) }
                        .run(::TextComponent)
                        .withBottomMarginRes(CAROUSEL_TOP_PADDING)
                        .withDefaultHorizontalMargins()
                )
            }
        }

        components.forEach { component ->
            container.addChild(component)
        }

        addBodyComponent(container)
        return container
    }

    fun addWideComponent(
        title: String?,
        vararg components: BaseComponent<*, *>
    ): ContainerComponent
    {
        // The wide variant has no surface color and uses BOX style with no margins or padding. Its
        // header text also gets no extra margins.
        val container = ContainerComponent(ContainerModel().setSurfaceColor(false))
            .setStyle(ContainerComponent.Style.BOX)

        title?.run {
            if (!this.isEmpty()) {
                container.addChild(
                    textModelWithStyle(R.style.BodyDynamic1)
                        .apply { color = MNColor.textPrimaryColor; text = MNString.fromString(this@run) }
                        .run(::TextComponent)
                )
            }
        }
        components.forEach { component ->
            container.addChild(component)
        }
        addBodyComponent(container)
        return container
    }

    fun addPresenceMembersCard(
        @StringRes titleId: Int,
        totalMembers: Int,
        disableMore: Boolean,
        onFetchMembers: MNConsumer<MNConsumer<MutableList<MemberData>>>?,
        onMoreButtonClicked: MNAction
    ): ContainerComponent
    {
        return addPresenceMembersCard(
            title = resolveString(titleId),
            totalMembers = totalMembers,
            disableMore = disableMore,
            onFetchMembers = onFetchMembers,
            onMoreButtonClicked = onMoreButtonClicked
        )
    }

    fun addPresenceMembersCard(
        title: String?,
        totalMembers: Int,
        disableMore: Boolean,
        onFetchMembers: MNConsumer<MNConsumer<MutableList<MemberData>>>?,
        onMoreButtonClicked: MNAction
    ): ContainerComponent
    {
        val presenceMembers = LegacyPresenceBarComponent(
            LegacyAvatarBarModel()
                .setFirstItemMarginDefault()
        )
        // The presence bar is the card's only child apart from the optional title.
        val container = addCardedComponent(title, presenceMembers)
        // The members card starts hidden. MembersFetchCallback receives it together with the bar,
        // the total count, disableMore and the more-button action, so it can update them once
        // members are fetched.
        container.model.gone()

        MNCallback.safeInvoke(
            onFetchMembers,
            MembersFetchCallback(
                this,
                presenceMembers,
                disableMore,
                totalMembers,
                container,
                onMoreButtonClicked
            )
        )

        return container
    }

    companion object
    {
        const val FIRST_PAGE = 1
        const val MAX_PAGE_COUNT = 10

        // This is a dimension resource id, passed to the padding and margin setters as a resource.
        // It is not a pixel value.
        const val CAROUSEL_TOP_PADDING: Int = R.dimen.margin_24
        // These are the argument keys read by the lazy flags at the top of the class. Callers
        // store booleans under them.
        const val ARGUMENT_LITE: String = "lite"
        const val ARGUMENT_SCROLLED_TO_BOTTOM: String = "scrolled_to_bottom"
    }
}
