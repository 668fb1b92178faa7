/*
 * Relays results from the native SDK to Unity scripts. A single static field holds an anonymous
 * CallBackInterfaceForUnity. Each listener looks up a fixed integer key in the shared
 * MJSDK.mapCallbackUnity to get a UnityCallbackMethodInfo, then calls UnityPlayer.UnitySendMessage
 * with that entry's game object name, its method name and a payload flattened into one String.
 * When the key has no entry, every listener logs an error. Most then drop the event, but the
 * purchase, custom purchase, consent dialog and new intent listeners reschedule themselves every
 * 1000 ms until the key appears. The map must therefore be filled before events arrive, or they
 * are lost or retried.
 */
package com.solbevio.gameframework;

import android.os.Handler;
import android.util.Log;

import com.calratec.sdk.base.CallBackInterfaceForUnity;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.base.UnityCallbackMethodInfo;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import strings.StringDecoder;

/**
 * Has no state of its own apart from the static callback field, so the class only serves as a
 * holder for it.
 */
public class UnityAndroidToolExtra 
{

	
    /**
     * Set once when the class is loaded. Because the field is public, static and not final, any
     * code can read it or swap it, and a swapped value is what later readers get.
     */
    public static CallBackInterfaceForUnity currentcallbackinterfaceforunity = new CallBackInterfaceForUnity() {


        // Price results go to key 1. The payload joins the price, the currency code and the
        // purchase id, then one of two decoded strings chosen by isusteable, with a decoded string
        // between each pair of fields. For example, "0.99", "EUR", "gem_pack" and true give
        // "0.99", a decoded string, "EUR", a decoded string, "gem_pack", a decoded string, and
        // then the true-branch decoded string, all as one String.
        @Override
        public void onGetProductPriceListener(String ret_price, String currencycode, String purchaseid, boolean isusteable)
        {
            Map<Integer, UnityCallbackMethodInfo> mapCallbackUnity = MJSDK.mapCallbackUnity;
            // This is the only listener that checks the map itself for null. When the map is null
            // the price result is discarded without any log line.
            if (mapCallbackUnity!= null) {

                UnityCallbackMethodInfo unitycallbackmethodinfo = mapCallbackUnity.get(1);

                // With no entry for key 1, the result is logged and dropped, and there is no
                // retry.
                if (unitycallbackmethodinfo == null)
                {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                else
                {
                    // The boolean goes through a ternary, so Unity receives one of two fixed
                    // decoded strings rather than "true" or "false". A null argument becomes the
                    // text "null" through string concatenation.
                    String message = ret_price + StringDecoder.decode("") + currencycode + StringDecoder.decode("")
                            + purchaseid + StringDecoder.decode("") + ((isusteable)? StringDecoder.decode("") : StringDecoder.decode(""));

                    // The debug log repeats the whole message after a decoded prefix, so each
                    // delivered price result also shows up in the log.
                    Log.d(StringDecoder.decode(""), StringDecoder.decode("") + message);
                    // Changing the order or number of fields above changes the format of the
                    // single string that the registered Unity method receives.
                    UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, message);
                }
            }
        }

        // Purchase results go to key 2. Every argument, including receipt and signature, is logged
        // at debug level before the lookup. Because a retry calls this method again, that log line
        // is written again on each attempt.
        @Override
        public void onPurchaseIDListener(final String ret_purchaseid, final boolean ifpurchase_success, final String currencycode, final String receipt, final String signature, final boolean ifRestore)
        {
            Log.d(StringDecoder.decode(""),
                    StringDecoder.decode("") + ret_purchaseid + StringDecoder.decode("") + ifpurchase_success + StringDecoder.decode("") + currencycode + StringDecoder.decode("")
                            + receipt + StringDecoder.decode("") + signature + StringDecoder.decode("") + ifRestore);

            // The map is used without a null check here and in every listener below, so
            // MJSDK.mapCallbackUnity must be non-null whenever the SDK calls them.
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(2);

            // A missing entry is not treated as final for purchases: the result is kept and
            // offered again later instead of being lost.
            if (unitycallbackmethodinfo == null )
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));

