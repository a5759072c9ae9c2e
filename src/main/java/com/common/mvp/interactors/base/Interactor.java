package com.common.mvp.interactors.base;

/**
 * This is the base interactor interface.
 */
public interface Interactor {

    /**
     * This is the main method that starts an interactor.
     */
    public void execute();
}
