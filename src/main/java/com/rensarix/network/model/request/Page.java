/*
 * Paging defaults as instance fields: first page 1, 50 rows per page.
 */
package com.rensarix.network.model.request;

public class Page {
    public int page = 1;
    public int rows = 50;
}
