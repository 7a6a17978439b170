/*
 * Shows ringtone rows with a play/stop button and plays at most one ringtone at a time. toggle
 * releases any current player first, then, when the tapped row was not the one playing, creates a
 * new MediaPlayer that starts once it has prepared asynchronously. The playing field records which
 * row owns the player, bindItem reads it to label each button, and notifyDataSetChanged redraws
 * every row after a change.
 */
package app.wallpaper.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import app.wallpaper.model.Collection;
import solrerio.wallpaper.xxxtentacion.R;

/**
 * Ringtone list; each row plays or stops its ringtone with one shared player, one at a time.
 */
public class RingtoneAdapter extends NativeAdListAdapter<Collection> {

    /**
     * Null when nothing is playing; each start gets a fresh player, and the old one is released
     * first.
     */
    private MediaPlayer player;
    /**
     * The row that owns the current player; compared by reference in toggle and bindItem.
     */
    private Collection playing;

    public RingtoneAdapter(Context context, ArrayList<Collection> items) {
        super(context, items, R.layout.item_ringtone);
    }

    // frees the player
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        playing = null;
    }

    private void toggle(Collection ringtone) {
        // Must be read before release, which clears playing; tapping the playing row therefore
        // only stops it.
        boolean wasPlaying = ringtone == playing;
        release();
        if (!wasPlaying) {
            player = new MediaPlayer();
            try {
                player.setDataSource(ringtone.getLink());
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                // Returns at once; playback starts in onPrepared. playing is set right away, so
                // the button shows Stop while the sound is still loading.
                player.prepareAsync();
                playing = ringtone;
            } catch (IOException e) {
                e.printStackTrace();
                // A bad data source leaves no player and no playing row, so the row keeps showing
                // Play.
                release();
            }
        }
        // Redraws every row, so the button of a ringtone that was just stopped by another row's
        // tap resets too.
        notifyDataSetChanged();
    }

    @Override
    void bindItem(View view, final Collection ringtone) {
        ((TextView) view.findViewById(R.id.textView_ringtone_name)).setText(ringtone.getName());
        ((TextView) view.findViewById(R.id.textView_ringtone_tags)).setText(ringtone.getTags());
        Button play = view.findViewById(R.id.button_play);
        play.setText(ringtone == playing ? R.string.stop : R.string.play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(ringtone);
            }
        });
    }
}
