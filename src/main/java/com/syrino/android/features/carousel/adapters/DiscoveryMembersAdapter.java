/*
 * Shows a discovery group's members as a horizontal row of avatars. When the group has more
 * members, a trailing "more" item opens DiscoveryMembersFragment with the whole group. Tapping an
 * avatar selects it, and only the selected item shows its name and follow area; selectedPosition
 * keeps one selection at a time, and tapping it again clears it. updateModels must supply a group
 * before any items appear, because the count is 0 while group is null.
 */
package com.syrino.android.features.carousel.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.R;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.data.json.SearchResultData;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.features.carousel.data.DiscoveryGroup;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncShapeableImageView;
import com.syrino.android.ui.views.CustomTextView;

import java.util.List;

public class DiscoveryMembersAdapter extends RecyclerView.Adapter<DiscoveryMembersAdapter.ViewHolder>
{
    public List items;
    public DiscoveryGroup group;
    /**
     * -1 means no member is selected.
     */
    public int selectedPosition = -1;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = LayoutInflater.from(viewGroup.getContext())
                                  .inflate(R.layout.item_discovery_member, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // With 5 members and more available, the count is 6 and position 5 is the "more" button.
        if (group.hasMore() && position == getItemCount() - 1) {
            ViewKt.visible(holder.moreButton);
            ViewKt.hideWith(holder.avatarImageview,
                            holder.nameLayout);

            holder.moreButton.setOnClickListener(v -> {
                DiscoveryMembersFragment fragment = new DiscoveryMembersFragment();
                Bundle bundle = new Bundle();

                // The group is passed as a Serializable in the arguments, so DiscoveryGroup must be
                // Serializable.
                bundle.putSerializable(DiscoveryMembersFragment.BUNDLE_GROUP, group);

                fragment.setArguments(bundle);

                FragmentNavigator.showFragment(fragment);
            });
        } else {
            // Assumes the item's params are RecyclerView.LayoutParams. The right margin is
            // margin_12 only on the last item, which is a member only when the group has no more.
            // Other items are reset to 0 because holders are recycled.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) ViewHelper.getViewLayoutParams(holder.itemView);
            int marginRight = position == getItemCount() - 1 ? ViewKt.resolveDimen(holder.itemView, R.dimen.margin_12) : 0;
            layoutParams.setMargins(0, 0, marginRight, 0);
            holder.itemView.setLayoutParams(layoutParams);

            // The name layout shown here is shown or hidden again below by the selection check.
            ViewKt.showWith(holder.avatarImageview,
                            holder.nameLayout);
            ViewKt.gone(holder.moreButton);

            SearchResultData data = (SearchResultData) items.get(position);
            MemberData userData = data.user;

            String fullName = userData.getFullName();
            holder.nameTextView.setText(fullName);

            holder.avatarImageview.load(userData.avatarUrl, true);
            holder.avatarImageview.setBorderEnabled(true);
            holder.avatarImageview.setBorderColor(ViewKt.resolveColor(holder.itemView, R.color.border_default));

            // Own profile: no border and no follow area. A followed member gets a border_width_2
            // ring and the "following" label. Anyone else gets the "follow" label with no ring.
            User user = User.current();
            CustomTextView textView = holder.followLayout.findViewById(R.id.item_search_result_user_follow_textview);
            // Made visible again on each bind, because a holder recycled from the own-profile case
            // would still be GONE.
            holder.followLayout.setVisibility(View.VISIBLE);
            if (user.getId() == userData.id) {
                holder.avatarImageview.setBorderWidth(0);
                holder.followLayout.setVisibility(View.GONE);
            } else if (user.hasFollowedMember(userData.id)) {
                int borderWidth = ViewKt.resolveDimen(holder.itemView, R.dimen.border_width_2);
                holder.avatarImageview.setBorderWidth(borderWidth);
                holder.followLayout.setBackgroundResource(R.drawable.bg_follow_button);
                ColorPainter.paintBackground(holder.followLayout, R.color.grey_line);
                textView.setTextRes(R.string.member_following);
                textView.setTextColorRes(R.color.text_name);
            } else {
                holder.avatarImageview.setBorderWidth(0);
                holder.followLayout.setBackgroundResource(R.drawable.bg_follow_button);
                ColorPainter.paintBackground(holder.followLayout, R.color.grey_line);
                textView.setTextRes(R.string.member_follow);
                textView.setTextColorRes(R.color.text_name);
            }

            // The follow area's tap only rebinds all items. No follow or unfollow request is made
            // here.
            holder.followLayout.setOnClickListener(v -> notifyDataSetChanged());

            if (selectedPosition == position) {
                ViewKt.visible(holder.nameLayout);
            } else {
                ViewKt.gone(holder.nameLayout);
            }

            // The listener captures the bind-time position. A tap selects it or, if it is already
            // selected, clears the selection.
            holder.itemView.setOnClickListener(v -> {
                if (selectedPosition == position) {
                    selectedPosition = -1;
                } else {
                    try {
                        // Rebinds the previously selected item so its name hides. Any exception
                        // from this call is ignored.
                        notifyItemChanged(selectedPosition);
                    } catch (Exception e) {
                        //no-op
                    }
                    selectedPosition = position;
                }
                // Rebinds the tapped item so its name layout follows the new selectedPosition.
                notifyItemChanged(position);
            });
        }
    }

    @Override
    public int getItemCount()
    {
        if (group == null) return 0;
        return group.hasMore() ? items.size() + 1 : items.size();
    }

    public void updateModels(DiscoveryGroup group)
    {
        // A null group is ignored, and the previous group and items are kept.
        if (group == null) return;
        this.items = group.getItems();
        this.group = group;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public final LinearLayout nameLayout;
        public final CustomTextView nameTextView;
        public final AsyncShapeableImageView avatarImageview;
        public final ImageView moreButton;
        public final RelativeLayout followLayout;

        public ViewHolder(View itemView)
        {
            super(itemView);
            nameLayout = itemView.findViewById(R.id.item_member_name_layout_linearlayout);
            nameTextView = itemView.findViewById(R.id.item_member_name_layout_textview);
            avatarImageview = itemView.findViewById(R.id.recyclerview_item_member_avatar_imageview);
            moreButton = itemView.findViewById(R.id.recyclerview_item_member_more_imageview);
            followLayout = itemView.findViewById(R.id.item_search_result_user_follow_layout);
        }
    }
}
