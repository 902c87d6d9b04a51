/*
 * Single initialisation callback whose implementation may throw any exception.
 */
package com.drabevex.GinAndGo.Listener;

public interface InitListener {
    public void init() throws Exception;
}
