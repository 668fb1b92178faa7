/*
 * Connects the Helpshift support SDK to Unity. After setMainActivity stores the activity, Init
 * installs the SDK and registers a listener. That listener turns SDK events into calls on a shared
 * callback object. Each callback looks up the Unity game object and method registered for its
 * event type through SubscribeUnityCallBackFunctions, then sends a message there with
 * UnitySendMessage. The Show methods build config maps and open Helpshift screens on the stored
 * activity. Call setMainActivity first: the activity, the subscription map and the callback field
 * stay null until it runs.
 */
package com.solbevio.helpshift;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.helpshift.Helpshift;
import com.helpshift.HelpshiftAuthenticationFailureReason;
import com.helpshift.HelpshiftEventsListener;
import com.helpshift.UnsupportedOSVersionException;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import unitybridge.HelpshiftUnityCallback;
import unitybridge.UnitySubscription;

import strings.StringDecoder;

public class HelpshiftHelper {

    /**
     * Maps event-type values from HelpshiftHelperSubscribeType to the Unity target for that event.
     * It holds at most one subscription per type.
     */
    public static Map<Integer, UnitySubscription> unitysubscribemap=null;
    public static HelpshiftUnityCallback callbackinterfaceforunity=null;
    private static Activity currentactivity=null;
    /**
     * Calling this again replaces the map, so any subscriptions registered earlier are dropped.
     */
    public static void setMainActivity(Activity activity){
        currentactivity=activity;
        unitysubscribemap=new HashMap<Integer, UnitySubscription>();
        callbackinterfaceforunity=currentcallbackinterfaceforunity;
    }

