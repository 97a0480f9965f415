/*
 * An id and its content bytes; the array is stored and returned as given, so a change made to it
 * through one reference is seen through every other.
 */
package cn.com.syretix.gosky.features.comm;

/**
 * One message from the camera's TCP link: an id and its content bytes (see MessageCenter).
 */
public class TCPMessage {
    private final byte mMessageId;
    private final byte[] mContent;

    public TCPMessage(byte messageId, byte[] content) {
        mMessageId = messageId;
        mContent = content;
    }

    public byte getMessageId() {
        return mMessageId;
    }

    public byte[] getContent() {
        return mContent;
    }
}
