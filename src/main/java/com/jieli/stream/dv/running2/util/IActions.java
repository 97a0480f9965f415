/*
 * Intent action strings for three events: the control link connecting, the connection timing out
 * and the heartbeat timing out.
 */
package com.jieli.stream.dv.running2.util;

/**
 * Broadcasts of the device connection.
 */
public interface IActions {
    String ACTION_CTP_CONNECTED = "com.jieli.dv.running2_ctp_connected";
    String ACTION_CONNECTION_TIMEOUT = "com.jieli.dv.running2_connection_timeout";
    String ACTION_HEARTBEAT_TIMEOUT = "com.jieli.dv.running2_heartbeat_timeout";
}
