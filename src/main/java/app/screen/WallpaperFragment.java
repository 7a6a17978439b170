package app.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import app.wallpaper.adapter.WallpaperAdapter;
import app.loader.WallpaperLoadTask;
import app.wallpaper.listener.WallpaperListener;
import app.wallpaper.model.Wallpaper;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.util.UiHelper;
import solrerio.wallpaper.xxxtentacion.R;

/**
 * Grid screen that loads wallpapers from the server, interleaves null ad slots and shows an empty
 * state on failure.
 */
public class WallpaperFragment extends Fragment {

    // view stuff
    private CircularProgressBar progressBar;
    private RecyclerView recyclerView;
    private WallpaperAdapter adapter;
    private LinearLayout emptyLayout;
    private TextView emptyMessageView;
    private AppCompatButton retryButton;

    // data stuff
    private UiHelper uiHelper;
    /**
     * Display list: may hold null entries that mark native ad slots when nativeAdEnabled is
     * true.
     */
    private ArrayList<Wallpaper> wallpapers;

    private int cellSize;

    private GridLayoutManager layoutManager;
    private String emptyMessage;

    /**
     * Raw server items without ad slots, passed to the adapter next to the display list.
     */
    private ArrayList<Wallpaper> allWallpapers;

    // add wallpaper to list
    private void addWallpapers(ArrayList<Wallpaper> wallpapers) {

        if (AppConfig.nativeAdEnabled) {

            // load the first item of the server response
            if (wallpapers.size() > 0) {
                // The first item goes in alone because index 0 is a multiple of any interval and
                // would otherwise get an ad slot before it.
                this.wallpapers.add(wallpapers.get(0));
            }

            // start from the second position
            for (int i = 1; i < wallpapers.size(); i++) {
                // add an empty item (ad slot) whenever i is a multiple of the ad interval
                if ((i % AppConfig.nativeAdInterval) == 0) {
                    // With interval 10 and 25 items, slots go before items 10 and 20, giving 27
                    // entries.
                    this.wallpapers.add(null);
                }
                // add the wallpaper itself
                this.wallpapers.add(wallpapers.get(i));
            }
        } else {
            // if ads are disabled - don't add empty items at all
            this.wallpapers.addAll(wallpapers);
        }
    }

    // load native ads
    private void loadNativeAds() {

        // make sure we have wallpapers and ads are enabled
        if (AppConfig.nativeAdEnabled && wallpapers.size() >= 10) {

            // Ad loading needs an attached context, so this only runs from setupAdapter after the
            // attach check.
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AppConfig.nativeAdId);

            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                    // Show the ad.
                    try {
                        // Failures are caught and logged so one bad ad cannot crash the list.
                        adapter.addNativeAd(unifiedNativeAd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            AdLoader adLoader = builder.build();
            // Requests up to 5 native ads; each one arrives through its own onNativeAdLoaded call.
            adLoader.loadAds(new AdRequest.Builder().build(), 5);
        }
    }

    // fetch wallpapers from server
    private void fetchWallpapers() {
        // make sure there is internet connection
        if (uiHelper.isNetworkAvailable()) {
            // fetch list of wallpapers from server
            // use (0) for getting wallpapers
            WallpaperLoadTask loadTask = new WallpaperLoadTask(new WallpaperListener() {
                // Clearing here makes a retry replace the list instead of appending to it.
                @Override
                public void onStart() {
                    // reset old data
                    wallpapers.clear();
                    // hide views
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    // display progress bar
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onWallpapersLoaded(String success, String error_status, String message, ArrayList<Wallpaper> items) {

                    // make sure the fragment is still attached
                    if (getActivity() != null) {

                        // was it a success?
                        if (success.equals("1")) {
                            // check for authentication errors
                            if (!error_status.equals("-1")) {

                                // parse data
                                addWallpapers(items);

                                // allWallpapers is never cleared, so each retry that succeeds
                                // appends the same items again.
                                allWallpapers.addAll(items);

                                // set empty message
                                emptyMessage = getString(R.string.no_wallpaper_found);

                                // setup adapter and views
                                setupAdapter();
                            } else {
                                // authentication error
                                uiHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                                emptyMessage = getString(R.string.error_unauth_access);
                                updateEmptyState();
                            }
                        } else {
                            // failure
                            emptyMessage = getString(R.string.server_no_conn);

                            // update views
                            updateEmptyState();
                        }
                    }
                }

            }, uiHelper.getApiRequest("get_wallpaper", 0, "", "", ""));
            // execute the loader
            loadTask.execute();
        } else {
            // no internet
            emptyMessage = getString(R.string.net_not_conn);
            // Skips the progress state entirely, since no request is made.
            updateEmptyState();
        }
    }

    // setup the adapter and preset views
    private void setupAdapter() {
        // set adapter
        adapter = new WallpaperAdapter(getActivity(), wallpapers, allWallpapers, cellSize);
        // A new adapter is built on every successful load rather than updating the old one.
        recyclerView.setAdapter(adapter);

        // update the views
        updateEmptyState();

        // load native ads
        loadNativeAds();
    }

    // update empty layout
    private void updateEmptyState() {

        // hide progress bar
        progressBar.setVisibility(View.GONE);

        // check if there is photos
        if (wallpapers.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyMessageView.setText(emptyMessage);

            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        // init data
        wallpapers = new ArrayList<>();
        allWallpapers = new ArrayList<>();
        uiHelper = new UiHelper(getActivity());
        // Cell width for three columns with a 4 pixel margin; 1080 wide gives 358.
        cellSize = (uiHelper.getScreenWidth() - 4) / 3;

        // make views fit the screen
        layoutManager = new GridLayoutManager(getActivity(), 3);
        // Runs only after an adapter is set; a layout pass before that would read a null adapter.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // ad slots take the full row
                return adapter.isAdPosition(i) ? layoutManager.getSpanCount() : 1;
            }
        });

        // init views
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        emptyMessageView = rootView.findViewById(R.id.textView_empty_msg);
        retryButton = rootView.findViewById(R.id.button_empty_try);
        // Default message shown if the empty state appears before any load.
        emptyMessage = getString(R.string.no_wallpaper_found);
        progressBar = rootView.findViewById(R.id.pb_wall);
        recyclerView = rootView.findViewById(R.id.rv_wallpaper);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // retry button
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // try loading photos again
                fetchWallpapers();
            }
        });

        // fetch photos from server
        fetchWallpapers();

        // return the view
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.destroyNativeAds();
        }
        // Native ads are destroyed first so they are not leaked once the adapter goes away.
        super.onDestroy();
    }
}
