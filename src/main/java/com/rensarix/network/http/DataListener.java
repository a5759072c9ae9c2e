/*
 * Single-method callback that receives one loaded value of type DATA.
 */
package com.rensarix.network.http;

public interface DataListener<DATA> {
    void gotData(DATA data);
}
