/*
 * Intent extra keys and values for CommunicationService: a key for the address, a key for a
 * command number, and the command value that asks for a connection.
 */
package com.jieli.stream.dv.running2.util;

/**
 * Keys and values shared by the device part's screens and service.
 */
public interface IConstant {
    /** CommunicationService extras: the device's address, and what to do. */
    String KEY_DEVICE_IP = "device_ip";
    String KEY_SERVICE_COMMAND = "service_command";
    /** service_command: connect to the device. */
    int SERVICE_CMD_CONNECT = 1;
}
