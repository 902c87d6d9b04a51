/*
 * Adds category-keyed calls to load data and append more.
 */
package com.drabevex.GinAndGo.Listener;

public interface InstructionDataCategoryListener extends InitListener {
    public void ApiGetData(String category);
    public void ApiGetAddData(String category);
}
