/*
 * Lombok generates the two-argument constructor, getters, setters, equals and hashCode for this id
 * and name pair.
 */
package com.drabevex.GinAndGo.DataEntry;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class FromEntry {
    String id;
    String name;
}
