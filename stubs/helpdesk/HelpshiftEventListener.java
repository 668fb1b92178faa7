// Stand-in for the Helpshift SDK's event listener (support chat events sent to the app), under the name the code uses.
package helpdesk;

import com.helpshift.HelpshiftAuthenticationFailureReason;

import java.util.Map;

public interface HelpshiftEventListener {
    void onEvent(String type, Map<String, Object> data);

    void onAuthenticationFailure(HelpshiftAuthenticationFailureReason reason);
}
