// Stand-in for the Helpshift SDK's reason of a failed user authentication.
package com.helpshift;

public class HelpshiftAuthenticationFailureReason {
}
