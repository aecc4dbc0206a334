package commands;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.syrino.android.contexts.MBApplication;
import com.syrino.android.presenters.utils.SubscriptionHandler;

/**
 * The handler a command runs on when it was sent without one: it lives as long as the app's
 * process, resolves against the application context and has no view.
 */
public final class DefaultSubscriptionHandler implements SubscriptionHandler
{
  @NonNull
  @Override
  public Lifecycle getLifecycle() {
    return ProcessLifecycleOwner.get().getLifecycle();
  }

  @Override
  public Context getViewContext() {
    return MBApplication.getContext();
  }

  @Override
  public boolean isViewAvailable() {
    return false;
  }
}
