/*
 * Base dialog fragment that hosts a stack of MBFragment screens in its child fragment manager,
 * inside the i_dialog_container view, and closes itself once the stack runs out. Back key, pop and
 * non-animated dismiss requests pass through invokeBackAction, which lets a current screen
 * implementing OnFragmentBackListener decide whether the action runs. The lifecycle callbacks feed
 * a BehaviorSubject so Rx subscriptions can be bound to this dialog's events. onResume and onStop
 * keep a foreground flag that gates delayed work, and dismiss listeners receive the return intent
 * when the dialog goes away.
 */
package com.syrino.android.ui.dialogs;

import app.billing.ActionAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Unbinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNTriConsumer;
import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.app.callbacks.OnFragmentBackListener;
import com.syrino.android.app.managers.Config;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.contexts.ContextResolver;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.constants.FragmentAnimation;
import com.syrino.android.features.debug.DebugHelper;
import com.syrino.android.models.FragmentModel;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.AnimationHelper;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class MBDialog extends DialogFragment implements SubscriptionHandler, LifecycleProvider<FragmentEvent>, ContextResolver
{
    /**
     * Holds the latest lifecycle event and replays it to new subscribers; fed by the lifecycle
     * callbacks below and read by bindUntilEvent, bindToLifecycle and lifecycle().
     */
    private final BehaviorSubject<FragmentEvent> mLifecycleSubject                  = BehaviorSubject.create();

    /**
     * Created with the dialog, so it posts to the looper of the constructing thread; runWithDelay
     * posts here and onStop clears it.
     */
    protected       Handler                      mHandler                           = new Handler();

    /**
     * Set where views are bound and released in onDestroyView; isViewAvailable reports whether it
     * is non-null.
     */
    protected Unbinder mUnbinder;
    /**
     * When false, onBackPressed ignores the back key entirely.
     */
    protected boolean  mEnableBackButton = true;

    private   FragmentModel                                          mFragmentModel;
    /**
     * Handed to every dismiss listener in onDismiss; it starts as an empty intent, so listeners
     * get null only if setReturnIntent was given null.
     */
    private   Intent                                                 mReturnIntent         = new Intent();
    private   MNTriConsumer<Integer, Integer, Intent>                mActivityResultHandler;
    /**
     * True from onResume until onStop; runIfForeground runs work only while it holds.
     */
    private   boolean                                                mIsForeground         = false;
    /**
     * When false, dismiss(boolean) returns at once; it is also exposed through isDismissEnabled.
     */
    private   boolean                                                mEnableDismiss        = true;
    /**
     * Read and written only inside synchronized(mListeners) blocks, in addOnDismissListener and
     * onDismiss.
     */
    private final List<OnDialogDismissListener> mListeners            = new ArrayList<>();

    @Override
    public void dismiss() { dismiss(false); }

    /**
     * Pops the child stack back to the entry named fragmentTag, leaving that entry on top (flag
     * 0). A tag matching a fragment in the parent manager, which holds this dialog itself,
     * dismisses the dialog instead. A null tag is logged and gives false. Synchronized on this,
     * the same monitor as pushFragment.
     */
    public boolean popToFragment(String fragmentTag)
    {
        synchronized (this)
        {
            if (fragmentTag == null)
            {
                Timber.e("Cannot popToFragment for null fragmentTag");
                return false;
            }

            List<Fragment> fragments = getParentFragmentManager().getFragments();
            for (Fragment fragment : fragments)
            {
                if (fragmentTag.equals(fragment.getTag()))
                {
                    dismiss();
                    return true;
                }
            }

            boolean success = getChildFragmentManager().popBackStackImmediate(fragmentTag, 0);
            Timber.d("Popped to Fragment %s, successful? %s", fragmentTag, success);
            return success;
        }
    }

    /**
     * Keeps the skipOnBack setting the fragment already has.
     */
    public void pushFragment(MBFragment fragment, boolean addToBackStack, FragmentAnimation animation)
    {
        pushFragment(fragment, addToBackStack, animation, fragment.isSkipOnBack());
    }

    @Override
    public void show(@NotNull FragmentManager manager, String tag)
    {
        // Showing after the state has been saved throws IllegalStateException; it is logged and
        // the dialog simply stays hidden.
        try { super.show(manager, tag); }
        catch (IllegalStateException illegalStateException)
        {
            Timber.e("Could not show the dialog: %s", illegalStateException.getMessage());
        }
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event)
    {
        return RxLifecycle.bindUntilEvent(mLifecycleSubject, event);
    }

    public void dismiss(boolean animateDismiss)
    {
        // Animated requests close the dialog at once; non-animated ones go through
        // invokeBackAction, so a current OnFragmentBackListener screen decides whether it closes.
        if (!mEnableDismiss) { return; }
        MNAction dismiss = () -> dismissSafely(this);

        if (animateDismiss)
        {
            dismiss.run();
            return;
        }

        invokeBackAction(dismiss);
    }

    /**
     * Replaces the container's screen and records it on the back stack under its tag, so
     * popToFragment can return to it. parentTag is where back navigation will jump: a skipOnBack
     * screen pushed over a normal one points at that screen, and anything pushed over a skipOnBack
     * screen inherits its parent. For example A (normal), then B (skip) gets parent A, then C gets
     * parent A too. A normal screen over a normal one keeps whatever parentTag it had.
     */
    public synchronized void pushFragment(MBFragment fragment, boolean addToBackStack, FragmentAnimation animation, boolean skipOnBack)
    {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        AnimationHelper.setFragmentAnimation(fragmentTransaction, animation);

        fragmentTransaction.replace(R.id.i_dialog_container, fragment, FragmentNavigator.getFragmentTag(fragment));

        fragmentTransaction.addToBackStack(FragmentNavigator.getFragmentTag(fragment));
        fragment.setSkipOnBack(skipOnBack);
        // Read before the commit, while the container still shows the screen being covered.
        MBFragment currentFragment = getCurrentFragment();
        if (currentFragment != null)
        {
            if (skipOnBack && !currentFragment.isSkipOnBack())
                fragment.setParentTag(currentFragment.getFragmentTag());
            else if (currentFragment.isSkipOnBack())
                fragment.setParentTag(currentFragment.getParentTag());
        }

        Timber.d("Pushing New Fragment: %s, with parent: %s, skipOnBack: %s",
            fragment.getFragmentTag(), fragment.getParentTag(), skipOnBack);

        // The commit runs asynchronously, so the new screen is not yet current when this method
        // returns.
        fragmentTransaction.commit();
    }

    @Override
    public int show(@NotNull FragmentTransaction transaction, String tag)
    {
        // Gives -1 instead of a back stack id when the transaction can't be committed.
        try {return super.show(transaction, tag);}
        catch (IllegalStateException illegalStateException)
        {
            Timber.e("Could not show the dialog: %s", illegalStateException.getMessage());

            return -1;
        }
    }

    public void show()
    {
        FragmentNavigator.showDialog(this);
    }

    public void show(FragmentManager manager)
    {
        show(manager, FragmentNavigator.getFragmentTag(this));
    }

    /**
     * Matches the first child screen that is an instance of clazz, subclasses included; true means
     * a match was found, not that the pop itself succeeded.
     */
    public boolean popToFragment(Class clazz)
    {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments)
        {
            if (clazz.isInstance(fragment))
            {
                popToFragment(FragmentNavigator.getFragmentTag(fragment));
                return true;
            }
        }

        return false;
    }

    public void popToFragment(Fragment fragment)
    {
        popToFragment(FragmentNavigator.getFragmentTag(fragment));
    }

    /**
     * Calls DialogFragment.dismiss directly, skipping both mEnableDismiss and the back handler. An
     * IllegalStateException while dismissing is logged rather than thrown.
     */
    public static void dismissSafely(MBDialog dialog)
    {
        try
        {
            if (dialog instanceof FullScreenContainerDialog)
                FullScreenContainerDialog.markForDismiss();

            dialog.superDismiss();
        }
        catch (IllegalStateException illegalStateException)
        {
            Timber.e("Could not dismiss the dialog: %s", illegalStateException.getMessage());
        }
    }

    /**
     * Checked when posted work fires: nothing runs while the dialog is stopped or when runnable is
     * null.
     */
    public static void runIfForeground(MBDialog dialog, Runnable runnable)
    {
        if (!dialog.mIsForeground || runnable == null) { return; }

        runnable.run();
    }

    public void addOnDismissListener(OnDialogDismissListener listener)
    {
        synchronized (mListeners)
        {
            mListeners.add(listener);
        }
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle()
    {
        return RxLifecycleAndroid.bindFragment(mLifecycleSubject);
    }

    public void enableBackButton(boolean enable)
    {
        mEnableBackButton = enable;
    }

    public void enableDismiss(boolean enable)
    {
        mEnableDismiss = enable;
    }

    /**
     * Returns defaultValue when there are no arguments or the key is absent; a key stored with a
     * null value returns null, not defaultValue. A ClassCastException is logged with a stack trace
     * and also gives defaultValue.
     */
    public <T extends Serializable> T getArgumentSafe(String key, T defaultValue)
    {
        if (getArguments() == null ||
            !getArguments().containsKey(key)) { return defaultValue; }

        try
        {
            return (T) getArguments().getSerializable(key);
        }
        catch (ClassCastException e)
        {
            Timber.e("Get Fragment Argument Cast Failure! Stack Trace: %s", DebugHelper.getStackTrace());
            return defaultValue;
        }
    }

    /**
     * Returns null when the dialog is not added or the container is empty, logging either case to
     * Crashlytics. The cast expects only MBFragment screens in the container, which is what
     * pushFragment places there.
     */
    public MBFragment getCurrentFragment()
    {
        if (!isAdded())
        {
            FirebaseCrashlytics.getInstance().log(this.getClass().getSimpleName() + ", getCurrentFragment() not added, returning null");
            return null;
        }

        MBFragment topFragment = (MBFragment) getChildFragmentManager().findFragmentById(R.id.i_dialog_container);

        if (topFragment == null)
            FirebaseCrashlytics.getInstance().log(this.getClass().getSimpleName() + ", getCurrentFragment() container fragment null");

        return topFragment;
    }

    public FragmentModel getFragmentModel() { return mFragmentModel; }

    @NonNull
    @Override
    public Context getViewContext()
    {
        // getContext() is null before attach and after detach; debug builds throw to expose that,
        // other builds fall back to the application context.
        Context context = super.getContext();
        if (context != null) { return context; }

        if (Config.isDebug())
        {
            throw new NullPointerException("No context available for " + this.getClass().getSimpleName() + "!");
        }
        else
        {
            return MBApplication.getContext();
        }
    }

    public boolean hasArgumentSafe(String key)
    {
        return getArguments() != null && getArguments().containsKey(key);
    }

    /**
     * Counts as empty when not added, with no entries, or with exactly one entry whose name equals
     * FragmentNavigator's current fragment tag. For example, one entry named as the current tag
     * gives true, while two entries give false.
     */
    public boolean isBackStackEmpty()
    {
        if (!isAdded()) { return true; }

        int numberOfEntries = getChildFragmentManager().getBackStackEntryCount();
        boolean hasNoEntries = numberOfEntries == 0;

        boolean hasFragmentInTopOfStack =
            numberOfEntries == 1 &&
                    StringUtils.equals(
                            getChildFragmentManager().getBackStackEntryAt(0).getName(),
                            FragmentNavigator.getCurrentFragmentTag());
        return hasNoEntries || hasFragmentInTopOfStack;
    }

    public boolean isDismissEnabled()
    {
        return mEnableDismiss;
    }

    @Override
    public boolean isViewAvailable()
    {
        return mUnbinder != null;
    }

    @Override
    @CheckResult
    @NonNull
    public final Observable<FragmentEvent> lifecycle()
    {
        // hide() returns the subject as a plain Observable, so callers can subscribe but cannot
        // emit events.
        return mLifecycleSubject.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets a caller handle results without subclassing; it runs after the default handling.
        if (mActivityResultHandler != null) { mActivityResultHandler.accept(requestCode, resultCode, data); }
    }

    @Override
    public void onAttach(@NonNull @NotNull Context context)
    {
        super.onAttach(context);
        // Start events (attach, create, resume) are emitted after super, and end events before
        // super, so bound subscriptions end before the fragment tears down.
        mLifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    public void onBackPressed()
    {
        MBFragment currentFragment = getCurrentFragment();

        // Ignored when back is disabled or the current screen refuses navigation.
        if (!mEnableBackButton || currentFragment != null && !currentFragment.canNavigate()) { return; }

        // A screen with a parentTag jumps straight back to that screen, past any skipOnBack
        // screens, through invokeBackAction; otherwise popFragment drops one level or closes the
        // dialog.
        if (currentFragment == null || currentFragment.getParentTag() == null)
            popFragment();
        else
            invokeBackAction(() -> popToFragment(currentFragment.getParentTag()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mLifecycleSubject.onNext(FragmentEvent.CREATE);
        // setStyle takes effect only before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_background);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Handle back button pressed events
        dialog.setOnKeyListener(new BackKeyListener(this));

        return dialog;
    }

    /**
     * Called from the first onResume only; subclasses can override it to supply their own model.
     */
    public FragmentModel onCreateFragmentModel()
    {
        return new FragmentModel(this);
    }

    @Override
    public void onDestroy()
    {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();

        if (mUnbinder != null)
        {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDetach()
    {
        mLifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog)
    {
        synchronized (mListeners)
        {
            for (OnDialogDismissListener listener : mListeners)
            {
                // Listeners run in registration order, before DialogFragment's own dismiss
                // handling.
                listener.onDismiss(mReturnIntent);
            }
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onPause()
    {
        mLifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Timber.d("%s Resumed", FragmentNavigator.getFragmentTag(this));
        mLifecycleSubject.onNext(FragmentEvent.RESUME);
        mIsForeground = true;

        // The model is built lazily on first resume, so getFragmentModel returns null before then.
        if (mFragmentModel == null)
        {
            mFragmentModel = onCreateFragmentModel();
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop()
    {
        Timber.d("%s Stopped", FragmentNavigator.getFragmentTag(this));
        mLifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
        mIsForeground = false;

        // Remove all current posted runnables
        mHandler.removeCallbacksAndMessages(null);
    }

    public void popFragment()
    {
        // A screen pushed over another goes back to that one (the title shows a back arrow for
        // it), as a screen opened for a result returns to the screen that waits for it. The only
        // screen closes the dialog: dismissSafely, DialogFragment.dismiss directly (so the
        // mEnableDismiss check does not apply on this path), the full-screen dialog marked as on
        // its way out, so that a screen shown next doesn't go into the closing dialog.
        if (isAdded() && getChildFragmentManager().getBackStackEntryCount() > 1)
        {
            invokeBackAction(() -> getChildFragmentManager().popBackStack());
            return;
        }
        invokeBackAction(() -> dismissSafely(this));
    }

    /**
     * Runs on mHandler's looper after millis milliseconds, and only if the dialog is in the
     * foreground when it fires.
     */
    public void runWithDelay(Runnable runnable, int millis)
    {
        mHandler.postDelayed(() -> runIfForeground(this, runnable), millis);
    }

    public MBDialog setActivityResultHandler(MNTriConsumer<Integer, Integer, Intent> handler)
    {
        mActivityResultHandler = handler;
        // Returns this so the setter can be chained.
        return this;
    }

    public void setReturnIntent(Intent intent)
    {
        mReturnIntent = intent;
    }

    /**
     * If the current screen implements OnFragmentBackListener, it receives the action wrapped in
     * an ActionAdapter and decides whether and when to run it; otherwise the action runs at once
     * through MNCallback.safeInvoke.
     */
    public final void invokeBackAction(MNAction onBackAction)
    {
        if (getCurrentFragment() instanceof OnFragmentBackListener)
        {
            Timber.d("Invoking On Back Handler...");
            OnFragmentBackListener handler = (OnFragmentBackListener) getCurrentFragment();
            MNAction successAction = new ActionAdapter(26, onBackAction);

            handler.onBack(successAction);
            return;
        }
        MNCallback.safeInvoke(onBackAction);
    }

    /**
     * Private bridge so the static dismissSafely can reach DialogFragment.dismiss, bypassing this
     * class's dismiss overrides.
     */
    private void superDismiss()
    {
        super.dismiss();
    }
}
