/*
 * Root of every event type: a Serializable object that identifies itself by an int code and a
 * display description. The constants are the codes subclasses return from getType. The apply
 * events sit at 10000 to 10006, and the other kinds sit in their own numeric ranges.
 */
package com.gardetro.weoa.domain.event;

import java.io.Serializable;

public abstract class BaseEvent implements Serializable {
    /**
     * The value is negative, so it cannot clash with any of the positive type codes below.
     */
    public static final int TYPE_ALL = -1;

    public static final int TYPE_DEFAULT_APPLY = 10000;
    public static final int TYPE_VACATE_APPLY = 10001;
    public static final int TYPE_BUSINESS_APPLY = 10002;
    public static final int TYPE_PRODUCT_RESEARCH_APPLY = 10003;
    public static final int TYPE_SYSTEM_LOCATION_APPLY = 10004;
    public static final int TYPE_OVERTIME = 10005;
    public static final int TYPE_REIMBURSE = 10006;

    public static final int TYPE_ASSIGN_APPLY = 20001;

    public static final int TYPE_REVOCATION = 90000;
    public static final int TYPE_ANSWER = 70000;
    public static final int TYPE_SKIP = 70001;

    public static final int TYPE_ASK_JOIN = 50004;
    public static final int TYPE_CUSTOM = 50002;
    public static final int TYPE_ASK = 50001;

    public static final int TYPE_NOTIFICATION = 30001;
    public static final int TYPE_DEPARTURE_REPORT = 30002;
    public static final int TYPE_DEPARTURE_WARN = 30003;
    public static final int TYPE_INFORMATION = 30004;
    public static final int TYPE_METTING_SUMMARY = 30005;
    public static final int TYPE_FEEDBACK = 30006;

    public static final int TYPE_YDD_ORDER = 600668;

    public static final int TYPE_FILE = 60000;
    public static final int TYPE_LOCATION = 60001;
    public static final int TYPE_RED_PACKET = 60002;
    public static final int TYPE_TEXT = 60003;
    public static final int TYPE_GOOD = 60004;
    public static final int TYPE_RETWEET = 60005;
    public static final int TYPE_PICTURE = 60006;

    /**
     * This has the same value as TYPE_REVOCATION. RevocationEvent inherits getType from
     * BaseFunctionEvent, so it reports this code and matches both constants.
     */
    public static final int TYPE_FUNCTION = 90000;

    private static final long serialVersionUID = -8904265224678028224L;

    public abstract int getType();

    public abstract String getTypeDescription();

}
