/*
 * Spreads device commands to every observer: getInstance creates the one bus lazily, observers
 * register and unregister, and post calls each of them in the order they registered.
 */
package com.jieli.stream.dv.running2.device.cmd;

import com.jieli.lib.dv.control.json.bean.CmdInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each command from the device to the registered observers (on the main thread, where
 * CommunicationService posts them).
 */
public class CommandBus {
    private static CommandBus sInstance;

    /**
     * Copy-on-write lets an observer unregister itself inside onCommand without breaking the loop
     * in post.
     */
    private final List<IObserver<CmdInfo>> mObservers = new CopyOnWriteArrayList<>();

    public static synchronized CommandBus getInstance() {
        if (sInstance == null) {
            sInstance = new CommandBus();
        }
        return sInstance;
    }

    public void register(IObserver<CmdInfo> observer) {
        // A repeat registration is ignored, so each observer gets a command once.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregister(IObserver<CmdInfo> observer) {
        mObservers.remove(observer);
    }

    public void post(CmdInfo command) {
        for (IObserver<CmdInfo> observer : mObservers) {
            observer.onCommand(command);
        }
    }
}
