/*
 * Favourite course list filtered by type, with the inherited token and user id.
 */
package com.rensarix.network.model.request;

public class GetFavCourseRequest extends TokenRequest {
    public int type;
}
