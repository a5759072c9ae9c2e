/*
 * College save request holding a room id, plus token and user id.
 */
package com.rensarix.network.model.request;

public class StoreCollegeRequest extends TokenRequest {
    public String roomId;

    /**
     * Prints only roomId, labelled room_id, leaving out token and user id.
     */
    @Override
    public String toString() {
        return "StoreCollegeRequest{" +
                "room_id='" + roomId + '\'' +
                '}';
    }
}
