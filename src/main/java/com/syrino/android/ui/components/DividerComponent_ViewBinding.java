package com.syrino.android.ui.components;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;

/**
 * Binds the divider's line view into the target. unbind clears it and may run only once; a second
 * call throws IllegalStateException.
 */
public class DividerComponent_ViewBinding implements Unbinder
{
    private DividerComponent target;

    @UiThread
    public DividerComponent_ViewBinding(DividerComponent target, View source)
    {
        this.target = target;

        target.mLine = Utils.findRequiredView(source, R.id.divider_line, "field 'mLine'");
    }

    @Override
    @CallSuper
    public void unbind()
    {
        DividerComponent target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLine = null;
    }
}
