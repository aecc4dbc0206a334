package com.syrino.android.features.invite.data;

import com.syrino.android.data.json.AmbassadorCollectRewardData;
import com.syrino.android.data.json.AmbassadorLevelData;

import java.io.Serializable;

/**
 * One level of the network's ambassador program as the user sees it: the level itself (name,
 * referrals needed, medal, reward), whether the user reached it, and the reward the user
 * collected there (empty when none).
 */
public class AmbassadorLevel implements Serializable {

    private final AmbassadorLevelData data;
    private AmbassadorCollectRewardData customRewardData = new AmbassadorCollectRewardData();
    private boolean achieved = false;

    public AmbassadorLevel(AmbassadorLevelData data) {
        this.data = data;
    }

    /** No level: the user has not reached any (isEmpty() is true). */
    public static AmbassadorLevel empty() {
        return new AmbassadorLevel(new AmbassadorLevelData());
    }

    public long getId() { return data.getId(); }

    public String getName() { return data.getName(); }

    public int getMinimumReferral() { return data.getMinimumReferral(); }

    public String getImageUrl() { return data.getImageUrl(); }

    /** The level's medal picture: the level image, as profile chips call it. */
    public String getMedalImageUrl() { return getImageUrl(); }

    public String getReward() { return data.getReward(); }

    public boolean isEmpty() { return data.isEmpty(); }

    public AmbassadorCollectRewardData getCustomRewardData() { return customRewardData; }

    public void setCustomRewardData(AmbassadorCollectRewardData customRewardData) {
        this.customRewardData = customRewardData == null ? new AmbassadorCollectRewardData() : customRewardData;
    }

    public boolean isAchieved() { return achieved; }

    public void setAchieved(boolean achieved) { this.achieved = achieved; }
}
