/*
 * The callback type CommandBus uses, with T as CmdInfo.
 */
package com.jieli.stream.dv.running2.device.cmd;

/**
 * Told of each command from the device.
 */
public interface IObserver<T> {
    void onCommand(T command);
}
