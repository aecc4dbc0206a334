/*
 * Collects advertisement and post impressions in one shared tracker and reports them on a timer.
 * setImpressionForAdvertisementPrompt compares a view's top and bottom with a band worked out from
 * configured percentages, then starts or ends the prompt's impression timing. Once that timing
 * reaches transitionTime, it queues the advertisement id. resume schedules sendImpressions every
 * recordInterval milliseconds and clears seenAdvertisements hourly, so an ad is queued at most
 * once per clearing window. pause stops both schedules and sends once more. Sent ids leave the
 * pending maps only through the callback given to LegacyAnalytics, and that callback takes the
 * tracker's lock.
 */
package com.syrino.android.app.analytics;

import android.view.View;

import com.syrino.android.app.analytics.legacy.LegacyAnalytics;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.data.json.PromptData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ImpressionsTracker
{
    /**
     * Built lazily by getInstance, which is where the three maps are created; a tracker made with
     * new has null maps.
     */
    public static ImpressionsTracker instance;

    /**
     * Pending post ids, each stored as both key and value; the keys are parsed as long values when
     * sent.
     */
    public HashMap<String, String> cardImpressions;
    public HashMap<String, String> adImpressions;
    /**
     * Ads already queued in the current hourly window; a match here blocks a second entry in
     * adImpressions until the flush schedule clears it.
     */
    public HashMap<String, String> seenAdvertisements;

    public ScheduledExecutorService recordExecutor;
    public ScheduledExecutorService flushExecutor;

    public static ImpressionsTracker getInstance()
    {
        if (instance == null)
        {
            ImpressionsTracker impressions = new ImpressionsTracker();

            impressions.cardImpressions = new HashMap<>();
            impressions.adImpressions = new HashMap<>();
            impressions.seenAdvertisements = new HashMap<>();

            instance = impressions;
        }

        return instance;
    }

    /**
     * Synchronized so the key snapshots are taken under the same lock that the removal callbacks
     * and the queueing in setImpressionForAdvertisementPrompt use. Ids added after the snapshot
     * stay pending, because removeAll drops only the snapshot's keys.
     */
    public final synchronized void sendImpressions()
    {
        HashMap<String, String> prompts = adImpressions;
        HashMap<String, String> cards = cardImpressions;

        if (!cards.isEmpty())
        {
            // The copied list is both what is sent and what the callback removes, so the two
            // always match.
            ArrayList<String> cardList = new ArrayList<>(cards.keySet());
            // Post ids are sent as numbers.
            ArrayList<Long> cardIds = new ArrayList<>();
            for (String cardId : cardList)
            {
                // Each key must be a decimal long; otherwise Long.valueOf throws
                // NumberFormatException out of this method.
                cardIds.add(Long.valueOf(cardId));
            }
            // Ids are removed only when the callback runs, so ids whose send never calls back are
            // sent again on the next tick.
            LegacyAnalytics.sendCardImpressionsEvent(cardIds,
                () -> { synchronized (this) { cardImpressions.keySet().removeAll(cardList); } });
        }

        if (!prompts.isEmpty())
        {
            ArrayList<String> promptList = new ArrayList<>(prompts.keySet());
            LegacyAnalytics.sendAdImpressionsEvent(promptList,
                () -> { synchronized (this) { adImpressions.keySet().removeAll(promptList); } });
        }
    }

    public void pause()
    {
        if (recordExecutor != null)
        {
            // shutdownNow cancels the repeating task and interrupts a run that is in progress.
            recordExecutor.shutdownNow();
        }
        if (flushExecutor != null)
        {
            flushExecutor.shutdownNow();
        }
        // Final flush of whatever is still pending when tracking pauses.
        sendImpressions();
    }

    public void resume()
    {
        // Without impression config no schedules start, though pause still sends anything already
        // queued.
        if (!AppConfig.hasImpressionData())
        {
            return;
        }

        Timber.d("Start/Resume Impression Tracker");

        // Any earlier executors are shut down first so repeated resume calls do not stack
        // duplicate schedules.
        if (recordExecutor != null)
        {
            recordExecutor.shutdownNow();
        }
        if (flushExecutor != null)
        {
            flushExecutor.shutdownNow();
        }
        recordExecutor = Executors.newScheduledThreadPool(1);
        // Runs immediately, then recordInterval milliseconds after each run finishes, since the
        // delay is fixed rather than the rate.
        recordExecutor.scheduleWithFixedDelay(this::sendImpressions, 0,
            AppConfig.getImpressionData().recordInterval, TimeUnit.MILLISECONDS);
        flushExecutor = Executors.newScheduledThreadPool(1);
        // Clears the seen set at once and then every 60 minutes, which lets the same ad be queued
        // again.
        flushExecutor.scheduleWithFixedDelay(()
            -> { ImpressionsTracker tracker = ImpressionsTracker.getInstance();
                synchronized (tracker) { tracker.seenAdvertisements.clear(); } }, 0, 60,
            TimeUnit.MINUTES);
    }

    public void setImpressionForAdvertisementPrompt(PromptData prompt, View layout, boolean scrollingDown, int containingViewHeight)
    {
        if (!AppConfig.hasImpressionData())
        {
            Timber.d("No Impression Data available for setting impression for advertisement prompt");
            return;
        }

        if (prompt.isAnyType("advertisement"))
        {
            double topBuffer = AppConfig.getImpressionData().hiddenPercentage;
            double bottomBuffer = AppConfig.getImpressionData().visiblePercentage;
            // Example: height 1000 and hiddenPercentage 20 give endPoint 1000 - 200 = 800;
            // visiblePercentage 10 gives startPoint 1 - 100 = -99.
            int endPoint = (int)(containingViewHeight - ((topBuffer/100) * containingViewHeight));
            int startPoint = (int)(1 - ((bottomBuffer/100) * containingViewHeight));
            int graphicTop = layout.getTop();
            int graphicBottom = layout.getBottom();
            long serverTimeMillis = TimeKeeper.getInstance().getServerTimeMillis();
            // Scrolling down: a top below startPoint with a bottom above endPoint starts timing,
            // and a bottom at or past endPoint ends it. Scrolling up: a top above startPoint ends
            // timing, otherwise a bottom above endPoint starts it.
            if (scrollingDown)
            {
                if (graphicTop > startPoint)
                {
                    if (graphicBottom < endPoint)
                    {
                        prompt.setStartImpressionTime(serverTimeMillis);
                    }
                    else
                    {
                        prompt.setEndImpression();
                    }
                }
            } else
            {
                if (graphicTop < startPoint)
                {
                    prompt.setEndImpression();
                }
                else if (graphicBottom < endPoint)
                {
                    prompt.setStartImpressionTime(serverTimeMillis);
                }
            }

            HashMap<String, String> seenAdvertisements = this.seenAdvertisements;

            if (AppConfig.hasImpressionData())
            {
                // Computed outside the lock; only the check-and-put on the shared maps is guarded.
                boolean validImpression = prompt.getImpressionDelta() >= AppConfig.getImpressionData().transitionTime;
                synchronized (this)
                {
                    // A valid impression is queued only if this ad is absent from the seen set, so
                    // duplicates within a window are dropped.
                    if (validImpression && !seenAdvertisements.containsKey(prompt.advertisementId))
                    {
                        adImpressions.put(prompt.advertisementId, prompt.advertisementId);
                        seenAdvertisements.put(prompt.advertisementId, prompt.advertisementId);
                    }
                }
            }
        }
    }
}
