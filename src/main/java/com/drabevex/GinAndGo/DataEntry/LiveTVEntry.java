/*
 * Lombok bean for a live TV item, made of strings apart from content_id. It has no Parcelable
 * support, unlike GetHilightEntry.
 */
package com.drabevex.GinAndGo.DataEntry;

import lombok.Data;

@Data
public class LiveTVEntry {
    private String total;
    /**
     * This is an int here, while GetHilightEntry stores content_id as a String.
     */
    private int content_id;
    private String thumbnail;
    private String title;
    private String view;
    private String stream_id;
    private String product_id;
    private String project_id;
    private String scope;
    private String content_type;
    private String lifestyle;
    private String  live_block;
    private String live_duration;
    private String live_msg;
    private String blackout_from;
    private String blackout_to;
}
