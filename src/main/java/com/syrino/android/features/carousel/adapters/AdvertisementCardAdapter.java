/*
 * Renders the prompts of one advertisement card as RecyclerView items. A card with multiple
 * prompts gives one item per prompt, laid out as a carousel; otherwise a single full-width item
 * shows the first prompt. onBindViewHolder sizes each item by its position and paints colors from
 * the prompt. It then shows or hides the header and medal images, shifts the title and body
 * margins to clear the header's corner radius, and picks either a plus-style button or a text
 * call-to-action, both wired to one click router. The card reference is the only state shared with
 * getItem and getItemCount, and ViewHolder caches its view lookups once per inflated item.
 */
package com.syrino.android.features.carousel.adapters;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks4.ClickHandler;
import app.touch.ClickRouter;

import com.syrino.android.R;
import com.syrino.android.app.managers.Config;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.json.PromptData;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.ContextKt;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.features.feed.models.AdvertisementCard;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.AsyncShapeableImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

import org.apache.commons.lang3.StringUtils;

public class AdvertisementCardAdapter extends RecyclerView.Adapter<AdvertisementCardAdapter.ViewHolder>
{
    /**
     * Read on every count and bind. Replacing it through updateModels changes what later calls
     * return.
     */
    public AdvertisementCard card;

    public AdvertisementCardAdapter(AdvertisementCard card)
    {
        updateModels(card);
    }

    /**
     * Uses the same position-to-prompt mapping as onBindViewHolder: the indexed prompt for a
     * multi-prompt card, and otherwise the first prompt for any position.
     */
    public PromptData getItem(int position)
    {
        return card.hasMultiplePrompts() ? card.getPromptAt(position) : card.getFirstPrompt();
    }

    @Override
    public int getItemCount()
    {
        // A card without multiple prompts always yields exactly one item.
        return card.hasMultiplePrompts() ? card.getPromptSetSize() : 1;
    }

