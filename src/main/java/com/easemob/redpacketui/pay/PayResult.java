// Red packet UI: Alipay's pay result string (resultStatus={9000};memo={...};result={...}) read into its parts.
package com.easemob.redpacketui.pay;

/**
 * Splits a pay result string on ';' and keeps the resultStatus and result values; any other key,
 * such as memo, is ignored. Fields that are not found stay "" and are never null.
 */
public class PayResult {
    private String resultStatus = "";
    private String result = "";

    public PayResult(String raw) {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus=")) {
                // For example, "resultStatus={9000};memo={};result={ok}" gives resultStatus "9000"
                // and result "ok". "resultStatus=" does not start with "result=", so each key
                // matches only its own branch.
                resultStatus = valueOf(part);
            } else if (part.startsWith("result=")) {
                result = valueOf(part);
            }
        }
    }

    /** key={value} -> value */
    private static String valueOf(String part) {
        int start = part.indexOf('{');
        int end = part.lastIndexOf('}');
        // Takes the text between the first '{' and the last '}'. "result={}" gives "", and a part
        // with no braces also gives "".
        return start >= 0 && end > start ? part.substring(start + 1, end) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
