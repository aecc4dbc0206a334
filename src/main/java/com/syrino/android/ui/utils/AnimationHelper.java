/*
 * Static helpers that start view animations: alpha fades, left and right margin transitions,
 * height collapse and expand, a scale pulse, a two-step colour glow, rotation, slides toward the
 * right edge, and fragment transition setup. They also scale and fade RecyclerView children by how
 * much of each is visible. Short overloads fill in the 300 ms default duration or empty or null
 * callbacks, then forward to the full versions. Completion work goes to listener objects built
 * with the caller's action. collapseView and expandView first check the system animator duration
 * scale and jump straight to the end state when it is 0 or less.
 */
package com.syrino.android.ui.utils;

import app.dispatch2.MiscAction;

import app.dispatch3.MultiActionConsumer;

import app.consumers.ActionConsumer;

import app.callbacks2.AnimationCallbackListener;
import app.callbacks2.AnimationEndActionListener;
import app.callbacks2.AnimationUpdateListener;
import app.callbacks2.HeightCollapseAnimation;
import app.callbacks2.HeightExpandAnimation;
import app.callbacks2.MarginFadeAnimation;
import app.callbacks2.RightMarginAnimation;
import app.callbacks2.SafeAnimationListener;
import app.callbacks2.ScaleBounceListener;
import app.callbacks2.SunkEdgeScrollListener;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.Config;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.constants.FragmentAnimation;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.presenters.utils.MathUtil;
import com.syrino.android.presenters.utils.RxUtil;

public class AnimationHelper
{

    public static final float DISMISS_RATIO = 0.6f;

    public static final float FLING_VELOCITY = 0.11f;

    public static final float MAX_ALPHA = 1.0f;
    public static final float MIN_ALPHA = 0.0f;

    /**
     * Fraction steps used as scale, alpha and visibility thresholds; PERCENT_130 is the
     * above-full-size peak scale in playBeatAnimation.
     */
    public static final float PERCENT_0 = 0.0f;
    public static final float PERCENT_10 = 0.1f;
    public static final float PERCENT_20 = 0.2f;
    public static final float PERCENT_30 = 0.3f;
    public static final float PERCENT_40 = 0.4f;
    public static final float PERCENT_50 = 0.5f;
    public static final float PERCENT_60 = 0.6f;
    public static final float PERCENT_70 = 0.7f;
    public static final float PERCENT_80 = 0.8f;
    public static final float PERCENT_85 = 0.85f;
    public static final float PERCENT_90 = 0.9f;
    public static final float PERCENT_99 = 0.99f;
    public static final float PERCENT_100 = 1.0f;
    public static final float PERCENT_130 = 1.3f;

    public static final float CURVE_RATE = 0.4f;
    public static final float INTERPOLATOR_ACCELERATION_FACTOR = 2.0f;

    /**
     * FADE_SPEED_FAST is the duration in milliseconds that the overloads without a duration
     * argument use.
     */
    public static final long FADE_SPEED_FAST = 300L;
    public static final long FADE_SPEED_INSTANT = 1L;

    public static final float PARALLAX_EFFECT_MULTIPLIER = 0.6f;

    /**
     * playBeatAnimation uses a twentieth of this, 200 ms, as its pulse duration.
     */
    public static final long HIGHLIGHT_DURATION_MS = 4000L;

    public static final float SPLASH_CHOOSER_SPRING_STIFFNESS = 70f;


    public static void fadeIn(View... views)
    {
        AnimationHelper.fadeIn(FADE_SPEED_FAST, views);
    }

    public static void fadeOut(View... views)
    {
        AnimationHelper.fadeOut(FADE_SPEED_FAST, views);
    }

    public static void runAnimation(View view, MNAction runOnComplete, @AnimRes int animId)
    {
        AnimationHelper.runAnimation(view, runOnComplete, animId, FADE_SPEED_FAST);
    }

    /**
     * The top edge is always filtered. Each call adds a new SunkEdgeScrollListener, so calling it
     * twice on one list attaches two.
     */
    public static void sinkingEdges(RecyclerView list, boolean filterBottom)
    {
        AnimationHelper.sinkingEdges(list, true, filterBottom);
    }

