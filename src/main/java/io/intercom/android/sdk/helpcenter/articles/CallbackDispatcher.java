/*
 * Provides many unrelated single-method callbacks for Intercom, Sentry, media3, Facebook and
 * commons-lang APIs from one class. The only state is an immutable kind code. Some methods switch
 * on it to pick a branch, and the rest act the same whatever its value. Each instance is built
 * with the kind that matches the interface it will be registered under.
 */
package io.intercom.android.sdk.helpcenter.articles;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoTimeoutException;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentManager;

import io.intercom.android.sdk.state.State;
import io.intercom.android.sdk.store.Store;
import io.sentry.IScope;
import io.sentry.OutboxSender;
import io.sentry.ScopeCallback;
import io.sentry.Sentry;
import io.sentry.SentryAutoDateProvider;
import io.sentry.SentryOptions;
import io.sentry.Session;
import io.sentry.hints.Resettable;
import io.sentry.m_2;
import io.sentry.metrics.LocalMetricsAggregator;
import io.sentry.protocol.SentryStackFrame;
import io.sentry.util.CollectionUtils;
import io.sentry.util.HintUtils;
import io.sentry.util.LazyEvaluator;
import io.sentry.y_2;

import callbacks.CallbackAction;

import java.nio.charset.Charset;

import org.apache.commons.lang3.function.FailableDoubleFunction;
import org.apache.commons.lang3.function.FailableDoubleToIntFunction;
import org.apache.commons.lang3.function.FailableDoubleToLongFunction;
import org.apache.commons.lang3.function.FailableIntFunction;

public final class CallbackDispatcher implements OnApplyWindowInsetsListener, Store.Selector, ScopeCallback, m_2, HintUtils.SentryConsumer, Sentry.OptionsConfiguration, y_2, LazyEvaluator.Evaluator, CollectionUtils.Predicate, ListenerSet.Event, HintUtils.SentryHintFallback, ListenerSet.IterationFinishedEvent, FeatureManager.Callback, DrmSessionManager.DrmSessionReference, FailableDoubleFunction, FailableDoubleToIntFunction, FailableDoubleToLongFunction, FailableIntFunction {
    /**
     * Read by onCompleted, run, evaluate, accept(Object) and test. Any value not matched by a
     * listed case takes that method's default branch.
     */
    public final int kind;

    public CallbackDispatcher(int i) {
        this.kind = i;
    }

    private final void discard(Object obj) {
    }

    @Override
    public final Object b() {
        return null;
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleToLongFunction
    public final long applyAsLong(double d) {
        return 0L;
    }

    @Override
    public final void a(Session session) {
    }

    @Override // com.facebook.internal.FeatureManager.Callback
    public final void onCompleted(boolean bool) {
        // Kind 16 forwards the feature-check result to InstrumentManager.a and kind 17 to
        // InstrumentManager.b. Every other kind uses InstrumentManager.c.
        switch (this.kind) {
            case 16:
                InstrumentManager.a(bool);
                return;
            case 17:
                InstrumentManager.b(bool);
                return;
            default:
                InstrumentManager.c(bool);
                return;
        }
    }

    @Override // io.sentry.util.HintUtils.SentryHintFallback
    public final void accept(Object obj, Class cls) {
    }

    @Override // io.sentry.ScopeCallback
    public final void run(IScope iScope) {
        // Kind 2 clears the scope. Any other kind wraps the scope in a CallbackAction with code 7
        // and runs it through withPropagationContext.
        switch (this.kind) {
            case 2:
                iScope.clear();
                return;
            default:
                iScope.withPropagationContext(new CallbackAction(iScope, 7));
                return;
        }
    }

    @Override // io.sentry.util.LazyEvaluator.Evaluator
    public final Object evaluate() {
        // A new object is built on every call: a SentryAutoDateProvider for kind 7, a
        // LocalMetricsAggregator otherwise.
        switch (this.kind) {
            case 7:
                String propagationTargets = SentryOptions.DEFAULT_PROPAGATION_TARGETS;
                return new SentryAutoDateProvider();
            default:
                return new LocalMetricsAggregator();
        }
    }

    @Override // io.sentry.util.HintUtils.SentryConsumer
    public final void accept(Object obj) {
        // For kind 4 the argument must implement Resettable, or the cast throws. All other kinds
        // ignore the argument.
        switch (this.kind) {
            case 4:
                Charset charset = OutboxSender.i;
                ((Resettable) obj).reset();
                return;
            default:
                return;
        }
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Inset handling is delegated to ArticleFragment.k whatever the kind, and its result is
        // returned unchanged.
        return ArticleFragment.k(view, windowInsetsCompat);
    }

    @Override // io.sentry.util.CollectionUtils.Predicate
    public final boolean test(Object obj) {
        // The cast requires a SentryStackFrame for every kind.
        SentryStackFrame sentryStackFrame = (SentryStackFrame) obj;
        switch (this.kind) {
            case 8:
                // Only an explicit Boolean.TRUE passes. A null isInApp counts as false.
                return Boolean.TRUE.equals(sentryStackFrame.isInApp());
            default:
                String module = sentryStackFrame.getModule();
                // Rejects frames from platform modules only. A null module passes. For example,
                // "java.util" and "com.android.internal" fail, while "androidx.core" passes
                // because it does not start with "android.".
                return !(module != null && (module.startsWith("sun.") || module.startsWith("java.") || module.startsWith("android.") || module.startsWith("com.android.")));
        }
    }

    /**
     * Each registered Player.Listener gets an error built from an ExoTimeoutException with
     * argument 1, wrapped with the code 1003 as given.
     */
    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onPlayerError(ExoPlaybackException.createForUnexpected(new ExoTimeoutException(1), 1003));
    }

    @Override // androidx.media3.exoplayer.drm.DrmSessionManager.DrmSessionReference
    public final void release() {
    }

    @Override // org.apache.commons.lang3.function.FailableIntFunction
    public final Object apply(int i) {
        return null;
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleFunction
    public final Object apply(double d) {
        return null;
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleToIntFunction
    public final int applyAsInt(double d) {
        return 0;
    }

    @Override // androidx.media3.common.util.ListenerSet.IterationFinishedEvent
    public final void invoke(Object obj, FlagSet flagSet) {
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
    }

    @Override // io.sentry.Sentry.OptionsConfiguration
    public final void configure(SentryOptions sentryOptions) {
        ThreadLocal threadLocal = Sentry.a;
        // Turns on external configuration on the options passed in, regardless of kind.
        sentryOptions.setEnableExternalConfiguration(true);
    }

    @Override // io.intercom.android.sdk.store.Store.Selector
    public final Object transform(Object obj) {
        // The input must be the Intercom State, and only its programmatic carousel state is
        // selected.
        return ((State) obj).programmaticCarouselState();
    }
}
