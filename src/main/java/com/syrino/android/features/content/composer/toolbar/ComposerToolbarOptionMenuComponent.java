package com.syrino.android.features.content.composer.toolbar;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.syrino.android.R;
import com.syrino.android.databinding.ComponentComposerToolbarOptionMenuBinding;
import com.syrino.android.ui.components.todo.base.BaseComponent;

import app.composer.toolbar.ComposerToolbarOptionMenuFactory;
import app.touch.ClickRouter;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The "make it better" menu of the composer toolbar: one row per text enhancement option (a tap
 * sends the option's event name to the model), then the "more" row that runs the model's undo
 * action. The rows sit on the first page of a view animator.
 */
public class ComposerToolbarOptionMenuComponent
        extends BaseComponent<ComposerToolbarOptionMenuComponent, ComposerToolbarOptionMenuModel>
{
    /** The page the menu shows first and returns to after an option was used. */
    public final int defaultMenuIndex = 0;

    private final Lazy<Object> bindingLazy = LazyKt.lazy(new ComposerToolbarOptionMenuFactory(this, 0));
    public final Lazy<Object> prevMenuEnterAnimation = LazyKt.lazy(new ComposerToolbarOptionMenuFactory(this, 1));
    public final Lazy<Object> prevMenuExitAnimation = LazyKt.lazy(new ComposerToolbarOptionMenuFactory(this, 2));
    public final Lazy<Object> nextMenuEnterAnimation = LazyKt.lazy(new ComposerToolbarOptionMenuFactory(this, 3));
    public final Lazy<Object> nextMenuExitAnimation = LazyKt.lazy(new ComposerToolbarOptionMenuFactory(this, 4));
    private final Lazy<Object> moreItemView = LazyKt.lazy(new ComposerToolbarOptionMenuFactory(this, 5));

    public ComposerToolbarOptionMenuComponent(@NonNull ComposerToolbarOptionMenuModel model)
    {
        super(model);
    }

    public ComponentComposerToolbarOptionMenuBinding getBinding()
    {
        return (ComponentComposerToolbarOptionMenuBinding) bindingLazy.getValue();
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_composer_toolbar_option_menu;
    }

    @Override
    public void onInitializeLayout(@NonNull View view)
    {
        getBinding().menuViewAnimator.setDisplayedChild(defaultMenuIndex);
    }

    @Override
    public void onPopulateView()
    {
        ComponentComposerToolbarOptionMenuBinding binding = getBinding();
        binding.optionsList.removeAllViews();
        for (ComposerToolbarOptionMenuModel.Option option : model.getOptions())
        {
            ComposerToolbarOptionMenuItemView item = new ComposerToolbarOptionMenuItemView(getViewContext());
            item.setItemText(option.getTitle());
            item.setLeftIconVisible(false);
            item.setRightIconVisible(false);
            item.setOnClickListener(new ClickRouter(this, option, 13));
            binding.optionsList.addView(item);
        }

        // The "more" row (it runs the model's undo action) closes the list of options.
        View more = (View) moreItemView.getValue();
        if (more.getParent() != null)
        {
            ((ViewGroup) more.getParent()).removeView(more);
        }
        binding.optionsList.addView(more);
    }

    @Override
    public void onRenderLayout()
    {
    }
}