    /**
     * Passes MiscAction(16) as the completion action. The view must be non-null, because the full
     * overload dereferences it without a check.
     */
    public static void zoomWobbleView(View view)
    {
        zoomWobbleView(new MiscAction(16), view);
    }

    public static void fadeIn(MNAction onComplete, View... views)
    {
        AnimationHelper.fadeIn(FADE_SPEED_FAST, onComplete, views);
    }

    /**
     * onComplete goes in the end-callback slot, wrapped in ActionConsumer(6, ...). The start and
     * repeat slots each get their own MultiActionConsumer(24).
     */
    public static void fadeOut(MNAction onComplete, View... views)
    {
        fadeOut(FADE_SPEED_FAST,
                new MultiActionConsumer(24),
                new ActionConsumer(6, onComplete),
                new MultiActionConsumer(24),
                views
        );
    }

    public static void runAnimation(View view, MNAction runOnComplete, @AnimRes int animId, long duration)
    {
        // A null view returns without running runOnComplete.
        if (view == null)
        {
            return;
        }

        // The resource is loaded with the application context, and the duration set below replaces
        // any duration the resource declares.
        Animation animation = AnimationUtils.loadAnimation(MBApplication.getContext(), animId);
        animation.setAnimationListener(new AnimationEndActionListener(0, runOnComplete, view));
        animation.setDuration(duration);

        view.startAnimation(animation);
    }

    public static void sinkingEdges(RecyclerView recyclerView, boolean filterTop, boolean filterBottom)
    {
        recyclerView.addOnScrollListener(new SunkEdgeScrollListener(recyclerView, filterTop, filterBottom));
    }

    public static void zoomWobbleView(MNAction runOnComplete, View view)
    {
        Animation animation = AnimationUtils.loadAnimation(MBApplication.getContext(), R.anim.anim_zoom_wobble);
        animation.setAnimationListener(new SafeAnimationListener(0, runOnComplete));
        view.startAnimation(animation);
    }

    public static void fadeIn(long duration, View... views)
    {
        fadeIn(duration, RxUtil.getEmptyAction(), views);
    }

    public static void fadeOut(long duration, View... views)
    {
        // Passes null for the start, end and repeat consumers, whereas fadeIn(long, View...)
        // passes an empty action.
        fadeOut(duration, null, null, null, views);
    }

    public static void fadeIn(long duration, MNAction runOnComplete, View... views)
    {
        // One AlphaAnimation instance is shared by every view, so all of them fade from 0 to 1 in
        // step.
        AlphaAnimation animation = new AlphaAnimation(MIN_ALPHA, MAX_ALPHA);
        animation.setAnimationListener(new AnimationEndActionListener(1, runOnComplete, views));

        // Null entries in views are skipped.
        for (View view : views)
        {
            if (view != null)
            {
                view.startAnimation(animation);
            }
        }

        // Duration and fill-after are set after the start calls. A started view animation is first
        // read on the view's next draw, so both still take effect, and fill-after holds each view
        // at full opacity when it ends.
        animation.setDuration(duration);
        animation.setFillAfter(true);
    }

    public static void fadeOut(long duration,
                               MNConsumer<? super Animation> startAction, MNConsumer<? super Animation> endAction, MNConsumer<? super Animation> repeatAction,
                               View... views)
    {
        // Mirrors fadeIn, going from 1 to 0 with fill-after. The views stay invisible but keep
        // their layout space and visibility flag.
        AlphaAnimation animation = new AlphaAnimation(MAX_ALPHA, MIN_ALPHA);
        animation.setAnimationListener(new AnimationCallbackListener(startAction, endAction, repeatAction));

        for (View view : views)
        {
            if (view != null)
            {
                view.startAnimation(animation);
            }
        }

        animation.setDuration(duration);
        animation.setFillAfter(true);
    }

