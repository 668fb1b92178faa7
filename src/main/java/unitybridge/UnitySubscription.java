package unitybridge;

import com.solbevio.helpshift.HelpshiftHelperSubscribeType;

/** The Unity object and method that receive one Helpshift event type. */
public class UnitySubscription {
    public HelpshiftHelperSubscribeType type;
    public String gameObjectName;
    public String methodName;
}
