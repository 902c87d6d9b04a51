/*
 * Lombok bean holding a menu item's int id, label text and int image value.
 */
package com.drabevex.GinAndGo.DataEntry;

import lombok.Data;

@Data
public class MenuEntry {
    private int id;
    private String stringMenu;
    private int imageMenu;

}
