package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/** The Unity side of the bridge in tests: keeps each message UnityMessenger sends, as "object method msg". */
public class UnityPlayer {
    public static final List<String> messages = new ArrayList<>();

    /**
     * Synchronized so concurrent sends each land in the list intact.
     */
    public static synchronized void UnitySendMessage(String object, String method, String message) {
        messages.add(object + " " + method + " " + message);
    }
}
