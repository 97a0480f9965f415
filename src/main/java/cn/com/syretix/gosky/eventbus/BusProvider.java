/*
 * Holds a single Otto Bus; its default thread enforcer throws when the bus is used off the main
 * thread.
 */
package cn.com.syretix.gosky.eventbus;

import com.squareup.otto.Bus;

/**
 * The app's one event bus. It delivers on the main thread, so posts are made there.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getBus() {
        return BUS;
    }
}
