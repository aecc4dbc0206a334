package com.syrino.android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel;
import com.syrino.android.app.managers.Config;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.navigation.bottom.MainFragment;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.contexts.ContextResolver;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.dialogs.BaseContainerDialog;
import com.syrino.android.ui.fragments.annotations.Secure;
import com.syrino.android.ui.fragments.constants.ScreenContext;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.lang.annotation.Annotation;

import app.overlay.listeners.DelayedRunnable;
import io.reactivex.Observable;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KClass;
import io.reactivex.subjects.BehaviorSubject;
import timber.log.Timber;

/**
 * Base of the app's screens. It publishes its lifecycle as an Rx stream, keeps the tags that back
 * navigation uses (its own tag, the parent to return to, skip-on-back), reads arguments safely,
 * runs delayed work only while in the foreground, and answers the navigator's questions about the
 * screen (popup navigation, screen context, picture-in-picture, scrolling).
 */
public class MBFragment extends Fragment implements SubscriptionHandler, LifecycleProvider<FragmentEvent>, ContextResolver
{
    /** The ButterKnife binding of a screen that binds its views with ButterKnife; released with the view. */
    @Nullable protected butterknife.Unbinder unbinder;

    private final BehaviorSubject<FragmentEvent> mLifecycleSubject = BehaviorSubject.create();

    /**
     * Delayed work posted through runWithDelay; emptied in onStop.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * True between onResume and onStop.
     */
    public boolean inForeground = false;

    @Nullable private String mParentTag;
    private boolean mSkipOnBack = false;
    /**
     * The id under which a fragment launched for result answers this one.
     */
    @Nullable private String mPendingResultRequestId;
    private boolean mCanNavigate = true;
    private boolean mDirty = false;
    private boolean mCanSwipeToDismiss = true;
    /**
     * Runs in place of closing when the member swipes this screen's popup away while it is dirty.
     */
    @Nullable private com.syrino.android.app.callbacks.MNAction mDirtyListener;
    @Nullable private com.syrino.android.models.FragmentModel mFragmentModel;

    //region Navigation
    public String getFragmentTag()
    {
        return FragmentNavigator.getFragmentTag(this);
    }

    @Nullable
    public String getParentTag()
    {
        return mParentTag;
    }

    public void setParentTag(@Nullable String parentTag)
    {
        mParentTag = parentTag;
    }

    public boolean isSkipOnBack()
    {
        return mSkipOnBack;
    }

    public void setSkipOnBack(boolean skipOnBack)
    {
        mSkipOnBack = skipOnBack;
    }

    /**
     * Leaves this screen the way the back button does.
     */
    public void moveBack()
    {
        FragmentNavigator.handleBackPressed();
    }

    /**
     * Popup screens open over the current one instead of in the main container.
     */
    public boolean isPopupNavigation()
    {
        return false;
    }


    /**
     * False blocks back navigation away from this screen.
     */
    public boolean canNavigate()
    {
        return mCanNavigate;
    }

    /** The same as canNavigate(), for Kotlin's property syntax. */
    public boolean getCanNavigate()
    {
        return mCanNavigate;
    }

    /**
     * Blocks (false) or allows again (true) back navigation away from this screen.
     */
    public void setCanNavigate(boolean canNavigate)
    {
        mCanNavigate = canNavigate;
    }

    /**
     * Whether the screen holds changes that leaving it would lose.
     */
    public boolean isDirty()
    {
        return mDirty;
    }

    public void setDirty(boolean dirty)
    {
        mDirty = dirty;
    }

    /**
     * What runs instead of closing the popup when the member swipes it away while this screen is
     * dirty (a screen asks there whether to keep its changes).
     */
    @Nullable
    public com.syrino.android.app.callbacks.MNAction getDirtyListener()
    {
        return mDirtyListener;
    }

    public void setDirtyListener(@Nullable com.syrino.android.app.callbacks.MNAction listener)
    {
        mDirtyListener = listener;
    }

    /**
     * Whether the popup this screen shows in may be swiped or flung away.
     */
    public boolean getCanSwipeToDismiss()
    {
        return mCanSwipeToDismiss;
    }

    public void setCanSwipeToDismiss(boolean canSwipeToDismiss)
    {
        mCanSwipeToDismiss = canSwipeToDismiss;
    }

    /**
     * The state kept beside the views, made on the first resume by onCreateFragmentModel.
     */
    @Nullable
    public com.syrino.android.models.FragmentModel getFragmentModel()
    {
        return mFragmentModel;
    }

    public com.syrino.android.models.FragmentModel onCreateFragmentModel()
    {
        return new com.syrino.android.models.FragmentModel(this);
    }

