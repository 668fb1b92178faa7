package com.solbevio.helpshift;

/** The Helpshift events the game can subscribe to; the ints are what Unity passes. */
public enum HelpshiftHelperSubscribeType {
    SUBSCRIBETYPE_onSessionBeganListener(0),
    SUBSCRIBETYPE_onSessionEndedListener(1),
    SUBSCRIBETYPE_onDidReceiveNotificationListener(2);

    private final int value;

    HelpshiftHelperSubscribeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static HelpshiftHelperSubscribeType valueOf(int value) {
        for (HelpshiftHelperSubscribeType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
