/*
 * Declares one post method that hands a Runnable to an implementation to run.
 */
package com.common.mvp.executor;

/**
 * 职责单一 仅仅用来执行runnable任务
 */
public interface MainThread {

    void post(final Runnable runnable);

}
