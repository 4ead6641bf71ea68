/*
 * Maps the local ad event enum onto the statistics service's ad events, passing along the id and
 * the position's string form. LOAD, LOAD_SUCCESS, EXPOSURE and CLICK map to the get, buffer, show
 * and click events in that order; an event not listed falls through with no call.
 */
package com.fenvabex.fm.ads.common;

import com.fenvabex.fm.ads.enums.EventEnum;
import com.fenvabex.fm.ads.enums.PositionEnum;
import com.fenvabex.statistics.service.AdEventStatistics;

public class EventStatisticsImp implements IStatistics {
    
    @Override
    public void startStatistics(EventEnum event, String eid, PositionEnum position) {
        switch (event){
            case LOAD:
                AdEventStatistics.outerAdEventStatistics(AdEventStatistics.AdEvent.EVENT_GET, eid, position.str);
                break;
            case LOAD_SUCCESS:
                AdEventStatistics.outerAdEventStatistics(AdEventStatistics.AdEvent.EVENT_BUFFER, eid, position.str);
                break;
            case EXPOSURE:
                AdEventStatistics.outerAdEventStatistics(AdEventStatistics.AdEvent.EVENT_SHOW, eid, position.str);
                break;
            case CLICK:
                AdEventStatistics.outerAdEventStatistics(AdEventStatistics.AdEvent.EVENT_CLICK, eid, position.str);
                break;
        }
    }
}
