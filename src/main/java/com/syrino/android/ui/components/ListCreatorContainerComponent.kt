/*
 * Builds an editable list in which each row pairs an item made by itemCreatorFactory with a round
 * remove button, and an add button sits after the rows. onSetupComponents adds that button, and
 * its clicks signal the model and call addItem. addItem inserts each new row just before the
 * button. Every add or remove then enables or disables the button against the model's maxSize. The
 * model supplies the limits, the button title, the colour style and the callbacks that report
 * added and removed items. prePopulate grows or shrinks the list to a target count without
 * signalling additions, and waitForIdle waits on every item.
 */
package com.syrino.android.ui.components

import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.toColorStateList
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.views.IconView
import kotlin.math.abs
import kotlin.math.min

/**
 * T is the item component type; both iteration methods cast each row's left component to T without
 * checking.
 */
class ListCreatorContainerComponent<T : BaseComponent<*, *>>(
    model: ListCreatorContainerModel,
    val itemCreatorFactory: MNResult<T>
) : BaseCompositeComponent<ListCreatorContainerComponent<T>, ListCreatorContainerModel>(model)
{
    val newItemButton = LegacyButtonComponent(LegacyButtonModel())

    /**
     * Because the add button is one of the children, this equals the number of item rows: with the
     * button and two rows, componentCount() is 3 and lastIndex is 2.
     */
    val lastIndex: Int
        get() = componentCount() - 1

    /**
     * Returns true when there are no items, since the flag starts true and only a non-idle item
     * clears it.
     */
    fun areAllItemsIdle(): Boolean
    {
        var allIdle = true
        iterateOnItems { if (!it.isIdle) allIdle = false }
        return allIdle
    }

    /**
     * silent skips signalComponentAdded; prePopulate passes true and the add button's handler
     * passes false.
     */
    fun addItem(silent: Boolean)
    {
        val model = model

        // Refuses to grow past maxSize: with maxSize 3 and three rows, lastIndex is 3 and nothing
        // is added.
        if (model.hasMaxSize() && lastIndex >= model.maxSize) return

        val container = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())

        container.verticalAlignment = 0
        container.model.columnWidth = 2

        val itemComponent = itemCreatorFactory.run()

        if (!silent) model.signalComponentAdded(itemComponent)

        container.leftComponent = itemComponent

        val removeButton = ViewComponent(IconView(rootView.context))

        removeButton.withLeftMarginRes(R.dimen.spacing_medium)
        // Tested before the new row is inserted, so with minSize 2 the first two rows, created
        // while lastIndex is 0 and 1, get toggleGone(true) and the third and later rows get false.
        removeButton.model.toggleGone(model.hasMinSize() && lastIndex < model.minSize)

        val button = removeButton.wrappedView as IconView
        button.iconSize = IconSize.SIZE_16
        button.setImageResource(R.drawable.ic_close)
        button.shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setAllCornerSizes(button.resolveDimen(R.dimen.corner_full).toFloat())
            .build()

        // The model style picks the remove button's stroke, fill and icon tint; only THEME gives
        // it a stroke.
        when (model.style)
        {
            ContrastStyle.DEFAULT ->
            {
                button.strokeColor = null
                button.strokeWidth = 0F
                button.setBackgroundColor(MNColor.fillSecondaryColor)
                button.paint(R.color.white)
            }

            ContrastStyle.ON_IMAGE ->
            {
                button.strokeColor = null
                button.strokeWidth = 0F
                button.setBackgroundColor(MNColor.white_alpha15)
                button.paint(R.color.gray_3)
            }

            ContrastStyle.THEME ->
            {
                button.strokeColor = button.resolveColor(R.color.navigational_background_muted).toColorStateList()
                button.strokeWidth = button.resolveDimen(R.dimen.stroke_small).toFloat()
                button.setBackgroundColor(MNColor.black_alpha0)
                button.paint(R.color.navigational_background_default)
            }
        }

        // Half the stroke width, less the content padding applied below.
        (button.strokeWidth.toInt() / 2 - button.resolveDimen(R.dimen.spacing_small))
            .let { button.setPadding(it, it, it, it) }

        button.setContentPadding(
            button.resolveDimen(R.dimen.spacing_small),
            button.resolveDimen(R.dimen.spacing_small),
            button.resolveDimen(R.dimen.spacing_small),
            button.resolveDimen(R.dimen.spacing_small)
        )

        // Reports the row's item before detaching the row, then recomputes the add button from the
        // smaller count: with maxSize 3, going from three rows to two leaves lastIndex 2, so the
        // button is enabled again.
        removeButton.model.setOnClickHandler {
            container.leftComponent?.let { item -> model.signalComponentRemoved(item) }
            removeComponent(container)
            val itemModel = newItemButton.model

            itemModel.markEnabled(!model.hasMaxSize() || lastIndex < model.maxSize)
        }

        container.rightComponent = removeButton

        // Index componentCount() - 1 is the add button's slot, so the row goes just before it and
        // the button stays after the rows.
        addComponent(container, componentCount() - 1)

        val itemModel = newItemButton.model

        // Recomputed after insertion: with maxSize 3, adding the third row makes lastIndex 3 and
        // disables the button.
        itemModel.markEnabled(!model.hasMaxSize() || lastIndex < model.maxSize)
    }

    /**
     * Visits rows in child order and skips the add button, which is not a split container.
     */
    fun iterateOnItems(action: MNConsumer<T>)
    {
        for (component in components)
        {
            if (component !is HorizontalSplitContainerComponent) continue

            action.accept(component.leftComponent as T)
        }
    }

    /**
     * The index passed is the child's position in components; because rows precede the add button,
     * it runs from 0 to the item count minus one.
     */
    fun iterateOnItemsIndexed(action: MNBiConsumer<Int, T>)
    {
        for ((index, component) in components.withIndex())
        {
            if (component !is HorizontalSplitContainerComponent) continue

            action.accept(index, component.leftComponent as T)
        }
    }

    override fun onPopulateView()
    {
        newItemButton.model.setTitle(model.newButtonResId)
    }

    override fun onRenderLayout()
    {
    }

    override fun onSetupComponents()
    {
        newItemButton.setStyle(LegacyButtonStyle.FILL_NETWORK)
        // The model is signalled before the row exists, and addItem(false) then also reports the
        // new item.
        newItemButton.model.setOnClickHandler {
            model.signalNewButtonClicked()
            addItem(false)
        }

        addComponent(newItemButton)
    }

    fun prePopulate(
        count: Int,
        callback: MNBiConsumer<Int, T>
    )
    {
        val model = model

        // Clamps the target to maxSize only when a limit is set: maxSize 5 and count 8 give 5.
        val cleanCount = if (model.hasMaxSize()) min(count, model.maxSize) else count

        // lastIndex is the current row count, so delta is how many rows to add or remove: 2 rows
        // and a target of 5 give 3 additions.
        val delta = abs(cleanCount - lastIndex)

        when
        {
            lastIndex < cleanCount ->
                repeat(delta) { addItem(true) }

            lastIndex > cleanCount ->
            {
                // Removes at index 0, dropping the earliest rows first, without calling
                // signalComponentRemoved; the add button is re-evaluated here because these
                // removals bypass the row click handler that would otherwise do it.
                repeat(delta) { removeComponent(0) }
                newItemButton.model.markEnabled(!model.hasMaxSize() || lastIndex < model.maxSize)
            }
        }

        // Runs on every row afterwards, including rows that already existed, so callers can fill
        // all items by index.
        iterateOnItemsIndexed { index, item -> callback.accept(index, item) }
    }

    companion object
    {
        const val FIRST_INDEX = 0
    }

    /**
     * With no rows onIdle runs at once; otherwise each item's waitForIdle is added to a
     * ParallelExecutor, which is then given onIdle.
     */
    override fun waitForIdle(onIdle: () -> Unit)
    {
        val parallelExecutor = ParallelExecutor().apply()
        {
            iterateOnItems { add(it::waitForIdle) }
        }

        if (parallelExecutor.isNotEmpty())
        {
            parallelExecutor.execute(onIdle) { onIdle.invoke() }
        }
        else
        {
            onIdle.invoke()
        }
    }
}
