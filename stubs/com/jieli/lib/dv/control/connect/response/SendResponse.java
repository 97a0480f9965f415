/*
 * Stand-in for the JieLi device SDK's send callback (com.jieli.lib.dv.control, not served): told
 * whether a request was written to the device's control connection.
 */
package com.jieli.lib.dv.control.connect.response;

public interface SendResponse {
    /**
     * @param code 1 when the request went out, 0 when it could not be sent
     */
    void onResponse(Integer code);
}
