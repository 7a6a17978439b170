package app.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

import app.wallpaper.model.Category;
import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.xxxtentacion.MessageActivity;
import solrerio.wallpaper.xxxtentacion.R;

/**
 * Message list; a tap opens the pager over all messages at the tapped one. Native ads are put in
 * as rows after every nativeAdInterval messages.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<Category> items;
    private final ArrayList<Object> rows;
    private int adCount = 0;

    public MessageAdapter(Context context, ArrayList<Category> items) {
        this.context = context;
        this.items = items;
        this.rows = new ArrayList<Object>(items);
    }

    public void addNativeAd(NativeAd ad) {
        int position = Math.min(rows.size(), ++adCount * (AppConfig.nativeAdInterval + 1) - 1);
        rows.add(position, ad);
        notifyItemInserted(position);
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof NativeAd ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.item_native_ad : R.layout.item_message;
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
        final Category message = (Category) rows.get(position);
        ((TextView) holder.itemView.findViewById(R.id.textView_message)).setText(message.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the pager reads the whole list from AppConfig
                AppConfig.categories = new ArrayList<>(items);
                Intent intent = new Intent(context, MessageActivity.class);
                intent.putExtra("pos", items.indexOf(message));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
