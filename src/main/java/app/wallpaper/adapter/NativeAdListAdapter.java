/*
 * Base adapter for lists that mix content items with native ad rows. Subclasses supply an item
 * layout and bindItem; the base keeps one row list holding both kinds, picks the view type by
 * checking whether a row is a NativeAd, and inflates either the ad layout or the item layout. Ads
 * arrive one at a time through addNativeAd and are inserted at fixed spacing set by
 * AppConfig.nativeAdInterval.
 */
package app.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.xxxtentacion.R;

/**
 * A list whose native ads are put in as rows after every nativeAdInterval items.
 */
abstract class NativeAdListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    /**
     * A copy of the items, so inserting ads never changes the caller's list; it holds T values and
     * NativeAd values only.
     */
    private final ArrayList<Object> rows;
    private final int itemLayout;
    /**
     * Counts ads placed so far; it sets where the next one goes.
     */
    private int adCount = 0;

    NativeAdListAdapter(Context context, ArrayList<T> items, int itemLayout) {
        this.context = context;
        this.rows = new ArrayList<Object>(items);
        this.itemLayout = itemLayout;
    }

    public void addNativeAd(NativeAd ad) {
        // With an interval of 5, the first ad goes to row 5 after items 0-4, the second to row 11
        // after the next five, and so on; when the list is shorter, min puts the ad at the end
        // instead.
        int position = Math.min(rows.size(), ++adCount * (AppConfig.nativeAdInterval + 1) - 1);
        rows.add(position, ad);
        notifyItemInserted(position);
    }

    abstract void bindItem(View view, T item);

    // shows the ad's headline in an ad row, or hides it when the slot has no ad
    static void bindAd(View view, NativeAd ad) {
        TextView headline = view.findViewById(R.id.textView_ad_headline);
        headline.setVisibility(ad == null ? View.GONE : View.VISIBLE);
        if (ad != null) {
            headline.setText(ad.getHeadline());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for ad rows and 0 for items; onCreateViewHolder uses the same numbers to pick the
        // layout.
        return rows.get(position) instanceof NativeAd ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.item_native_ad : itemLayout;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (rows.get(position) instanceof NativeAd) {
            bindAd(holder.itemView, (NativeAd) rows.get(position));
        } else {
            // Every row that isn't a NativeAd came from the constructor's list of T, which is why
            // this unchecked cast holds.
            bindItem(holder.itemView, (T) rows.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
