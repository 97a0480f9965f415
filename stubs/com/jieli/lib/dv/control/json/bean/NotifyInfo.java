/*
 * Stand-in for the JieLi device SDK's notification bean (com.jieli.lib.dv.control, not served): a
 * message the device sent on the control connection.
 */
package com.jieli.lib.dv.control.json.bean;

import java.util.Map;

public class NotifyInfo extends CmdInfo {

    public NotifyInfo(String topic, int errorType, Map<String, String> params) {
        super(topic, errorType, params);
    }
}
