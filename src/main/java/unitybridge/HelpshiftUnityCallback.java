package unitybridge;

/** Helpshift events as the game receives them. */
public interface HelpshiftUnityCallback {
    void onSessionBegan();

    void onSessionEnded();

    void onDidReceiveNotification(int count);
}
