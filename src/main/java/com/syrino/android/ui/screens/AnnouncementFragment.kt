/*
 * Shows one announcement as a two-row RecyclerView. The fragment reads the announcement back from
 * its arguments every time a row is bound, so it holds no copy of its own. Each position has its
 * own view type. onCreateViewHolder only makes an empty padded column, and onBindViewHolder fills
 * it: row 0 shows the creator's name and gets the tap handler, and row 1 shows the title and the
 * text with its HTML removed.
 */
package com.syrino.android.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch7.ViewClickDispatcher
import com.syrino.android.R
import com.syrino.android.data.json.PostData
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.fragments.MBFragment

/**
 * One announcement, shown whole: who made it (a tap opens their profile, ViewClickDispatcher
 * kind 22), its title and its text.
 */
class AnnouncementFragment : MBFragment() {

    /** The announcement shown, from the arguments. */
    val announcement: PostData
        get() = getArgumentSafe(ARGUMENT_ANNOUNCEMENT, PostData())

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = RecyclerViewAdapter(this@AnnouncementFragment)
        }

    /** The rows of the announcement: its creator, then its title and text. */
    class RecyclerViewAdapter(val fragment: AnnouncementFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Always two rows: 0 is the creator, 1 is the title and text.
         */
        override fun getItemCount(): Int = 2

        /**
         * The view type equals the position, 0 or 1, so a holder is only reused for the same row.
         */
        override fun getItemViewType(position: Int): Int = position

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Vertical padding is half of this value, rounded down by integer division: 33 px
            // gives 16 px above and below.
            val padding = parent.resources.getDimensionPixelSize(R.dimen.margin_lg)
            val row = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding / 2, padding, padding / 2)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // The holder needs no fields, because binding reaches the column through itemView.
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView as LinearLayout
            // A reused holder still has the TextViews from its last bind; without this step they
            // would pile up.
            row.removeAllViews()
            // When the argument is missing, this falls back to an empty PostData().
            val announcement = fragment.announcement
            if (position == 0) {
                row.addView(TextView(row.context).apply { text = announcement.creator.fullName })
                // The dispatcher is given the adapter, since this here is the adapter, together
                // with kind 22.
                row.setOnClickListener(ViewClickDispatcher(this, 22))
            } else {
                row.addView(TextView(row.context).apply { text = announcement.title })
                row.addView(TextView(row.context).apply { text = HtmlUtil.stripHtml(announcement.text) })
                // Clears any tap handler, so only the creator row reacts to taps.
                row.setOnClickListener(null)
            }
        }
    }

    companion object {
        private const val ARGUMENT_ANNOUNCEMENT = "announcement"

        /** The screen of [announcement]. */
        @JvmStatic
        fun create(announcement: PostData): AnnouncementFragment = AnnouncementFragment().apply {
            // Stored as a Serializable under the key that the announcement getter reads.
            arguments = Bundle().apply { putSerializable(ARGUMENT_ANNOUNCEMENT, announcement) }
        }
    }
}
