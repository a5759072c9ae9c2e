/*
 * Declares one method for running an AbstractInteractor and leaves the way it runs to
 * implementations.
 */
package com.common.mvp.executor;

import com.common.mvp.interactors.base.AbstractInteractor;

/**
 * 职责单一 仅用来执行interactor即可
 */
public interface Executor {

    void execute(AbstractInteractor interactor);

}
