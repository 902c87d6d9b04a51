/*
 * Adds parameterless calls to load data and append more.
 */
package com.drabevex.GinAndGo.Listener;

public interface InstructionDataListener extends InitListener {
    public void ApiGetData();
    public void ApiGetAddData();
}
