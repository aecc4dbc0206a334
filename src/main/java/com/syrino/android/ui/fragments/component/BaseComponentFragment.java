package com.syrino.android.ui.fragments.component;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.databinding.FragmentComponentBinding;
import com.syrino.android.ui.components.todo.base.BaseComponent;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen built from components: a fixed header, a scrolling body and a fixed footer, each showing
 * its components in the order they were added. Subclasses add them in onSetupComponents, which runs
 * each time the view is created; a component added while the view exists shows at once.
 */
public abstract class BaseComponentFragment extends MBFragment
{
    /** Marks the view set by setCustomForeground, so a later one replaces it. */
    private static final String CUSTOM_FOREGROUND_TAG = "custom_foreground";

    private final List<BaseComponent<?, ?>> mHeaderComponents = new ArrayList<>();
    private final List<BaseComponent<?, ?>> mBodyComponents = new ArrayList<>();
    private final List<BaseComponent<?, ?>> mFooterComponents = new ArrayList<>();

    @Nullable protected FragmentComponentBinding mBinding;
    @Nullable private LayoutInflater mInflater;
    @Nullable private View mCustomForeground;
    @Nullable private com.syrino.android.app.callbacks.MNAction mScrollListener;

    /**
     * Adds this screen's components.
     */
    public abstract void onSetupComponents();

    /**
     * Runs once the container views exist and before onSetupComponents: screens build here what
     * their components need (adapters, layout managers, margins of the body).
     */
    public void onSetupContainer()
    {
    }