    /**
     * Each method looks up its event type in unitysubscribemap. It logs and returns when nothing
     * is subscribed, so unsubscribed events are dropped and not queued.
     */
    private static HelpshiftUnityCallback currentcallbackinterfaceforunity=new HelpshiftUnityCallback() {
        @Override
        public void onSessionBegan() {
            UnitySubscription unitysubscription_=unitysubscribemap.get(HelpshiftHelperSubscribeType.SUBSCRIBETYPE_onSessionBeganListener.getValue());
            if(unitysubscription_==null ){
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return ;
            }
            UnityPlayer.UnitySendMessage (unitysubscription_.gameObjectName,unitysubscription_.methodName,
                    "");
        }

        @Override
        public void onSessionEnded() {
            UnitySubscription unitysubscription_=unitysubscribemap.get(HelpshiftHelperSubscribeType.SUBSCRIBETYPE_onSessionEndedListener.getValue());
            if(unitysubscription_==null ){
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return ;
            }
            UnityPlayer.UnitySendMessage (unitysubscription_.gameObjectName,unitysubscription_.methodName,
                    "");
        }

        @Override
        public void onDidReceiveNotification(int count) {
            UnitySubscription unitysubscription_=unitysubscribemap.get(HelpshiftHelperSubscribeType.SUBSCRIBETYPE_onDidReceiveNotificationListener.getValue());
            if(unitysubscription_==null ){
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return ;
            }
            // UnitySendMessage takes a string, so the count is sent as its decimal text; for
            // example, 3 becomes "3".
            UnityPlayer.UnitySendMessage (unitysubscription_.gameObjectName,unitysubscription_.methodName,
                    count+"");
        }};
    /**
     * Needs setMainActivity to have run, because it uses the stored activity's Application. The
     * listener it registers calls callbackinterfaceforunity, which is set only there.
     */
    public static void Init( String id, String appid)
    {
        final Map<String, Object> installConfig = new HashMap<>();
        installConfig.put(StringDecoder.decode(""), true);
        try{
            Helpshift.install(currentactivity.getApplication(), appid, id, installConfig);
            // Each SDK event type is matched against three decoded names in turn. Any other type
            // is ignored.
            Helpshift.setHelpshiftEventsListener(new HelpshiftEventsListener() {
                @Override
                public void onEventOccurred(@NonNull String type, Map<String, Object> data) {
                    // Forward Helpshift SDK events to the Unity callback
                    if (type.equals(StringDecoder.decode(""))) {
                        callbackinterfaceforunity.onSessionBegan();
                    } else if (type.equals(StringDecoder.decode(""))) {
                        callbackinterfaceforunity.onSessionEnded();
                    } else if (type.equals(StringDecoder.decode(""))) {
                        // The value is unboxed from Object. It must be an Integer, or the cast
                        // throws ClassCastException.
                        int count = (int)data.get(StringDecoder.decode(""));
                        callbackinterfaceforunity.onDidReceiveNotification(count);
                    }
                }

                @Override
                public void onUserAuthenticationFailure(HelpshiftAuthenticationFailureReason reason) {

                }
            });

        }catch (UnsupportedOSVersionException ex){
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + ex);
        }
    }
    /**
     * Returns early when setMainActivity has not created the map yet. If a type is already
     * registered, the first subscription is kept and the new one is logged and ignored.
     */
    public static void SubscribeUnityCallBackFunctions( int subscribetype, String gameObjectName, String methodName){
        if(unitysubscribemap==null){
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return ;
        }
        UnitySubscription unitysubscription_=unitysubscribemap.get(subscribetype);
        if(unitysubscription_!=null){
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        unitysubscription_=new UnitySubscription();
        // The enum entry is looked up from the same integer that keys the map, so the stored type
        // and the map key always match.
        unitysubscription_.type=HelpshiftHelperSubscribeType.valueOf(subscribetype);
        unitysubscription_.gameObjectName=gameObjectName;
        unitysubscription_.methodName=methodName;
        unitysubscribemap.put(subscribetype,unitysubscription_);
    }

    public static void ShowConversation( )
    {
        Map<String, Object> config=new HashMap<>();
        final String HSConfig_AreConversationNotificationsEnabled=StringDecoder.decode("");
        config.put(HSConfig_AreConversationNotificationsEnabled,false);
        Helpshift.showConversation(currentactivity,config);
    }
    public static void ShowConversationWithMetadata(String[] keys,String[] values ,int valuekeylength,String[]tags,int taglength)
    {
        // Does nothing when either array is null or their lengths differ, so keys[i] and values[i]
        // always pair up in the loop.
        if(keys==null ||values==null || keys.length!=values.length)
        {
            return ;
        }

        Map<String, String> metadata = new HashMap<String, String>();
        // If a key appears more than once, the later value overwrites the earlier one in the map.
        for (int i = 0; i < keys.length; ++i) {
            metadata.put(keys[i], values[i]);
        }
        Map<String, Object> config=new HashMap<>();
        final String HSConfig_AreConversationNotificationsEnabled=StringDecoder.decode("");
        config.put(HSConfig_AreConversationNotificationsEnabled,false);
        config.put(StringDecoder.decode(""),metadata);

        // Tags are attached only when the array is non-null and non-empty and taglength is
        // non-zero. A zero taglength leaves out even a filled array.
        if(tags!=null && tags.length!=0 && taglength!=0)
        {
            config.put(StringDecoder.decode(""),tags);
        }
        Helpshift.showConversation(currentactivity,config);

    }

    public static void ShowCampaignsInbox( )
    {

    }
    public static void AddCampaignsProperty( String[] keys,String[]values)
    {
        if(keys==null ||values==null || keys.length==0 || keys.length!=values.length)
        {
            return ;
        }

        Map<String, String> metadata = new HashMap<String, String>();
        for (int i = 0; i < keys.length; ++i) {
            metadata.put(keys[i], values[i]);
        }

    }
    public static void ShowFAQs(int faqsectionid )
    {
        Map<String, Object> config=new HashMap<>();
        // Only section id 1 selects the first config value. Every other id, including 0 and
        // negatives, falls through to the second.
        if(faqsectionid==1) {
            config.put(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        else {
            config.put(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        final String HSConfig_AreConversationNotificationsEnabled=StringDecoder.decode("");
        config.put(HSConfig_AreConversationNotificationsEnabled,false);
        Helpshift.showFAQs(currentactivity,config);
    }
    public static void ShowFAQsWithMetadata(int faqsectionid,String[] keys,String[] values ,int valuekeylength,String[]tags,int taglength)
    {
        // Uses the same rule as ShowConversationWithMetadata: mismatched or null key and value
        // arrays open nothing.
        if(keys==null ||values==null || keys.length!=values.length) {
            return ;
        }

        Map<String, String> campaigndata = new HashMap<String, String>();
        for (int i = 0; i < keys.length; ++i) {
            campaigndata.put(keys[i], values[i]);
        }
        Map<String, Object> config=new HashMap<>();
        // Uses the same section choice as ShowFAQs: id 1 takes the first value, and any other id
        // takes the second.
        if(faqsectionid==1)
        {
            config.put(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        else
        {
            config.put(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        final String HSConfig_AreConversationNotificationsEnabled=StringDecoder.decode("");
        config.put(HSConfig_AreConversationNotificationsEnabled,false);
        config.put(StringDecoder.decode(""),campaigndata);

        // Uses the same tag rule as ShowConversationWithMetadata: tags are added only with a
        // non-empty array and a non-zero taglength.
        if(tags!=null && tags.length!=0 && taglength!=0) {
            config.put(StringDecoder.decode(""), tags);
        }
        Helpshift.showFAQs(currentactivity,config);
    }

}