    /**
     * Responsible for animation the view margin.
     *
     * @param view      The view in which to handle the margin.
     * @param dimenId   The dimension identifier of desired margin.
     * @param duration  The duration of the animation.
     */
    public static void animateLeftMargin(final View view, @DimenRes int dimenId, int duration)
    {
        // clear current animations
        view.clearAnimation();

        // The target is the dimension resource resolved to pixels. If the current left margin
        // already equals it, there is nothing to animate.
        int targetMarginLeft = ViewKt.resolveDimen(view, dimenId);

        if (ViewHelper.getLeftMargin(view) == targetMarginLeft)
        {
            return;
        }

        int deltaX = 0;
        // A current left margin of 0 is replaced by R.dimen.idea_composer_margin as the start
        // value. For example, current 0, composer margin 24 px and target 8 px animate 24 → 8.
        int fromMarginLeft = ViewHelper.getLeftMargin(view) == 0
                ? ViewKt.resolveDimen(view, R.dimen.idea_composer_margin)
                : ViewHelper.getLeftMargin(view);
        int toMarginLeft = targetMarginLeft;

        // Arguments go in the order target, start, deltaX; deltaX is always 0 here.
        Animation toggleAnimation = new MarginFadeAnimation(
                view,
                toMarginLeft,
                fromMarginLeft,
                deltaX
        );

        toggleAnimation.setDuration(duration);

        view.startAnimation(toggleAnimation);
    }

    /**
     * Responsible for animation the view margin.
     *
     * @param view      The view in which to handle the margin.
     * @param dimenId   The dimension identifier of desired margin.
     * @param duration  The duration of the animation.
     */
    public static void animateRightMargin(final View view, @DimenRes int dimenId, long duration)
    {
        // clear current animations
        view.clearAnimation();

        int toMargin = ViewKt.resolveDimen(view, dimenId);
        int currentMargin = ViewKt.getRightMargin(view);

        if (currentMargin == toMargin)
        {
            return;
        }

        // Positive when the margin shrinks: current 40 px and target 10 px give 30, while growing
        // from 10 to 40 gives -30.
        int toMarginChange = currentMargin - toMargin;

        Animation animation = new RightMarginAnimation(
                view,
                toMargin,
                currentMargin,
                toMarginChange
        );

        animation.setDuration(duration);

        view.startAnimation(animation);
    }

    public static boolean animationsAreDisabled(Context context)
    {
        // If the setting is missing, the system default of 1 applies, so only 0 or a negative
        // value counts as disabled.
        float durationScale = Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);

