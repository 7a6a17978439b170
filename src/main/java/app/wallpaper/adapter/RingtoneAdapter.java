package app.wallpaper.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import java.io.IOException;
import java.util.ArrayList;

import app.wallpaper.model.Collection;
import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.xxxtentacion.R;

/**
 * Ringtone list; each row plays or stops its ringtone with one shared player, one at a time.
 * Native ads are put in as rows after every nativeAdInterval ringtones.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<Object> rows;
    private int adCount = 0;
    private MediaPlayer player;
    private Collection playing;

    public RingtoneAdapter(Context context, ArrayList<Collection> items) {
        this.context = context;
        this.rows = new ArrayList<Object>(items);
    }

    public void addNativeAd(NativeAd ad) {
        int position = Math.min(rows.size(), ++adCount * (AppConfig.nativeAdInterval + 1) - 1);
        rows.add(position, ad);
        notifyItemInserted(position);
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
                player.prepareAsync();
                playing = ringtone;
            } catch (IOException e) {
                e.printStackTrace();
                release();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof NativeAd ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.item_native_ad : R.layout.item_ringtone;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (rows.get(position) instanceof NativeAd) {
            TextView headline = holder.itemView.findViewById(R.id.textView_ad_headline);
            headline.setText(((NativeAd) rows.get(position)).getHeadline());
            headline.setVisibility(View.VISIBLE);
            return;
        }
        final Collection ringtone = (Collection) rows.get(position);
        ((TextView) holder.itemView.findViewById(R.id.textView_ringtone_name)).setText(ringtone.getName());
        ((TextView) holder.itemView.findViewById(R.id.textView_ringtone_tags)).setText(ringtone.getTags());
        Button play = holder.itemView.findViewById(R.id.button_play);
        play.setText(ringtone == playing ? R.string.stop : R.string.play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(ringtone);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
