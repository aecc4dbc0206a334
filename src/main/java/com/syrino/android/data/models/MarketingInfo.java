/*
 * Keeps a short history of UTM campaign parameters taken from deep-link data and saves it to
 * shared preferences. initialize must run before the other instance methods, because utmHistory
 * stays null until it loads the map stored under "pref_utm" and caps its size at five.
 * handleBranchIOParams adds one entry for each complete parameter set, keyed by the current
 * server-time estimate, and rewrites the whole serialized map each time. getUTMList returns the
 * entries newest first.
 */
package com.syrino.android.data.models;

import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.data.json.body.TrackingModuleBody;
import com.syrino.android.models.utils.FixedSizeHashMap;
import com.syrino.android.models.utils.SharedPrefUtil;
import com.syrino.android.presenters.utils.JsonConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MarketingInfo
{
    public static final String UTM_SOURCE = "utm_source";

    public static final String UTM_MEDIUM = "utm_medium";

    public static final String UTM_TERM = "utm_term";

    public static final String UTM_CONTENT = "utm_content";

    public static final String UTM_CAMPAIGN = "utm_campaign";

    public static final String UTM_FROM = "utm_from";

    public static final String UTM_LP = "utm_lp";

    public static final String UTM_TIME = "utm_time";

    /**
     * Created lazily by getInstance; the singleton does not call initialize itself.
     */
    public static MarketingInfo instance;

    //Max 5 Objects
    public FixedSizeHashMap utmHistory;

    /**************************
     * PUBLIC STATIC
     *************************/

    public static MarketingInfo getInstance()
    {
        if (instance == null)
        {
            instance = new MarketingInfo();
        }

        return instance;
    }

    /**************************
     * GETTERS
     *************************/

    public List<TrackingModuleBody> getUTMList()
    {
        // Copies the map's values, so reversing the list does not reorder the stored history.
        List<TrackingModuleBody> list = new ArrayList<>(utmHistory.values());

        //Newest is last in list. Put in reverse so we have newest UTM params first
        Collections.reverse(list);

        return list;
    }

    /**************************
     * SETTERS
     *************************/

    public void handleBranchIOParams(JSONObject params)
    {
        try
        {
            if (params != null)
            {
                //Grab URL Params from Deep Link
                String utmSource = params.getString(UTM_SOURCE);
                // JSONObject.getString throws JSONException for any absent key, so a payload
                // missing even one of these seven fields is skipped through the catch below.
                String utmMedium = params.getString(UTM_MEDIUM);
                String utmTerm = params.getString(UTM_TERM);
                String utmContent = params.getString(UTM_CONTENT);
                String utmCampaign = params.getString(UTM_CAMPAIGN);
                String utmFrom = params.getString(UTM_FROM);
                String utmLp = params.getString(UTM_LP);

                // Empty UTM params should NOT override existing params even if those are old.
                if (!StringUtils.isAnyBlank(utmSource, utmMedium, utmTerm,
                                            utmContent, utmCampaign, utmFrom, utmLp))
                {
                    TrackingModuleBody utmObj = new TrackingModuleBody();
                    utmObj.utmSource = utmSource;
                    utmObj.utmMedium = utmMedium;
                    utmObj.utmTerm = utmTerm;
                    utmObj.utmContent = utmContent;
                    utmObj.utmCampaign = utmCampaign;
                    utmObj.utmFrom = utmFrom;
                    utmObj.utmLp = utmLp;
                    // utm_time is not read from the payload; it is stamped from the server-time
                    // estimate in ISO 8601 form.
                    utmObj.utmTime = TimeKeeper.getInstance().getServerTimeISO8601();

                    // Keyed by server-time milliseconds, so two entries recorded in the same
                    // millisecond share a key and the later one replaces the earlier.
                    utmHistory.put(TimeKeeper.getInstance().getServerTimeMillis(), utmObj);

                    // The full map is serialized and saved after every addition, so the stored
                    // copy matches the map in memory.
                    SharedPrefUtil.putString("pref_utm", JsonConverter.serializeUTMMap(utmHistory));
                }
            }
        }
        catch (JSONException e)
        {
            // Reached when a field is missing, and nothing is added or saved in that case.
            Timber.w("Failed to fetch UTM Field Data! Error: %s", e.getMessage());
        }
    }

    /**************************
     * VOID
     *************************/

    public void initialize()
    {
        //Grab the UTM Map Store from Shared Preferences
        utmHistory = JsonConverter.deserializeUTMMap(SharedPrefUtil.getString("pref_utm", ""));
        utmHistory.setFixedSize(5);
    }
}