    /**
     * Whether this screen tells its ChildScrollNotifier host (the main fragment) when it starts or
     * stops consuming touches itself.
     */
    public boolean shouldNotifyChildScrollNotifierParent()
    {
        return false;
    }

    /**
     * Tells the nearest ChildScrollNotifier parent whether this screen consumes touches now (it
     * scrolls sideways), for screens that shouldNotifyChildScrollNotifierParent.
     */
    public void invokeNotifyParentOfChildScrollState(boolean isChildConsumingTouches)
    {
        if (!shouldNotifyChildScrollNotifierParent()) return;
        for (Fragment parent = getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent instanceof com.syrino.android.app.navigation.bottom.ChildScrollNotifier) {
                ((com.syrino.android.app.navigation.bottom.ChildScrollNotifier) parent).onChildScrollStateChanged(isChildConsumingTouches);
                return;
            }
        }
    }

    /**
     * Opens the soft keyboard for the view that has focus in this screen (else in the activity).
     */
    public void showKeyboard()
    {
        View focused = getView() != null ? getView().findFocus() : null;
        com.syrino.android.app.managers.AppUtil.showKeyboard(focused);
    }

    public ScreenContext getScreenContext()
    {
        return ScreenContext.NONE;
    }

    public boolean isPipDisabled()
    {
        return false;
    }

    public boolean hasAnnotation(Class<? extends Annotation> annotation)
    {
        return getClass().isAnnotationPresent(annotation);
    }

    public boolean hasAnnotation(KClass<? extends Annotation> annotation)
    {
        return hasAnnotation(JvmClassMappingKt.getJavaClass(annotation));
    }

    /**
     * Screens marked with one of the bottom tabs' navigation annotations show inside the main
     * fragment, in that tab.
     */
    public boolean getShouldDisplayInMainFragment()
    {
        for (Class<? extends Annotation> navigation : MainFragment.SUPPORTED_NAVIGATION) {
            if (hasAnnotation(navigation)) return true;
        }
        return false;
    }

    /**
     * True keeps one instance of this screen's class in the back stack: showing it again pops
     * back to the existing one.
     */
    public boolean isSingleBackstackInstance()
    {
        return false;
    }

    /**
     * The container dialog this screen is shown in, or null when it is not in one.
     */
    @Nullable
    public BaseContainerDialog getContainerHost()
    {
        for (Fragment parent = getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent instanceof BaseContainerDialog) return (BaseContainerDialog) parent;
        }
        return null;
    }

    public boolean shouldUnselectDrawerOnPause()
    {
        return true;
    }

    /**
     * The colour the status bar takes while this screen shows; EMPTY leaves it as it is.
     */
    public MNColor getStatusBarColor()
    {
        return MNColor.backgroundColor;
    }

    /**
     * The view-screen event this screen logs each time it resumes, or null for none.
     */
    @Nullable
    public ViewScreenAnalyticsEventModel getViewScreenAnalyticsEventModel()
    {
        return null;
    }

    /**
     * Called when the main fragment resumes while this screen is the current one.
     */
    public void onMainFragmentResume()
    {
    }

    /**
     * Called with a new intent aimed at the screen already showing.
     */
    public void onUpdateFragmentView(@NonNull Intent intent)
    {
    }

    /**
     * The navigation drawer's view model, shared by the screens of the activity; null while the
     * screen is not attached to an activity.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public com.syrino.android.features.drawer.pages.NavigationDrawerViewModel getNavigationDrawerViewModel()
    {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity == null) return null;
        return new androidx.lifecycle.ViewModelProvider(activity, new androidx.lifecycle.ViewModelProvider.Factory()
        {
            @NonNull
            @Override
            public <T extends androidx.lifecycle.ViewModel> T create(@NonNull Class<T> modelClass)
            {
                return (T) new com.syrino.android.features.drawer.pages.NavigationDrawerViewModel();
            }
        }).get(com.syrino.android.features.drawer.pages.NavigationDrawerViewModel.class);
    }

    /**
     * Whether this screen's title bar shows the button that opens the navigation drawer: screens
     * whose class carries {@link com.syrino.android.features.drawer.constants.ShowDrawerButton}.
     */
    public boolean hasDrawerButton()
    {
        return getClass().isAnnotationPresent(com.syrino.android.features.drawer.constants.ShowDrawerButton.class);
    }

    /**
     * The coordinator layout that lays out this screen: its root view when that is one, else the
     * nearest one around it; null while the screen has no view or none is found.
     */
    public androidx.coordinatorlayout.widget.CoordinatorLayout getCoordinatorLayout()
    {
        View view = getView();
        while (view != null) {
            if (view instanceof androidx.coordinatorlayout.widget.CoordinatorLayout) {
                return (androidx.coordinatorlayout.widget.CoordinatorLayout) view;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return null;
    }

    /**
     * Updates the screen as for a new intent (an empty one when there is none), but only once its
     * view exists; a screen without a view draws its data when the view is created anyway.
     */
    public void updateViewIfReady()
    {
        updateViewIfReady(null);
    }

    public void updateViewIfReady(@Nullable Intent intent)
    {
        if (!isAdded() || getView() == null) return;
        onUpdateFragmentView(intent != null ? intent : new Intent());
    }
    //endregion

    //region Results
    /**
     * The screens waiting for a result, by request id (held weakly: a screen that went away gets
     * nothing).
     */
    private static final Map<String, WeakReference<MBFragment>> sResultRequesters = new HashMap<>();

    /**
     * Remembers the id under which the fragment about to be launched will send its result.
     */
    public void prepareForFragmentResult(@NonNull String requestId)
    {
        mPendingResultRequestId = requestId;
        sResultRequesters.put(requestId, new WeakReference<>(this));
    }

    /**
     * The id under which this screen (launched through FragmentNavigator.showFragmentForResult)
     * sends its result; empty when nobody waits for one.
     */
    @NonNull
    public String getRequestID()
    {
        Bundle arguments = getArguments();
        String requestId = arguments == null ? null : arguments.getString("result_request_id");
        return requestId == null ? "" : requestId;
    }

    /**
     * Hands [result] to the screen waiting under [requestId]; the request is then closed.
     */
    public static void postResult(@NonNull String requestId, @Nullable Serializable result)
    {
        WeakReference<MBFragment> requester = sResultRequesters.remove(requestId);
        MBFragment fragment = requester == null ? null : requester.get();
        if (fragment != null) fragment.onFragmentResult(requestId, result);
    }

    /**
     * Hands [result] to the screen waiting under [requestId] and keeps the request open, so later
     * results update it.
     */
    public static void postOrUpdateResult(@NonNull String requestId, @Nullable Serializable result)
    {
        WeakReference<MBFragment> requester = sResultRequesters.get(requestId);
        MBFragment fragment = requester == null ? null : requester.get();
        if (fragment != null) fragment.onFragmentResult(requestId, result);
    }

    /**
     * Closes the request without a result.
     */
    public static void cancelPendingRequest(@NonNull String requestId)
    {
        sResultRequesters.remove(requestId);
    }

    /**
     * Receives the result of a fragment launched through FragmentNavigator.showFragmentForResult.
     */
    @CallSuper
    public void onFragmentResult(@NonNull String requestId, @Nullable Serializable result)
    {
        if (requestId.equals(mPendingResultRequestId)) mPendingResultRequestId = null;
    }
    //endregion

    //region Showing
    /**
     * Shows this fragment as a new page of the main activity.
     */
    public void show()
    {
        FragmentNavigator.showFragment(this);
    }
    //endregion

    //region Scrolling
    public boolean canScrollUp()
    {
        View view = getView();
        return view != null && view.canScrollVertically(-1);
    }

    public boolean canScrollDown()
    {
        View view = getView();
        return view != null && view.canScrollVertically(1);
    }
    //endregion

    //region Arguments
    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getArgumentSafe(String key, T defaultValue)
    {
        Bundle arguments = getArguments();
        if (arguments == null || !arguments.containsKey(key)) return defaultValue;

        try {
            return (T) arguments.getSerializable(key);
        } catch (ClassCastException e) {
            Timber.e(e, "Fragment argument %s has another type", key);
            return defaultValue;
        }
    }

    /**
     * A property delegate that reads the argument under the key, each time it is read.
     */
    @SuppressWarnings("unchecked")
    protected <T> ReadOnlyProperty<Object, T> argument(String key)
    {
        return (thisRef, property) -> {
            Bundle arguments = getArguments();
            return arguments == null ? null : (T) arguments.getSerializable(key);
        };
    }

    /**
     * Like argument(key), with the value to use while the argument is missing.
     */
    protected <T extends Serializable> ReadOnlyProperty<Object, T> argument(String key, T defaultValue)
    {
        return (thisRef, property) -> getArgumentSafe(key, defaultValue);
    }

    public boolean hasArgumentSafe(String key)
    {
        return getArguments() != null && getArguments().containsKey(key);
    }
    //endregion

    //region Delayed work
    /**
     * Runs the action after the delay, and only if the screen is still in the foreground then.
     */
    public void runWithDelay(long delayMillis, Runnable runnable)
    {
        mHandler.postDelayed(new DelayedRunnable(this, runnable, delayMillis, 3), delayMillis);
    }

    /**
     * Runs the action after the current layout pass, on the view's queue (or the main queue when
     * there is no view yet).
     */
    public void post(Runnable runnable)
    {
        View view = getView();
        if (view != null) view.post(runnable);
        else mHandler.post(runnable);
    }
    //endregion

    //region Context
    @NonNull
    @Override
    public Context getViewContext()
    {
        Context context = getContext();
        if (context != null) return context;

        if (Config.isDebug()) {
            throw new NullPointerException("No context available for " + getClass().getSimpleName() + "!");
        }
        return MBApplication.getContext();
    }

    @Override
    public boolean isViewAvailable()
    {
        return getView() != null;
    }
    //endregion

    //region Lifecycle
    @Override
    @CheckResult
    @NonNull
    public final Observable<FragmentEvent> lifecycle()
    {
        return mLifecycleSubject.hide();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event)
    {
        return RxLifecycle.bindUntilEvent(mLifecycleSubject, event);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle()
    {
        return RxLifecycleAndroid.bindFragment(mLifecycleSubject);
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        mLifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mLifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mLifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        mLifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mLifecycleSubject.onNext(FragmentEvent.RESUME);
        inForeground = true;
        if (mFragmentModel == null) mFragmentModel = onCreateFragmentModel();
        ViewScreenAnalyticsEventModel viewScreenEvent = getViewScreenAnalyticsEventModel();
        if (viewScreenEvent != null) viewScreenEvent.logEvent();
        // Secure screens keep their content out of screenshots and the recent-apps preview.
        if (hasAnnotation(Secure.class) && getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onPause()
    {
        mLifecycleSubject.onNext(FragmentEvent.PAUSE);
        // The next resume logs the screen view again.
        ViewScreenAnalyticsEventModel viewScreenEvent = getViewScreenAnalyticsEventModel();
        if (viewScreenEvent != null) viewScreenEvent.clearEventLockout();
        if (hasAnnotation(Secure.class) && getActivity() != null) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        super.onPause();
    }

    @Override
    public void onStop()
    {
        mLifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
        inForeground = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Collects the flow into the collector while the view (or, before it exists, the fragment) is
     * at least started; see LifecycleCollectors.
     */
    public <T> kotlinx.coroutines.Job collectOnLifecycle(kotlinx.coroutines.flow.Flow<T> flow, kotlinx.coroutines.flow.FlowCollector<T> collector)
    {
        return collectOnLifecycle(flow, androidx.lifecycle.Lifecycle.State.STARTED, collector);
    }

    public <T> kotlinx.coroutines.Job collectOnLifecycle(kotlinx.coroutines.flow.Flow<T> flow, androidx.lifecycle.Lifecycle.State state, kotlinx.coroutines.flow.FlowCollector<T> collector)
    {
        return com.syrino.android.utils.LifecycleCollectors.collectOnLifecycle(collectingLifecycle(), flow, state, collector);
    }

    /**
     * As collectOnLifecycle, but a new value cancels the handling of the previous one.
     */
    public <T> kotlinx.coroutines.Job collectLatestOnLifecycle(kotlinx.coroutines.flow.Flow<T> flow, kotlinx.coroutines.flow.FlowCollector<T> collector)
    {
        return com.syrino.android.utils.LifecycleCollectors.collectLatestOnLifecycle(collectingLifecycle(), flow, androidx.lifecycle.Lifecycle.State.STARTED, collector);
    }

    private androidx.lifecycle.Lifecycle collectingLifecycle()
    {
        return getView() != null ? getViewLifecycleOwner().getLifecycle() : getLifecycle();
    }

    /**
     * Runs the worker with the broadcast's extras each time the local broadcast named event is sent,
     * for as long as this fragment's receivers are registered (see BroadcastUtil).
     */
    public void addBroadcastObserver(String event, com.syrino.android.app.callbacks.MNConsumer<Bundle> worker)
    {
        com.syrino.android.legacy.BroadcastUtil.registerLocalReceiver(this, event, worker);
    }

    /**
     * Tells the callback of every property change of the observable, until this fragment's view is
     * destroyed (or the fragment itself, when it is called before there is a view).
     */
    public void addObservable(androidx.databinding.Observable observable, com.syrino.android.app.observable.ObservableCallback callback)
    {
        androidx.databinding.Observable.OnPropertyChangedCallback listener = new androidx.databinding.Observable.OnPropertyChangedCallback()
        {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId)
            {
                callback.onPropertyChanged(sender, propertyId);
            }
        };
        observable.addOnPropertyChangedCallback(listener);
        collectingLifecycle().addObserver((androidx.lifecycle.LifecycleEventObserver) (owner, lifecycleEvent) -> {
            if (lifecycleEvent == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                observable.removeOnPropertyChangedCallback(listener);
            }
        });
    }

    @Override
    public void onDestroyView()
    {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        mLifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
    //endregion
}