        // collapseView and expandView use this to skip animating entirely.
        return durationScale <= 0f;
    }

    /**
     * Scales and fades a view on a sunk scrolled list by how much of its width is visible.
     *
     * @param view           The view to adjust.
     * @param forceFullAlpha Whether to show the view at full size and alpha regardless of its visibility.
     */
    public static void applySunkEdge(View view, boolean forceFullAlpha)
    {
        // The visible fraction of the view's width, from ViewHelper.calculateVisibility.
        float percentVisible = ViewHelper.calculateVisibility(view).getWidthPercent();

        // Written as a negation, so a NaN fraction also takes the full-size branch. Only a
        // fraction of 0.3 or less reaches the shrink branch.
        if (!(percentVisible <= PERCENT_30) || forceFullAlpha)
        {
            view.setScaleX(PERCENT_100);
            view.setScaleY(PERCENT_100);
            view.setAlpha(PERCENT_100);
        }
        else
        {
            // The scale is (p + 0.7)^0.4. For example, p = 0.3 gives 1.0, p = 0.2 gives about
            // 0.959 and p = 0 gives about 0.867. The clamp keeps any other p within 0.7..1.0.
            float scaleFactor = (float) Math.pow(percentVisible + (double) PERCENT_70, CURVE_RATE);
            scaleFactor = MathUtil.clamp(scaleFactor, PERCENT_70, PERCENT_100);

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Alpha is p + 0.5, so p = 0 gives 0.5 and p = 0.3 gives 0.8. Just past the threshold
            // the first branch sets alpha straight to 1.0.
            view.setAlpha(percentVisible + PERCENT_50);
        }
    }

    public static void applySunkEdges(RecyclerView view, boolean filterTop, boolean filterBottom)
    {
        // getAdapter must be non-null. The loop indexes attached children, bounded by the
        // adapter's item count. getChildAt returns null past the attached count, and those indexes
        // are skipped.
        int itemCount = view.getAdapter().getItemCount();
        // With filterBottom false the bound is one lower, so index itemCount-1 is never visited.
        int bottom = filterBottom ? itemCount : itemCount - 1;

        for (int i = 0; i < bottom; i++)
        {
            View child = view.getChildAt(i);

            // Forces full size and alpha for the child at index 1 when top filtering is off and
            // the child at index 0 is adapter position 0.
            boolean isFirst = !filterTop && i == 1 && view.getChildAdapterPosition(view.getChildAt(0)) == 0;
            if (child != null)
            {
                applySunkEdge(child, isFirst);
            }
        }
    }

    public static void collapseView(View view, MNAction whenDone)
    {
        // With system animations off, the end state is applied directly and whenDone runs at once.
        if (animationsAreDisabled(view.getContext()))
        {
            view.setVisibility(View.GONE);
            view.requestLayout();
            MNCallback.safeInvoke(whenDone);
            return;
        }

        // Uses the last measured height, so the view must already have been measured. whenDone
        // goes into HeightCollapseAnimation itself; no listener is set here.
        final int initialHeight = view.getMeasuredHeight();

        Animation animation = new HeightCollapseAnimation(view, whenDone, initialHeight);

        // Duration is the height in dp, as milliseconds. For example, 300 px at density 2.0 gives
        // 150 ms, and a height of 0 gives 0 ms.
        int duration = (int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static void expandView(View view, MNAction whenDone)
    {
        if (animationsAreDisabled(view.getContext()))
        {
            view.setVisibility(View.VISIBLE);
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.requestLayout();
            MNCallback.safeInvoke(whenDone);
            return;
        }

        // Measures at the parent's exact width with unbounded height to get the natural height.
        // The parent must be a View, or the cast throws.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        // The height is set to 1 px before the view becomes visible, so the expansion starts from
        // almost nothing.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);

        Animation animation = new HeightExpandAnimation(view, targetHeight);
        animation.setAnimationListener(new SafeAnimationListener(1, whenDone));

        // Same rule of 1 ms per dp: 480 px at density 3.0 gives 160 ms.
        int duration = (int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static void fadeInSetup(View view)
    {
        //Initialize view to be completely transparent
        view.setAlpha(AnimationHelper.MIN_ALPHA);
    }

    public static void playBeatAnimation(View v)
    {
        // The pivot is the view's centre in local pixels, so the view grows evenly in every
        // direction toward 130%.
        float px = v.getWidth() / 2f;
        float py = v.getHeight() / 2f;

        ScaleAnimation animation = new ScaleAnimation(
                1, PERCENT_130, 1, PERCENT_130,
                px, py
        );
        // 4000 / 20 = 200 ms, with an anticipate-overshoot curve that dips below the start scale
        // before passing the target.
        animation.setDuration(HIGHLIGHT_DURATION_MS / 20);
        animation.setInterpolator(new AnticipateOvershootInterpolator(INTERPOLATOR_ACCELERATION_FACTOR));

        v.startAnimation(animation);

        // The listener is attached after startAnimation. The start is only dispatched on the next
        // draw, so the listener still receives it, along with the same pivot.
        animation.setAnimationListener(new ScaleBounceListener(v, px, py));

    }

    public static void popGlow(View view, @ColorInt int startColor, @ColorInt int endColor,
                               long duration, long fadeTime, MNAction postAnimationAction)
    {
        // A null view returns without running postAnimationAction.
        if (view == null)
        {
            return;
        }

        // The first animator runs startColor → endColor over fadeTime; its update listener is the
        // one holding postAnimationAction.
        ValueAnimator bellColorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        bellColorAnim.setDuration(fadeTime);
        bellColorAnim.addUpdateListener(new AnimationUpdateListener(
                        bellColorAnim,
                        view,
                        endColor,
                        postAnimationAction,
                        0
        ));

        // The second animator runs endColor → startColor over duration and is the only one started
        // here. bellColorAnim is reachable only through the two update listeners.
        ValueAnimator bellColorAnim2 = ValueAnimator.ofObject(new ArgbEvaluator(), endColor, startColor);
        bellColorAnim2.setDuration(duration);
        bellColorAnim2.addUpdateListener(new AnimationUpdateListener(
                        bellColorAnim2,
                        view,
                        startColor,
                        bellColorAnim,
                        1
        ));
        bellColorAnim2.start();
    }

    public static void restoreFadeOut(View... views)
    {
        // Zero duration with fill-after leaves each non-null view fully transparent from its first
        // frame. View alpha and visibility themselves are untouched.
        AlphaAnimation animation = new AlphaAnimation(MAX_ALPHA, MIN_ALPHA);

        for (View view : views)
        {
            if (view != null)
            {
                view.startAnimation(animation);
            }
        }

        animation.setDuration(0L);
        animation.setFillAfter(true);
    }

    public static AnimationDrawable reverseAnimation(AnimationDrawable animation)
    {
        AnimationDrawable reversedAnimation = new AnimationDrawable();
        int frameCount = animation.getNumberOfFrames();

        // Frame i of the result is input frame n-1-i with that frame's duration. For 3 frames:
        // 0←2, 1←1, 2←0. An empty input gives an empty result, and the one-shot flag is carried
        // over.
        for (int i = 0; i < frameCount; i++)
        {
            Drawable frame = animation.getFrame(frameCount - i - 1);
            int duration = animation.getDuration(frameCount - i - 1);
            reversedAnimation.addFrame(frame, duration);
        }

        reversedAnimation.setOneShot(animation.isOneShot());
        return reversedAnimation;
    }

    public static void rotateImageView(ImageView imageView, float from, float to)
    {
        // Animates the View rotation property in degrees from the given start, not the current
        // angle, over a fixed 300 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", from, to);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    /**
     * Sets alpha directly, with no animation, and skips null entries. An AlphaAnimation kept by
     * fill-after still multiplies on top of this value.
     */
    public static void setAlpha(float alpha, View... views)
    {
        for (View view : views)
        {
            if (view != null)
            {
                view.setAlpha(alpha);
            }
        }
    }

    public static void setFragmentAnimation(FragmentTransaction transaction, FragmentAnimation animation)
    {
        // The four arguments are enter, exit, popEnter and popExit. A value with no matching case
        // leaves the transaction unchanged.
        switch (animation)
        {
            case SLIDE_RIGHT:
                transaction.setCustomAnimations(
                        R.anim.anim_fade_in_from_right, R.anim.anim_fade_out_to_left,
                        R.anim.anim_fade_in_from_left, R.anim.anim_fade_out_to_right
                );
                break;
            case SLIDE_LEFT:
                transaction.setCustomAnimations(
                        R.anim.anim_fade_in_from_left, R.anim.anim_fade_out_to_right,
                        R.anim.anim_fade_in_from_right, R.anim.anim_fade_out_to_left
                );
                break;
            // Here the entering fragment uses the out-to-right resource and the leaving one uses
            // in-from-left, for both push and pop.
            case SLIDE_LEFT_IN_OUT:
                transaction.setCustomAnimations(
                        R.anim.anim_fade_out_to_right, R.anim.anim_fade_in_from_left,
                        R.anim.anim_fade_out_to_right, R.anim.anim_fade_in_from_left
                );
                break;
            case FADE:
                transaction.setCustomAnimations(
                        R.anim.anim_fade_in, R.anim.anim_fade_out,
                        R.anim.anim_fade_in, R.anim.anim_fade_out
                );
                break;
        }
    }

    public static void setMaxAlpha(View... views)
    {
        setAlpha(MAX_ALPHA, views);
    }

    /**
     * Returns the view to scale 1 with no horizontal offset over 200 ms, from whatever scale and
     * offset it currently has.
     */
    public static void slideInFromRightEdge(View view)
    {
        view.animate()
                .scaleX(PERCENT_100)
                .scaleY(PERCENT_100)
                .translationX(0)
                .setDuration(200L)
                .start();
    }

    public static void slideOutToRightEdge(View view)
    {
        // Shrinks the view to 85% and shifts it right by 80% of the screen width, e.g. 864 px on a
        // 1080 px screen, over 300 ms. The view stays visible and keeps its layout bounds.
        view.animate()
                .scaleX(PERCENT_85)
                .scaleY(PERCENT_85)
                .translationX(Config.getScreenWidthDeprecated() * PERCENT_80)
                .setDuration(FADE_SPEED_FAST)
                .start();
    }
}
