package promptset

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent

/**
 * Items of a prompt set's horizontal list: one per prompt card of the set, each showing the
 * component of the card's current state. A card that changes state is bound again.
 */
class PromptSetAdapter(private val container: ProfilePromptSetContainerComponent) :
    RecyclerView.Adapter<PromptSetAdapter.PromptViewHolder>() {

    /** Holds the frame a card's component is put in. */
    class PromptViewHolder(val frame: FrameLayout) : RecyclerView.ViewHolder(frame)

    private val cards get() = container.model.cardModel.promptCards

    override fun getItemCount(): Int = cards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromptViewHolder {
        val frame = FrameLayout(parent.context)
        frame.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return PromptViewHolder(frame)
    }

    override fun onBindViewHolder(holder: PromptViewHolder, position: Int) {
        val card = cards[position]
        holder.frame.removeAllViews()
        val component = card.getComponentForCurrentState(holder.frame)
        holder.frame.addView(component.rootView)
        card.stateChangeListener = MNConsumer {
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) notifyItemChanged(current)
        }
    }
}