                // Unity side not registered yet: retry later
                final Runnable sendmyselfmessage = new Runnable() {
                    @Override
                    public void run() {
                        onPurchaseIDListener(ret_purchaseid, ifpurchase_success,
                                currencycode, receipt, signature, ifRestore);
                    }
                };

                // new Handler() binds to the Looper of the calling thread, so this listener must
                // run on a thread that has one, or the constructor throws. The retry runs after
                // 1000 ms and, while key 2 stays empty, schedules itself again. For example, if
                // Unity registers key 2 after 2.5 s, the third attempt, at about 3 s, delivers the
                // result.
                new Handler().postDelayed(sendmyselfmessage, 1000);
            }
            else
            {
                // Six fields in order: purchase id, the success flag mapped to a decoded string,
                // currency code, receipt, signature, and the restore flag mapped to a decoded
                // string. Decoded strings sit between them.
                String sendmessage = ret_purchaseid + StringDecoder.decode("") + ((ifpurchase_success)? StringDecoder.decode("") : StringDecoder.decode(""))
                        + StringDecoder.decode("") + currencycode + StringDecoder.decode("") + receipt
                        + StringDecoder.decode("") + signature + StringDecoder.decode("") + ((ifRestore) ? StringDecoder.decode("") : StringDecoder.decode(""));

                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, sendmessage);

            }
        }

        // Purchase results with an order id go to key 74. Unlike the key 2 path, a missing entry
        // here is logged and the result is dropped with no retry.
        @Override
        public void onPurchaseOrderIDListener(String ret_purchaseid, boolean ifpurchase_success, String signature,
                                              String PurchaseOrderID, String sign, String purchasetoken, boolean ifRestore) {

            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(74);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else {
                // Seven fields in order: purchase id, the success flag as a decoded string,
                // signature, order id, sign, purchase token, and the restore flag as a decoded
                // string. Decoded strings join each pair.
                String message = ret_purchaseid + StringDecoder.decode("") + ((ifpurchase_success) ? StringDecoder.decode("") : StringDecoder.decode(""))
                        + StringDecoder.decode("") + signature + StringDecoder.decode("") + PurchaseOrderID + StringDecoder.decode("")
                        + sign + StringDecoder.decode("") + purchasetoken + StringDecoder.decode("") + ((ifRestore) ? StringDecoder.decode("") : StringDecoder.decode(""));
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, message);
            }
        }


        // Purchase timeouts go to key 87, and the data string is passed on unchanged with no extra
        // formatting.
        @Override
        public void onPurchaseTimeoutListener(String data)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(87);
            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, data);
            }
        }


        // Ad-shown events go to key 6 with an empty payload, so the arrival of the call is the
        // whole signal.
        @Override
        public void onShowAdListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(6);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }

        // Ad-hidden events use key 7, paired with key 6 above, and also send an empty payload.
        @Override
        public void onHideAdListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(7);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }

        // Reward-finished events go to key 10, and the type string is passed on as is.
        @Override
        public void onFinishRewardListener(String type)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(10);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, type);
            }
        }
        // Reward-not-finished events use key 11, the counterpart of key 10, and the type is again
        // passed on unchanged.
        @Override
        public void onNotFinishRewardListener(String type)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(11);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, type);
            }
        }

        // Audio-start events go to key 3 with an empty payload.
        @Override
        public void onStartAudioListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(3);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }
        // Audio-finish events go to key 4, paired with key 3, with an empty payload.
        @Override
        public void onFinishAudioListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(4);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }





        // Facebook login success goes to key 23 with an empty payload. A missing entry is logged
        // only.
        @Override
        public void onFacebookLoginSuccessListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(23);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }
        // Login failure uses key 24, next to the success key 23.
        @Override
        public void onFacebookLoginFailedListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(24);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }

        // Share success goes to key 25 with an empty payload.
        @Override
        public void onFacebookShareSuccessListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(25);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }
        // Share failure uses key 26.
        @Override
        public void onFacebookShareFailedListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(26);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }

        // Invite success goes to key 27.
        @Override
        public void onFacebookInviteSuccessListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(27);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }
        // Invite failure uses key 28.
        @Override
        public void onFacebookInviteFailedListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(28);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }


        // Publish-permission success goes to key 30.
        @Override
        public void onFacebookReqPublishPermissionSuccessListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(30);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }

        // Publish-permission failure uses key 31.
        @Override
        public void onFacebookReqPublishPermissionFailedListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(31);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }

        // Local video close goes to key 29, which lies between the invite keys and the permission
        // keys.
        @Override
        public void onLocalVideoCloseListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(29);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }





        // Friend-image success goes to key 48, and the fbid argument is the whole payload.
        @Override
        public void onFacebookGetFriendsImageSuccessListener(String fbid)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(48);


            if (unitycallbackmethodinfo == null )
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, fbid);
            }
        }
        // Friend-image failure uses key 49 with an empty payload.
        @Override
        public void onFacebookGetFriendsImageFailedListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(49);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }
        // Ad fetch failure goes to key 53, a lower key than the success event on 54. The ad type
        // is passed on unchanged.
        @Override
        public void onFetchFailedAdListener(String adsType)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(53);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, adsType);
            }
        }
        // Ad fetch success goes to key 54 with the ad type as the payload.
        @Override
        public void onFetchSuccessAdListener(String adsType)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(54);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, adsType);
            }
        }

        // Ad clicks go to key 50 with an empty payload.
        @Override
        public void onClickAdListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(50);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }




        // File download success goes to key 57 with an empty payload.
        @Override
        public void onFirebaseDownloadFileSuccessListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(57);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }
        // Download failure goes to key 58. The int status is turned into its decimal text, so
        // status 2 arrives as "2".
        @Override
        public void onFirebaseDownloadFileFailedListener(int status)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(58);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, ""+status);
            }
        }
        // Score results go to key 55. The payload is maxScore, a decoded string, then the
        // username. For example, "1200" and "player1" become "1200", the decoded string, then
        // "player1".
        @Override
        public void onFirebaseGetScoresSuccessListener(String maxScore, String maxScoreUsername)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(55);

            if (unitycallbackmethodinfo == null )
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, maxScore + StringDecoder.decode("")
                        + maxScoreUsername);
            }
        }
        // Score failure uses key 56, and the status string is passed on unchanged.
        @Override
        public void onFirebaseGetScoresFailedListener(String status)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(56);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, status);
            }
        }

        // Game data success goes to key 59, and the data string is passed on unchanged.
        @Override
        public void onFirebaseGetGameDataSuccessListener(String data)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(59);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, data);
            }
        }

        // Game data failure goes to key 60 with the status as decimal text.
        @Override
        public void onFirebaseGetGameDataFailedListener(int status)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(60);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "" + status);
            }
        }

        // Uses the same key 59 as the game data success listener, so both arrive at the same Unity
        // method. The target alone cannot tell which of the two produced the call.
        @Override
        public void onFirebaseGetMetaDataSuccessListener(String data)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(59);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, data);
            }
        }

        // Uses key 60, like game data failure, but sends an empty string where the other sends
        // status digits. A receiver can only tell them apart by the payload.
        @Override
        public void onFirebaseGetMetaDataFailedListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(60);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }

        // The download-needed check goes to key 61 with the int status as decimal text.
        @Override
        public void onFirebaseIsNeedDownloadFileListener(int status)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(61);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, ""+status);
            }
        }

        // The infobox update check goes to key 62 with the status as decimal text.
        @Override
        public void onFirebaseInfoboxIsNeedUpdateListener(int status)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(62);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "" + status);
            }
        }

        // Infobox update success goes to key 63, and the status string is passed on unchanged.
        @Override
        public void onFirebaseInfoboxGetUpdateSuccessListener(String status)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(63);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, status);
            }
        }

        // Infobox update failure uses key 64 with an empty payload.
        @Override
        public void onFirebaseInfoboxGetUpdateFailedListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(64);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }

        // Album selection goes to key 65, and the image data string is the whole payload,
        // unchanged.
        @Override
        public void onSelectAlbumSuccessListener(String imgdata64)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(65);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, imgdata64);
            }
        }

        // Banner failure goes to key 70 with an empty payload.
        @Override
        public void onBannerFailedListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(70);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }

        // Banner shown goes to key 67.
        @Override
        public void onBannerShowListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(67);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }

        // Banner click goes to key 73.
        @Override
        public void onBannerClickListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(73);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }

        // Consent dialog requests go to key 68 and use the same delayed retry as purchases. If
        // this request arrives before Unity registers, it is kept rather than lost.
        @Override
        public void onShowGDPRDialogListener(final int status, final String ip, final String position)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(68);

            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));

                // Unity side not registered yet: retry later
                final Runnable sendmyselfmessage = new Runnable() {
                    @Override
                    public void run() {
                        // Calls this method again with the same status, ip and position. These are
                        // declared final so the anonymous Runnable can capture them.
                        onShowGDPRDialogListener(status, ip, position);
                    }
                };

                // Needs a Looper on the calling thread for new Handler(). The retry repeats every
                // 1000 ms until key 68 is present.
                new Handler().postDelayed(sendmyselfmessage, 1000);
            }
            else
            {
                // Status 1 becomes "1", followed by a decoded string, the ip, another decoded
                // string and the position.
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, status + StringDecoder.decode("") + ip
                        + StringDecoder.decode("") + position);
            }
        }


        // Deep links go to key 66 and are passed on unchanged.
        @Override
        public void onTenjinDeepLinkListener(String deeplink)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(66);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, deeplink);
            }
        }

        // Game center scores go to key 69. The payload is the status as decimal text, a decoded
        // string, then ret_obj.
        @Override
        public void onGetGameCenterScoresListener(int status, String ret_obj)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(69);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, status + StringDecoder.decode("") + ret_obj);
            }
        }

        // Game friends success goes to key 71, and the friend string is passed on unchanged.
        @Override
        public void onFacebookGetGameFriendsSuccessListener(String friendstring)
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(71);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, friendstring);
            }
        }

        // Game friends failure uses key 72 with an empty payload.
        @Override
        public void onFacebookGetGameFriendsFailedListener()
        {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(72);


            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else
            {
                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
            }
        }

        // Custom-data purchase results go to key 88 with the same log-then-retry pattern as key 2.
        // Each attempt writes the debug line again, and the result waits until Unity registers the
        // key.
        @Override
        public void onPurchaseCustomIDListener(final String ret_purchaseid, final boolean ifpurchase_success, final String customdata, final String orderid, final boolean isRestore)
        {
            Log.d(StringDecoder.decode(""),
                    StringDecoder.decode("") + ret_purchaseid + StringDecoder.decode("") + ifpurchase_success + StringDecoder.decode("") + customdata + StringDecoder.decode("")
                            + orderid + StringDecoder.decode("") + isRestore);

            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(88);

            if (unitycallbackmethodinfo == null )
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));

                // Unity side not registered yet: retry later
                final Runnable sendmyselfmessage = new Runnable() {
                    // Calls this method again with the five captured final arguments.
                    @Override
                    public void run() {
                        onPurchaseCustomIDListener(ret_purchaseid, ifpurchase_success,
                                customdata, orderid, isRestore);
                    }
                };

                // Runs again after 1000 ms on the calling thread's Looper, and keeps rescheduling
                // while key 88 is missing.
                new Handler().postDelayed(sendmyselfmessage, 1000);
            }
            else
            {
                // Five fields in order: purchase id, the success flag as a decoded string, custom
                // data, order id, and the restore flag as a decoded string. Decoded strings join
                // each pair.
                String sendmessage = ret_purchaseid + StringDecoder.decode("") + ((ifpurchase_success)? StringDecoder.decode("") : StringDecoder.decode(""))
                        + StringDecoder.decode("") + customdata + StringDecoder.decode("") + orderid
                        + StringDecoder.decode("") + ((isRestore)? StringDecoder.decode("") : StringDecoder.decode(""));

                UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, sendmessage);
            }
        }



        // Friends leaderboard goes to key 80. From here on an early return replaces the else
        // branch, with the same effect: a missing entry is logged and the event dropped.
        @Override
        public void onGetFriendsLeaderBoardValues(int status, String vaules) {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(80);
            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            // Status 0 and values "abc" become "0", a decoded string, then "abc".
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, status + StringDecoder.decode("") + vaules);
        }

        // Global leaderboard goes to key 78, and the payload is status text, a decoded string,
        // then the values.
        @Override
        public void onGetGlobalLeaderBoardValues(int status, String vaules) {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(78);
            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }

            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, status + StringDecoder.decode("") + vaules);
        }

        // Local leaderboard goes to key 79, with the same status-and-values payload.
        @Override
        public void onGetLocalLeaderBoardValues(int status, String vaules) {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(79);
            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, status + StringDecoder.decode("") + vaules);
        }


        // User info goes to key 77, with the status text, a decoded string and the values.
        @Override
        public void onGetUserinfoVaules(int status, String vaules) {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(77);
            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, status + StringDecoder.decode("") + vaules);
        }

        // Google login failure goes to key 76 with an empty payload.
        @Override
        public void onGoogleLoginFailedListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(76);
            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
        }

        // Google login success goes to key 75, next to the failure key 76.
        @Override
        public void onGoogleLoginSuccessListener() {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(75);
            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, "");
        }

        // Redeem results go to key 85, and the data is passed on unchanged.
        @Override
        public void onUseRedeemCallback(String data) {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(85);
            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, data);
        }

        // Score uploads go to key 84, with the status text, a decoded string and the data.
        @Override
        public void onActiveUploadScoreCallback(int status, String data) {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(84);
            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, status + StringDecoder.decode("") + data);
        }

        // Reward claims go to key 81, using the same status-and-data format.
        @Override
        public void onActiveRankClaimRewardCallback(int status, String data) {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(81);
            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, status + StringDecoder.decode("") + data);
        }

        // Time-and-rank results go to key 82, using the same status-and-data format.
        @Override
        public void onGetActiveTimeAndRankCallback(int status, String data) {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(82);
            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, status + StringDecoder.decode("") + data);
        }

        // Join results go to key 83, using the same status-and-data format.
        @Override
        public void onJoinActiveCallback(int status, String data) {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(83);
            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, status + StringDecoder.decode("") + data);
        }

        // New intent data goes to key 86. This is the only early-return listener that retries
        // rather than drops.
        @Override
        public void onNewIntentCallback(final String data) {
            UnityCallbackMethodInfo unitycallbackmethodinfo = MJSDK.mapCallbackUnity.get(86);
            if (unitycallbackmethodinfo == null)
            {
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));

                // Unity side not registered yet: retry later
                final Runnable sendmyselfmessage = new Runnable() {
                    @Override
                    public void run() {
                        // Calls this method again with the captured final data.
                        onNewIntentCallback(data);
                    }
                };

                // Needs a Looper on the calling thread. The check repeats every 1000 ms while key
                // 86 is empty.
                new Handler().postDelayed(sendmyselfmessage, 1000);

                // Without this return, execution would fall through to the send with a null entry
                // and throw a NullPointerException when reading its fields.
                return;
            }
            UnityPlayer.UnitySendMessage(unitycallbackmethodinfo.gameobjectName, unitycallbackmethodinfo.motholdName, data);
        }
    };
}
