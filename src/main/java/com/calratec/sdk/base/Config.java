/*
 * Holds the integer and string constants shared across the SDK: ad format codes, log levels,
 * mediation choices, account sync types, caller types and GDPR modes. Callers compare them as
 * plain ints, and within each group every code is distinct.
 */
package com.calratec.sdk.base;

import strings.StringDecoder;

public class Config {
    // Ad formats
    public static final int ADFORMAT_BANNER = 1;
    public static final int ADFORMAT_INTERSTITIAL = 2;
    public static final int ADFORMAT_NATIVE = 4;
    /**
     * Rewarded video uses 3 and native uses 4, so the numeric order of the format codes does not
     * follow their listing.
     */
    public static final int ADFORMAT_REWARDVIDEO = 3;

    /**
     * Resolved once through StringDecoder, when the class is first initialised.
     */
    public static final String SDKVersion = StringDecoder.decode("");

    // SDK log levels
    public static final int LOG_LEVEL_INFO = 1;
    public static final int LOG_LEVEL_DEBUG = 2;
    public static final int LOG_LEVEL_WARNING = 3;
    public static final int LOG_LEVEL_ERROR = 4;
    public static final int LOG_LEVEL_NONE = 5;

    // Configuration options constants
    public static final int MEDIATION_NULL = 0;
    public static final int MEDIATION_MOPUB = 1;
    public static final int MEDIATION_ADMOB = 2;
    public static final int MEDIATION_APPLOVIN_MAX = 3;
    public static final int MEDIATION_SOLBEVIO = 4;
    public static final int MEDIATION_SOLBEVIO2 = 5;
    public static final int MEDIATION_SOLBEVIO3 = 6;

    // Sync type constants
    public static final int SYNC_TYPE_FACEBOOK = 1;
    public static final int SYNC_TYPE_GAMECENTER = 2;
    public static final int SYNC_TYPE_GOOGLE = 3;

    // CallType
    public static final int CALLTYPE_NOT_DEFINED = 1;
    public static final int CALLTYPE_CALLBYCOCOS2DX = 2;
    public static final int CALLTYPE_CALLBYUNITY = 3;
    public static final int CALLTYPE_CALLBYJS = 4;

    // GDPR
    public static final int GDPR_DEFAULT = 1;
    public static final int GDPR_FUNDING_CHOICE = 2;
}
