/*
 * Binds message rows for the shared native-ad list and starts MessageActivity on a tap. The tap
 * hands the whole message list to the new screen through the static AppConfig.categories and the
 * tapped message's index through the "pos" extra, so the pager can open there.
 */
package app.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.wallpaper.model.Category;
import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.xxxtentacion.MessageActivity;
import solrerio.wallpaper.xxxtentacion.R;

/**
 * Message list; a tap opens the pager over all messages at the tapped one.
 */
public class MessageAdapter extends NativeAdListAdapter<Category> {

    /**
     * Kept apart from the base class's rows, which also hold ad rows, so positions here count
     * messages only: with an ad at row 5, the message in row 6 has index 5.
     */
    private final ArrayList<Category> items;

    public MessageAdapter(Context context, ArrayList<Category> items) {
        super(context, items, R.layout.item_message);
        this.items = items;
    }

    @Override
    void bindItem(View view, final Category message) {
        ((TextView) view.findViewById(R.id.textView_message)).setText(message.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the pager reads the whole list from AppConfig
                AppConfig.categories = new ArrayList<>(items);
                Intent intent = new Intent(context, MessageActivity.class);
                // indexOf returns the first matching entry, giving the message's place in the
                // ad-free list, which is what the pager expects rather than the adapter position.
                intent.putExtra("pos", items.indexOf(message));
                context.startActivity(intent);
            }
        });
    }
}
