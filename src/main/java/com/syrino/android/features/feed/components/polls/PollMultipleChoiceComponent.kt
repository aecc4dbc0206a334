/*
 * Draws a list poll's choices as text rows, rebuilt from the card's choices in their listed order
 * on every populate. The model's hasAnswered decides whether each row also shows its tally, and
 * the busy state that PollComposite sets while a vote is sent blocks taps.
 */
package com.syrino.android.features.feed.components.polls

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The choices of a list poll, one row each. Before the member answered a row is a button; after,
 * it shows the choice's votes. Taps go to onChoiceClickHandler unless a vote is being sent.
 */
class PollMultipleChoiceComponent(model: PollMultipleChoiceModel) :
    BasePollComponent<PollMultipleChoiceComponent, PollMultipleChoiceModel>(model) {

    var onChoiceClickHandler: MNBiConsumer<in PollMultipleChoiceComponent, in ChoiceData>? = null

    /**
     * The layout's root view, so composite_container must inflate to a LinearLayout.
     */
    private lateinit var list: LinearLayout

    override fun getLayoutResource(): Int = R.layout.composite_container

    override fun onInitializeLayout(view: View) {
        list = view as LinearLayout
    }

    override fun onPopulateView() {
        // Old rows are dropped first, so repeated populates do not stack duplicates.
        list.removeAllViews()
        val answered = model.hasAnswered
        model.cardModel.choices.rawDataList.forEach { choice ->
            val row = TextView(list.context).apply {
                // After answering, a choice "Yes" with tally 7 reads "Yes  7".
                text = if (answered) "${choice.text}  ${choice.tally}" else choice.text
                setTextColor(model.foregroundColor.get(this))
                // 12 dp at a density of 2.0 gives 24 px on each side.
                val padding = (ROW_PADDING_DP * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                setBackgroundColor(model.cardModel.pollSelectorBackgroundColor.get(this))
                setOnClickListener {
                    if (!model.isBusy) onChoiceClickHandler?.accept(this@PollMultipleChoiceComponent, choice)
                }
            }
            list.addView(row)
        }
    }

    override fun onRenderLayout() {}

    companion object {
        private const val ROW_PADDING_DP = 12
    }
}
