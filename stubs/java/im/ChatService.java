/*
 * Stand-in for the IM (chat) service's client: no chat server is here; signing in and out only
 * remembers, in this process, which IM account is signed in.
 */
package im;

import android.util.Log;

public class ChatService {
    private static String currentUser;

    public static void login(String imId) {
        currentUser = imId;
        Log.i("ChatService", "login " + imId);
    }

    public static void logout() {
        Log.i("ChatService", "logout " + currentUser);
        currentUser = null;
    }

    public static String getCurrentUser() {
        return currentUser;
    }
}
