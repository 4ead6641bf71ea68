package com.fenvabex.fm.ads.common;

import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.ads.enums.PositionEnum;

/**
 * Reports an ad event of an ad at a position; eid is the ad's id.
 */
public interface IStatistics {
    void startStatistics(EventEnum event, String eid, PositionEnum position);
}
