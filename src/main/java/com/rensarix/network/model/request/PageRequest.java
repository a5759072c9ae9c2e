/*
 * Paging defaults; page starts at 1 while rows is static and shared.
 */
package com.rensarix.network.model.request;

public class PageRequest {
    public int page = 1;
    /**
     * Static, so changing it changes the row count for every instance and subclass at once.
     */
    public static int rows = 50;
}
