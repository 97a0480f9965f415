/*
 * Stand-in for the JieLi device SDK's command bean (com.jieli.lib.dv.control, not served): one
 * message of the control connection, its topic, its error type (0 = none) and its parameters.
 */
package com.jieli.lib.dv.control.json.bean;

import java.util.Map;

public class CmdInfo {
    private final String topic;
    private final int errorType;
    private final Map<String, String> params;

    public CmdInfo(String topic, int errorType, Map<String, String> params) {
        this.topic = topic;
        this.errorType = errorType;
        this.params = params;
    }

    public String getTopic() {
        return topic;
    }

    public int getErrorType() {
        return errorType;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return topic + " error=" + errorType + " " + params;
    }
}
