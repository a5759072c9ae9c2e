/*
 * Declares the resume, pause, stop and destroy lifecycle callbacks a presenter implements.
 */
package com.common.mvp;

public interface BaseMvpPresenter {

    void resume();

    void pause();

    void stop();

    void destroy();

}
