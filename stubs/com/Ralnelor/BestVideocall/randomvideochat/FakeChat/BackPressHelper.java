// Ad stand-in: the ad network is not rebuilt. handle() would show an ad after a back press; it
// shows none.
package com.Ralnelor.BestVideocall.randomvideochat.FakeChat;

public class BackPressHelper {
    public static void handle() {
    }
}