    @NonNull
    @Override
    public AdvertisementCardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType)
    {
        View view = LayoutInflater.from(viewGroup.getContext())
                                  .inflate(R.layout.item_advertisement_card, viewGroup, false);
        return new AdvertisementCardAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdvertisementCardAdapter.ViewHolder holder, int position)
    {
        PromptData data;
        // Looked up at bind time and captured by the options click handler, so each handler keeps
        // the fragment that was current when its item was bound.
        MBFragment mbFragment = FragmentNavigator.getCurrentFragment();

        View itemView = holder.itemView;
        RelativeLayout cardLayout = holder.cardLayout;
        ImageView optionsImage = holder.optionsButton;
        AsyncRoundedImageView headerImage = holder.headerImageView;
        FrameLayout medalLayout = holder.medalLayout;
        CustomTextView titleTextView = holder.titleTextView;
        CustomTextView bodyTextView = holder.bodyTextView;
        FrameLayout plusButtonLayout = holder.plusButtonLayout;
        ImageView plusButton = holder.plusButton;
        LinearLayout ctaLayout = holder.ctaLayout;
        CustomTextView ctaTextView = holder.ctaTextView;
        IconView ctaIconView = holder.ctaIconView;
        FrameLayout promptContainer = holder.promptContainer;

        Context context = itemView.getContext();

        // These hold R.dimen resource ids, not pixels, and are resolved by alterMarginsRes.
        int cardLayoutDefaultMargin = R.dimen.margin_20;
        int cardLayoutVerticalMargin = R.dimen.margin_8;

        // Carousel mode: the outer items get the wide margin_20 on their open edge, and the inner
        // gaps use spacing_4 on the left and margin_8 on the right.
        if (card.hasMultiplePrompts()) {
            data = card.getPromptAt(position);

            int leftMargin = position == 0 ? R.dimen.margin_20 : R.dimen.spacing_4;
            int rightMargin = position == card.getPromptSetSize() - 1 ? R.dimen.margin_20 : R.dimen.margin_8;

            // With screen width W, the first item is W − margin_20 wide, the last is W − margin_20
            // + spacing_4, and each middle item is W − margin_20 − margin_12. Part of the next
            // card stays visible beside each item.
            int width = Config.getScreenWidthDeprecated() - ContextKt.resolveDimen(context, R.dimen.margin_20);
            if (position == 0 || position == card.getPromptSetSize() - 1) {
                if (position == card.getPromptSetSize() - 1) {
                    width += ContextKt.resolveDimen(context, R.dimen.spacing_4);
                } else if (card.getPromptSetSize() == 1) {
                    width += ContextKt.resolveDimen(context, R.dimen.margin_20);
                }
            } else {
                width -= ContextKt.resolveDimen(context, R.dimen.margin_12);
            }

            ViewHelper.alterViewDimensions(promptContainer, width, null);
            // Margins are reset on every bind because holders are recycled across positions and
            // across single and carousel cards.
            ViewHelper.alterMarginsRes(cardLayout, leftMargin, rightMargin, cardLayoutVerticalMargin, cardLayoutVerticalMargin);
        } else {
            data = card.getFirstPrompt();

            // -1 matches the parent's width
            ViewHelper.alterViewDimensions(promptContainer, -1, null);
            ViewHelper.alterMarginsRes(cardLayout,
                                       cardLayoutDefaultMargin,
                                       cardLayoutDefaultMargin,
                                       cardLayoutVerticalMargin,
                                       cardLayoutVerticalMargin);
        }

        MNColor backgroundColor = data.getBackgroundColor();
        // The same prompt background color is reused for the medal's background further down.
        ColorPainter.paintBackground(cardLayout, backgroundColor);

        ColorPainter.paintColor(optionsImage, data.getTitleColor());
        // Captures this bind's prompt and holder. A later bind replaces the listener. ClickHandler
        // type 0 offers to dismiss the prompt.
        optionsImage.setOnClickListener(new ClickHandler(this, mbFragment, data, holder, 0));

        // Starting value in pixels. It becomes corner_radius_16 when a medal is shown, and it sets
        // the top margin of the title, or of the body when there is no title, so the text clears
        // the header's rounded corners.
        int radius = ContextKt.resolveDimen(context, R.dimen.margin_20);
        if (data.hasHeaderImage() || data.hasHeaderColor()) {
            ViewKt.visible(headerImage);

            if (data.hasHeaderImage()) {
                headerImage.load(data.headerImageURL);
            } else {
                headerImage.setImageDrawable(new ColorDrawable(data.getHeaderColor().get(holder)));
            }

            // Only the two top corners are rounded (corner_radius_12), so the header joins the
            // card body flat along its lower edge.
            headerImage.mutateBackground(true);
            headerImage.setCornerRadius(ContextKt.resolveDimen(context, R.dimen.corner_radius_12),
                                        ContextKt.resolveDimen(context, R.dimen.corner_radius_12),
                                        0,
                                        0);

            if (StringUtils.isNotBlank(data.medalImageURL)) {
                radius = ContextKt.resolveDimen(context, R.dimen.corner_radius_16);

                ViewKt.visible(medalLayout);
                ColorPainter.paintBackground(medalLayout, backgroundColor);

                holder.medalImageView.load(data.medalImageURL);
            } else {
                ViewKt.gone(medalLayout);
            }
        } else {
            // No header image or color, so the medal is hidden too, even if the prompt has a medal
            // URL.
            ViewKt.hideWith(headerImage, medalLayout);
        }

        if (StringUtils.isNotBlank(data.getTitle())) {
            ViewHelper.alterMargins(titleTextView, null, null, radius, null);
            // Restores the body's top margin from the layout. Without this, a recycled holder
            // would keep the larger margin set by an earlier bind that had no title.
            ViewHelper.alterMargins(bodyTextView, null, null, holder.bodyTopMargin, null);
        } else {
            // No title: the body takes the title's place, with the radius plus corner_radius_8
            // above it.
            ViewHelper.alterMargins(bodyTextView, null, null, radius + ContextKt.resolveDimen(context, R.dimen.corner_radius_8), null);
        }

        titleTextView.setTextAndHideIfEmpty(data.getTitle());
        titleTextView.setTextColor(data.getTitleColor().get(holder));

        bodyTextView.setTextAndHideIfEmpty(data.text);
        bodyTextView.setTextColor(data.getTextColor().get(holder));

        // One handler is shared by the plus button and the text button. Both route to the same
        // card and prompt.
        // ClickRouter kind 6 records the ad click and follows the prompt's link.
        View.OnClickListener layoutClickRouter = new ClickRouter(this, data, 6);
        // Both call-to-action styles start hidden, so a recycled holder shows only the one chosen
        // below.
        ViewKt.hideWith(ctaLayout, plusButtonLayout);

        switch (data.callToActionStyle) {
            case "plus", "circled_plus", "squared_plus" -> {
                Drawable drawable = null;
                ViewKt.visible(plusButtonLayout);

                // circled_plus is a square of ad_circled_plus_size. squared_plus is
                // ad_squared_plus_size wide and ad_circled_plus_size high. Plain "plus" is 48 by
                // 48.
                Point dimens = switch (data.callToActionStyle) {
                    case "circled_plus" -> new Point(ContextKt.resolveDimen(context, R.dimen.ad_circled_plus_size),
                                                     ContextKt.resolveDimen(context, R.dimen.ad_circled_plus_size));
                    case "squared_plus" -> new Point(ContextKt.resolveDimen(context, R.dimen.ad_squared_plus_size),
                                                     ContextKt.resolveDimen(context, R.dimen.ad_circled_plus_size));
                    default -> new Point(ContextKt.resolveDimen(context, R.dimen.size_48),
                                         ContextKt.resolveDimen(context, R.dimen.size_48));
                };

                ViewHelper.alterViewDimensions(plusButtonLayout, dimens.x, dimens.y);

                // Plain "plus" leaves the drawable null, so setBackground clears any circle or
                // square left by an earlier bind.
                switch (data.callToActionStyle) {
                    case "circled_plus" -> drawable = ViewKt.resolveDrawable(holder.itemView, R.drawable.ic_ad_plus_circled);
                    case "squared_plus" -> drawable = ViewKt.resolveDrawable(holder.itemView, R.drawable.ic_ad_plus_squared);
                }

                plusButtonLayout.setBackground(drawable);
                plusButton.setImageResource(R.drawable.ic_plus_small);

                ColorPainter.paint(plusButton, R.color.accent);
                // Both call-to-action views store the prompt as their tag next to the shared click
                // router.
                plusButton.setTag(data);
                plusButton.setOnClickListener(layoutClickRouter);
            }
            default -> {
                // With no text-style button to show, the call-to-action stays hidden. The return
                // ends the bind, and nothing follows the switch, so no later step is skipped.
                if (StringUtils.isBlank(data.callToActionText)) {
                    ViewKt.gone(ctaLayout);
                    return;
                }

                ViewKt.visible(ctaLayout);

                // Tints the layout's existing background drawable instead of replacing it, which
                // keeps the shape from the layout file.
                ColorPainter.paintColor(ctaLayout.getBackground(), data.getCallToActionColor().get(holder));

                // The leading icon appears only for the "external_text" style and takes the same
                // color as the button text.
                if (data.isAnyCTAStyle("external_text")) {
                    ViewKt.visible(ctaIconView);
                    ColorPainter.paintColor(ctaIconView, data.getCallToActionTextColor().get(holder));
                } else {
                    ViewKt.gone(ctaIconView);
                }

                ctaTextView.setText(data.callToActionText);
                ctaTextView.setTextColor(data.getCallToActionTextColor().get(holder));
                ctaTextView.setTag(data);

                ctaLayout.setOnClickListener(layoutClickRouter);
            }
        }
    }

    /**
     * Looks up every child view once per inflated item, so binds reuse these fields instead of
     * searching the view tree.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public final FrameLayout promptContainer;
        public final RelativeLayout cardLayout;
        public final AsyncRoundedImageView headerImageView;
        public final FrameLayout medalLayout;
        public final AsyncShapeableImageView medalImageView;
        public final ImageView optionsButton;
        public final CustomTextView titleTextView;
        public final CustomTextView bodyTextView;
        public final LinearLayout ctaLayout;
        public final CustomTextView ctaTextView;
        public final IconView ctaIconView;
        public final FrameLayout plusButtonLayout;
        public final ImageView plusButton;
        /**
         * The body text's top margin as inflated from the layout, or 0 when its params carry no
         * margins. onBindViewHolder uses it to restore the margin after a titleless bind.
         */
        private final int bodyTopMargin;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            promptContainer = itemView.findViewById(R.id.prompt_container);
            cardLayout = itemView.findViewById(R.id.advertisement_card_layout);
            headerImageView = itemView.findViewById(R.id.advertisement_main_imageview);
            medalLayout = itemView.findViewById(R.id.advertisementlogo_layout);
            medalImageView = itemView.findViewById(R.id.advertisement_logo_imageview);
            optionsButton = itemView.findViewById(R.id.advertisement_more_options_imageview);
            titleTextView = itemView.findViewById(R.id.advertisement_title_textview);
            bodyTextView = itemView.findViewById(R.id.advertisement_content_textview);
            ViewGroup.LayoutParams bodyParams = bodyTextView.getLayoutParams();
            bodyTopMargin = bodyParams instanceof ViewGroup.MarginLayoutParams
                            ? ((ViewGroup.MarginLayoutParams) bodyParams).topMargin
                            : 0;
            ctaLayout = itemView.findViewById(R.id.advertisement_cta_button_layout);
            ctaTextView = itemView.findViewById(R.id.advertisement_cta_button_textview);
            ctaIconView = itemView.findViewById(R.id.advertisement_cta_button_left_icon);
            plusButtonLayout = itemView.findViewById(R.id.advertisement_cta_button_plus);
            plusButton = itemView.findViewById(R.id.advertisement_cta_button_plus_imageview);
        }
    }

    /**
     * Only swaps the card reference. No notify call happens here, so counts and views change on
     * the next layout pass or notify.
     */
    public void updateModels(AdvertisementCard card)
    {
        this.card = card;
    }
}
