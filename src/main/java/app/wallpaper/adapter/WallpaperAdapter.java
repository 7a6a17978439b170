/*
 * Shows wallpaper thumbnails in a grid in which null entries of the item list stand for ad slots.
 * Native ads are collected in arrival order, and the n-th ad belongs to the n-th null slot:
 * addNativeAd refreshes that slot, and onBindViewHolder finds a slot's ad by counting the slots
 * before it. Wallpaper cells are square, sized by cellSize, and filled with Picasso.
 */
package app.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.wallpaper.model.Wallpaper;
import solrerio.wallpaper.xxxtentacion.R;

/**
 * Grid of wallpaper thumbnails; a null item is an ad slot that takes the next native ad given.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_WALLPAPER = 0, TYPE_AD = 1;

    private final Context context;
    /**
     * The caller's list itself, nulls included; a null marks where an ad may go.
     */
    private final ArrayList<Wallpaper> items;
    private final int cellSize;
    /**
     * Ads in arrival order; index n belongs to the n-th null slot.
     */
    private final ArrayList<NativeAd> nativeAds = new ArrayList<>();

    public WallpaperAdapter(Context context, ArrayList<Wallpaper> items, ArrayList<Wallpaper> allWallpapers, int cellSize) {
        this.context = context;
        this.items = items;
        this.cellSize = cellSize;
    }

    public boolean isAdPosition(int position) {
        return items.get(position) == null;
    }

    // the ad goes into the first slot that has none
    public void addNativeAd(NativeAd ad) {
        nativeAds.add(ad);
        // Counts null slots from -1, so the first slot gets number 0 and matches the first ad.
        int slot = -1;
        for (int i = 0; i < items.size(); i++) {
            // With slots at 5 and 11 and a second ad arriving, size-1 is 1, so slot 5 gets number
            // 0 and is skipped, and slot 11 gets 1 and is refreshed; when there are more ads than
            // slots, nothing is refreshed.
            if (isAdPosition(i) && ++slot == nativeAds.size() - 1) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Each NativeAd is destroyed and the list emptied, so slots bound after this show no ad.
     */
    public void destroyNativeAds() {
        for (NativeAd ad : nativeAds) {
            ad.destroy();
        }
        nativeAds.clear();
    }

    @Override
    public int getItemViewType(int position) {
        return isAdPosition(position) ? TYPE_AD : TYPE_WALLPAPER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_AD ? R.layout.item_native_ad : R.layout.item_wallpaper;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isAdPosition(position)) {
            // the number of ad slots before this one picks its ad
            int slot = 0;
            // For an ad slot at position 11 with one earlier slot at 5, slot becomes 1 and the
            // second ad received is shown.
            for (int i = 0; i < position; i++) {
                if (isAdPosition(i)) slot++;
            }
            // A slot whose ad hasn't arrived yet binds null, which hides the headline.
            NativeAdListAdapter.bindAd(holder.itemView, slot < nativeAds.size() ? nativeAds.get(slot) : null);
        } else {
            ImageView image = holder.itemView.findViewById(R.id.imageView_wallpaper);
            // Setting the height to cellSize makes each cell square, matching the resize below.
            image.getLayoutParams().height = cellSize;
            Picasso.get().load(items.get(position).getImageSmall()).resize(cellSize, cellSize).centerCrop().into(image);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
