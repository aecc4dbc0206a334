package com.syrino.android.ui.fragments.component;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.syrino.android.app.callbacks.MNAction;
import androidx.annotation.DrawableRes;

import com.syrino.android.ui.components.todo.base.BaseComponent;
import com.syrino.android.ui.views.StickyToastView;

import java.util.ArrayList;
import java.util.List;

/**
 * A full screen built from components: header, scrolling body and footer filling the screen, as
 * BaseComponentFragment lays them out. Screens extend it and add their components in
 * onSetupComponents. It can also show informer components (such as a typing indicator) right
 * above the footer, and a floating badge (such as "new messages") over the top of the screen; a
 * tap on the badge hides it and runs its click listener.
 */
public abstract class FullComponentFragment extends BaseComponentFragment
{
    private final List<BaseComponent<?, ?>> mInformerComponents = new ArrayList<>();

    @Nullable private StickyToastView mFloatingBadge;
    private boolean mShouldShowFloatingBadge = false;
    private StickyToastView.Style mFloatingBadgeStyle = StickyToastView.Style.DEFAULT;
    @StringRes private int mFloatingBadgeTitle = 0;
    /** A title given as text; it wins over mFloatingBadgeTitle while set. */
    @Nullable private String mFloatingBadgeTitleText;
    @DrawableRes private int mFloatingBadgeIcon = 0;
    @Nullable private View.OnClickListener mFloatingBadgeClickListener;
    @Nullable private Integer mInformerGravity;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        mInformerComponents.clear();
        mFloatingBadge = new StickyToastView(view.getContext());
        int margin = (int) (16 * view.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = margin;
        ((ViewGroup) view).addView(mFloatingBadge, params);
        mFloatingBadge.setOnClickListener(v -> {
            setShouldShowFloatingBadge(false);
            if (mFloatingBadgeClickListener != null) mFloatingBadgeClickListener.onClick(v);
        });
        updateFloatingBadge();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        mFloatingBadge = null;
    }

    /**
     * Shows the component above the footer components, after the informers added before it.
     */
    public void addInformerComponent(BaseComponent<?, ?> component)
    {
        add(mInformerComponents, component, mBinding == null ? null : mBinding.componentFragmentFooter, mInformerComponents.size());
        alignInformer(component);
    }

    public boolean getShouldShowFloatingBadge()
    {
        return mShouldShowFloatingBadge;
    }

    public void setShouldShowFloatingBadge(boolean show)
    {
        mShouldShowFloatingBadge = show;
        updateFloatingBadge();
    }

    public void setFloatingBadgeTitle(@StringRes int title)
    {
        mFloatingBadgeTitle = title;
        mFloatingBadgeTitleText = null;
        updateFloatingBadge();
    }

    /**
     * The badge's title as text, or null when it shows a string resource (or nothing).
     */
    @Nullable
    public String getFloatingBadgeTitle()
    {
        return mFloatingBadgeTitleText;
    }

    public void setFloatingBadgeTitle(@Nullable String title)
    {
        mFloatingBadgeTitleText = title;
        updateFloatingBadge();
    }

    public StickyToastView.Style getFloatingBadgeStyle()
    {
        return mFloatingBadgeStyle;
    }

    public void setFloatingBadgeStyle(StickyToastView.Style style)
    {
        mFloatingBadgeStyle = style;
        updateFloatingBadge();
    }

    /**
     * The icon shown on the badge's right, 0 for none.
     */
    @DrawableRes
    public int getFloatingBadgeIcon()
    {
        return mFloatingBadgeIcon;
    }

    public void setFloatingBadgeIcon(@DrawableRes int icon)
    {
        mFloatingBadgeIcon = icon;
        updateFloatingBadge();
    }

    @Nullable
    public View.OnClickListener getFloatingBadgeClickListener()
    {
        return mFloatingBadgeClickListener;
    }

    public void setFloatingBadgeClickListener(@Nullable View.OnClickListener listener)
    {
        mFloatingBadgeClickListener = listener;
    }

    /**
     * Lines the informer components up across the footer: a Gravity value, such as
     * Gravity.CENTER_HORIZONTAL (1).
     */
    public void withInformerHorizontalAlignment(int gravity)
    {
        mInformerGravity = gravity;
        for (BaseComponent<?, ?> component : mInformerComponents) alignInformer(component);
    }

    private void alignInformer(BaseComponent<?, ?> component)
    {
        View root = component.getRootView();
        if (root == null || mInformerGravity == null) return;
        ViewGroup.LayoutParams params = root.getLayoutParams();
        if (params instanceof android.widget.LinearLayout.LayoutParams)
        {
            ((android.widget.LinearLayout.LayoutParams) params).gravity = mInformerGravity;
            root.setLayoutParams(params);
        }
    }

    /**
     * With intercept off, the body's scroll view leaves touches to its children, so a child that
     * scrolls sideways (a carousel of plans) gets the whole gesture; on gives the body back its
     * vertical scrolling.
     */
    public void toggleBodyTouchIntercept(boolean intercept)
    {
        if (mBinding != null) mBinding.componentFragmentBody.requestDisallowInterceptTouchEvent(!intercept);
    }

    private void updateFloatingBadge()
    {
        if (mFloatingBadge == null) return;
        mFloatingBadge.setStyle(mFloatingBadgeStyle);
        if (mFloatingBadgeTitleText != null) mFloatingBadge.setTitle(mFloatingBadgeTitleText);
        else mFloatingBadge.setTitle(mFloatingBadgeTitle == 0 ? "" : getString(mFloatingBadgeTitle));
        if (mFloatingBadgeIcon != 0) mFloatingBadge.setRightIcon(mFloatingBadgeIcon);
        else mFloatingBadge.clearRightIcon();
        mFloatingBadge.setVisibility(mShouldShowFloatingBadge ? View.VISIBLE : View.GONE);
    }
}
