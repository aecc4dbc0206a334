package com.syrino.android.features.feed.components.polls

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import app.combine.TaggedCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.databinding.ComponentPollHotColdBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The cold-to-hot scale of a hot/cold poll, one segment per point, shaded from blue to red.
 * Before answering, a tap on a segment votes for it; afterwards the member's point is marked
 * with "•" and the community's most chosen one is underlined by a taller segment and carries the
 * marker line, which the scale's chart hands to its marker listener (TaggedCallback) to colour
 * and place.
 */
class PollHotColdComponent(model: PollHotColdModel) :
    BasePollComponent<PollHotColdComponent, PollHotColdModel>(model) {

    var onVoteListener: MNBiConsumer<in PollHotColdComponent, in ChoiceBodyData>? = null

    private lateinit var row: LinearLayout

    internal val binding by AutoComponentViewBinding(this) { ComponentPollHotColdBinding.bind(rootView) }

    /** The layout's constraints, in which the marker's horizontal bias is set. */
    internal val constraintSet = ConstraintSet()

    override fun getLayoutResource(): Int = R.layout.component_poll_hot_cold

    override fun onInitializeLayout(view: View) {
        row = binding.scaleRow
        constraintSet.clone(binding.root)
        binding.chart.onMarkerRenderEventListener = TaggedCallback(this, 0)
    }

    override fun onPopulateView() {
        row.removeAllViews()
        val scale = model.scale
        val answered = model.hasAnswered
        val density = row.resources.displayMetrics.density
        scale.forEachIndexed { index, choice ->
            val fraction = if (scale.size > 1) index.toFloat() / (scale.size - 1) else 0f
            val segment = TextView(row.context).apply {
                setBackgroundColor(Color.rgb((255 * fraction).toInt(), 64, (255 * (1 - fraction)).toInt()))
                gravity = android.view.Gravity.CENTER
                text = if (answered && index == model.userChoiceIndex) "•" else ""
                setTextColor(Color.WHITE)
                val height = if (answered && index == model.communityChoiceIndex) TALL_DP else SEGMENT_DP
                layoutParams = LinearLayout.LayoutParams(0, (height * density).toInt(), 1f)
                setOnClickListener {
                    if (answered || model.isBusy) return@setOnClickListener
                    val body = ChoiceBodyData()
                    body.id = choice.id
                    body.value = choice.value
                    onVoteListener?.accept(this@PollHotColdComponent, body)
                }
            }
            row.addView(segment)
        }

        // The marker stands over the community's point once answered, in its tenth of the scale.
        // Applying the constraints resets the marker's visibility, so it is shown afterwards.
        val communityIndex = model.communityChoiceIndex
        if (answered && communityIndex >= 0 && scale.isNotEmpty()) {
            binding.chart.onMarkerRenderEventListener?.onRenderMarker(Color.WHITE, communityIndex * 10 / scale.size)
            binding.percentageBiasView.visible()
        } else {
            binding.percentageBiasView.gone()
        }
    }

    override fun onRenderLayout() {}

    companion object {
        private const val SEGMENT_DP = 32
        private const val TALL_DP = 44
    }
}
