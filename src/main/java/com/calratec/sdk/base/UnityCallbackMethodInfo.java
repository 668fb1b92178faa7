package com.calratec.sdk.base;

/** The Unity object and method that receive one callback key. */
public class UnityCallbackMethodInfo {
    public String gameobjectName;
    public String motholdName;

    public UnityCallbackMethodInfo(String gameobjectName, String motholdName) {
        this.gameobjectName = gameobjectName;
        this.motholdName = motholdName;
    }
}
