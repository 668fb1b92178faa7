/*
 * Sets mediaPrepared on the given h_2 object to true when the MediaPlayer finishes preparing; this
 * class never resets the flag.
 */
package app.sync;

import android.media.MediaPlayer;

import com.facebook.analytics.track.h_2;

public final class PreparedStateListener
        implements MediaPlayer.OnPreparedListener
{
    public final h_2 state;
    public PreparedStateListener(h_2 state) {
        this.state = state;
    }
    @Override
    public void onPrepared(MediaPlayer player)
    {
        state.mediaPrepared = true;
    }
}