    //region View
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        mInflater = inflater;
        mBinding = FragmentComponentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mHeaderComponents.clear();
        mBodyComponents.clear();
        mFooterComponents.clear();
        if (!canBodyScroll()) {
            // The body leaves the scroll view and takes its place, so it fills the height and
            // never scrolls.
            ViewGroup scroll = mBinding.componentFragmentScroll;
            ViewGroup parent = (ViewGroup) scroll.getParent();
            int index = parent.indexOfChild(scroll);
            scroll.removeView(mBinding.componentFragmentBody);
            parent.removeView(scroll);
            parent.addView(mBinding.componentFragmentBody, index,
                           new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        attachScrollListener();
        onCreateComponents(mInflater != null ? mInflater : getLayoutInflater(), savedInstanceState);
        // A new view draws the screen's data, as an update does (the network switcher fills its list there).
        onUpdateFragmentView(new Intent());
    }

    /**
     * Builds the screen's components once its views exist: the container first, then the
     * components. Screens that must act once all of them exist override this and call it first.
     */
    public void onCreateComponents(@NonNull LayoutInflater inflater, @Nullable Bundle savedInstanceState)
    {
        onSetupContainer();
        onSetupComponents();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        mCustomForeground = null;
        mBinding = null;
    }

    /**
     * False keeps the body from scrolling, for screens whose components scroll themselves.
     */
    public boolean canBodyScroll()
    {
        return true;
    }

    @Override
    public boolean canScrollUp()
    {
        return mBinding != null && canBodyScroll() && mBinding.componentFragmentScroll.canScrollVertically(-1);
    }

    @Override
    public boolean canScrollDown()
    {
        return mBinding != null && canBodyScroll() && mBinding.componentFragmentScroll.canScrollVertically(1);
    }
    //endregion

    //region Components
    public void addHeaderComponent(BaseComponent<?, ?> component)
    {
        add(mHeaderComponents, component, mBinding == null ? null : mBinding.componentFragmentHeader, -1);
    }

    public void addBodyComponent(BaseComponent<?, ?> component)
    {
        add(mBodyComponents, component, mBinding == null ? null : mBinding.componentFragmentBody, -1);
    }

    public void addFooterComponent(BaseComponent<?, ?> component)
    {
        add(mFooterComponents, component, mBinding == null ? null : mBinding.componentFragmentFooter, -1);
    }

    public void addFooterComponent(int index, BaseComponent<?, ?> component)
    {
        add(mFooterComponents, component, mBinding == null ? null : mBinding.componentFragmentFooter, index);
    }

    public void removeBodyComponent(BaseComponent<?, ?> component)
    {
        remove(mBodyComponents, component);
    }

    public void removeFooterComponent(BaseComponent<?, ?> component)
    {
        remove(mFooterComponents, component);
    }

    /** Takes every header component away. */
    public void clearHeaderComponent()
    {
        for (BaseComponent<?, ?> component : new ArrayList<>(mHeaderComponents)) remove(mHeaderComponents, component);
    }

    public void clearBodyComponents()
    {
        for (BaseComponent<?, ?> component : new ArrayList<>(mBodyComponents)) remove(mBodyComponents, component);
    }

    /**
     * Draws the screen again from its components' current models: every header, body and footer
     * component is rendered and populated anew (rows added since are shown, changed models
     * redrawn). The components stay; callers that rebuild clear them and run onSetupComponents
     * first. Does nothing while there is no view.
     */
    public void renderAndPopulate()
    {
        if (mBinding == null) return;
        for (BaseComponent<?, ?> component : new ArrayList<>(mHeaderComponents)) component.renderAndPopulate();
        for (BaseComponent<?, ?> component : new ArrayList<>(mBodyComponents)) component.renderAndPopulate();
        for (BaseComponent<?, ?> component : new ArrayList<>(mFooterComponents)) component.renderAndPopulate();
    }

    /**
     * Creates the component's view (or takes it from where it was shown before), puts it in the
     * container at the index (-1 for the end) and draws it.
     */
    protected final void add(List<BaseComponent<?, ?>> list, BaseComponent<?, ?> component, @Nullable ViewGroup container, int index)
    {
        if (index < 0 || index > list.size()) list.add(component);
        else list.add(index, component);
        if (container == null) return;

        component.attachSubscriptionContext(this);
        View root = component.createView(mInflater != null ? mInflater : getLayoutInflater(), container);
        if (root.getParent() instanceof ViewGroup) ((ViewGroup) root.getParent()).removeView(root);
        if (index < 0 || index > container.getChildCount()) container.addView(root);
        else container.addView(root, index);
        component.renderAndPopulate();
    }

    protected final void remove(List<BaseComponent<?, ?>> list, BaseComponent<?, ?> component)
    {
        list.remove(component);
        View root = component.getRootView();
        if (root != null && root.getParent() instanceof ViewGroup) ((ViewGroup) root.getParent()).removeView(root);
    }
    //endregion

    //region Appearance
    public void setBackgroundColorRes(@ColorRes int colorRes)
    {
        if (mBinding != null) mBinding.getRoot().setBackgroundColor(ContextCompat.getColor(getViewContext(), colorRes));
    }

    public void setBackgroundColor(MNColor color)
    {
        if (mBinding != null) mBinding.getRoot().setBackgroundColor(color.get(this));
    }

    /**
     * Shows the view behind the components, at the given size.
     */
    public void setCustomBackground(View background, int width, int height)
    {
        if (mBinding == null) return;
        mBinding.componentFragmentBackground.removeAllViews();
        mBinding.componentFragmentBackground.addView(background, new FrameLayout.LayoutParams(width, height));
    }

    /**
     * Shows the view over everything on the screen (confetti, for instance), at the given size, in
     * place of an earlier one.
     */
    public void setCustomForeground(View foreground, int width, int height)
    {
        if (mBinding == null) return;
        FrameLayout root = (FrameLayout) mBinding.getRoot();
        if (mCustomForeground != null) root.removeView(mCustomForeground);
        mCustomForeground = foreground;
        root.addView(foreground, new FrameLayout.LayoutParams(width, height));
    }

    /**
     * Colours the whole screen behind its components (the container), over any background
     * image's absence; a background image set later shows on top of it.
     */
    public void withContainerBackgroundColor(@ColorInt int color)
    {
        if (mBinding != null) mBinding.getRoot().setBackgroundColor(color);
    }

    public void withContainerBackgroundColorRes(@ColorRes int colorRes)
    {
        withContainerBackgroundColor(ContextCompat.getColor(getViewContext(), colorRes));
    }

    /**
     * Shows the picture at the URL behind the components, cropped to fill the screen, in place
     * of an earlier one.
     */
    public void withContainerBackgroundImage(String url)
    {
        if (mBinding == null) return;
        AsyncImageView image = new AsyncImageView(getViewContext());
        image.load(url);
        setCustomBackground(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Takes the background picture (or custom background) away, leaving the container colour. */
    public void clearContainerBackgroundImage()
    {
        if (mBinding != null) mBinding.componentFragmentBackground.removeAllViews();
    }

    /**
     * Gives the status bar this screen's colour (getStatusBarColor; EMPTY leaves it as it is).
     */
    public void changeStatusBarColor()
    {
        changeStatusBarColor(false);
    }

    /**
     * With isOnImage, a screen whose top shows a picture lets it show through a transparent
     * status bar while the body is scrolled to its top; otherwise, and once scrolled, the status
     * bar takes the screen's colour.
     */
    public void changeStatusBarColor(boolean isOnImage)
    {
        if (getActivity() == null) return;
        if (isOnImage && !canScrollUp())
        {
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            return;
        }
        MNColor color = getStatusBarColor();
        if (!color.isEmpty()) getActivity().getWindow().setStatusBarColor(color.get(this));
    }

    public void withFooterBackgroundColor(@ColorInt int color)
    {
        if (mBinding != null) mBinding.componentFragmentFooter.setBackgroundColor(color);
    }

    public void withHeaderBackgroundColor(@ColorInt int color)
    {
        if (mBinding != null) mBinding.componentFragmentHeader.setBackgroundColor(color);
    }

    public void withBodyBackgroundColor(@ColorInt int color)
    {
        if (mBinding != null) mBinding.componentFragmentBody.setBackgroundColor(color);
    }

    public void withBodyBackgroundColorRes(@ColorRes int colorRes)
    {
        withBodyBackgroundColor(ContextCompat.getColor(getViewContext(), colorRes));
    }

    /** The same margin on all four sides of the body. */
    public void withBodyMarginsRes(@DimenRes int margin)
    {
        withBodyMarginsRes(margin, margin, margin, margin);
    }

    /** Runs the listener when the member taps the body outside its components. */
    public void setBodyClickListener(com.syrino.android.app.callbacks.MNAction listener)
    {
        if (mBinding != null) mBinding.componentFragmentBody.setOnClickListener(view -> listener.run());
    }

    public void withBodyMarginsRes(@DimenRes @Nullable Integer left, @DimenRes @Nullable Integer right,
                                   @DimenRes @Nullable Integer top, @DimenRes @Nullable Integer bottom)
    {
        if (mBinding != null) ViewHelper.alterMarginsRes(mBinding.componentFragmentBody, left, right, top, bottom);
    }

    public void withFooterMarginsRes(@DimenRes @Nullable Integer left, @DimenRes @Nullable Integer right,
                                     @DimenRes @Nullable Integer top, @DimenRes @Nullable Integer bottom)
    {
        if (mBinding != null) ViewHelper.alterMarginsRes(mBinding.componentFragmentFooter, left, right, top, bottom);
    }
    //endregion

    //region Scrolling
    public void scrollToTop()
    {
        if (mBinding != null) mBinding.componentFragmentScroll.smoothScrollTo(0, 0);
    }

    public void scrollToBottom()
    {
        if (mBinding != null) mBinding.componentFragmentScroll.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Whether the component's view lies wholly inside the visible part of the body.
     */
    public boolean isWithinScrollBounds(BaseComponent<?, ?> component)
    {
        View root = component.getRootView();
        if (mBinding == null || root == null || !root.isShown()) return false;

        Rect visible = new Rect();
        return root.getLocalVisibleRect(visible) && visible.height() == root.getHeight();
    }

    /**
     * The listener runs each time the body scrolls; it can be set before the view exists.
     */
    public void setScrollListener(@Nullable com.syrino.android.app.callbacks.MNAction listener)
    {
        mScrollListener = listener;
        attachScrollListener();
    }

    private void attachScrollListener()
    {
        if (mBinding == null) return;
        mBinding.componentFragmentScroll.setOnScrollChangeListener(mScrollListener == null ? null
                : (View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> mScrollListener.run());
    }
    //endregion
}
