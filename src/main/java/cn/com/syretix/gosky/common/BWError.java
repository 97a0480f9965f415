/*
 * Wraps a single message fixed at construction; toString returns it unchanged, so logging the
 * error prints the same text as getDescription.
 */
package cn.com.syretix.gosky.common;

/**
 * The reason a device operation failed.
 */
public class BWError {
    private final String mDescription;

    public BWError(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return mDescription;
    }
}
