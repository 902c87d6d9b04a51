/*
 * Lombok bean carrying content id, thumbnail, title and detail strings.
 */
package com.drabevex.GinAndGo.DataEntry;

import lombok.Data;

@Data
public class WebviewInfoEntry {
    private String content_id;
    private String thumbnail;
    private String title;
    private String detail;
}
