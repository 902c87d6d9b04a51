/*
 * Lombok gives a title-and-icon pair an all-arguments constructor plus accessors.
 */
package com.drabevex.GinAndGo.DataEntry;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class SBEntry {
    private String title;
    private int icon;
}
