/*
 * Shows a list of ringtones loaded from the server, with a progress spinner during loading and an
 * empty view with retry when nothing can be shown. onCreateView binds views, creates the items
 * list and calls load. load runs a RingtoneLoadTask whose onStart clears the list and whose result
 * callback either fills it and calls showList or sets an error text and calls updateEmptyState.
 * showList attaches a new RingtoneAdapter and may load native ads, and onDestroy releases the
 * adapter last set.
 */
package app.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import app.wallpaper.adapter.RingtoneAdapter;
import app.loader.RingtoneLoadTask;
import app.wallpaper.listener.CollectionListener;
import app.wallpaper.model.Collection;

import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.util.UiHelper;
import solrerio.wallpaper.xxxtentacion.R;

public class RingtoneFragment extends Fragment {

    private RecyclerView recyclerView;

    private CircularProgressBar progressBar;

    private TextView emptyText;
    private AppCompatButton retryButton;
    private LinearLayout emptyLayout;
    /**
     * The text updateEmptyState shows in the empty view; each load outcome sets it before that
     * call.
     */
    private String emptyMessage;

    private RingtoneAdapter adapter;

    private UiHelper uiHelper;

    /**
     * Reused across loads and cleared in onStart, so a retry does not append to old entries.
     */
    private ArrayList<Collection> items;

    /**
     * When offline no task runs and the empty view shows net_not_conn; retry calls back into this
     * method.
     */
    private void load() {
        if (uiHelper.isNetworkAvailable()) {
            // get_ringtone selects the server action, with the other request arguments zero or
            // empty; onStart hides both views behind the spinner first.
            new RingtoneLoadTask(new CollectionListener() {
                @Override
                public void onStart() {
                    items.clear();
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCollectionsLoaded(String result, String success, String message, ArrayList<Collection> collections) {
                    // Results arriving after the fragment lost its activity are ignored, since
                    // getString needs an attached fragment.
                    if (getActivity() != null) {
                        if (result.equals("1")) {
                            // "-1" means unauthorised access; the error is shown and the empty
                            // view offers a retry.
                            if (!success.equals("-1")) {
                                // An empty but valid reply passes through showList to the empty
                                // view with no_ringtones_found.
                                items.addAll(collections);
                                emptyMessage = getString(R.string.no_ringtones_found);
                                showList();
                            } else {
                                uiHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                                emptyMessage = getString(R.string.error_unauth_access);
                                updateEmptyState();
                            }
                        } else {
                            // "0" comes from a failed request or a reply that could not be parsed.
                            emptyMessage = getString(R.string.server_no_conn);
                            updateEmptyState();
                        }
                    }
                }
            }, uiHelper.getApiRequest("get_ringtone", 0, "", "", "")).execute();
        } else {
            emptyMessage = getString(R.string.net_not_conn);
            updateEmptyState();
        }
    }

    /**
     * With ads enabled, 10 ringtones request up to 5 native ads, while 9 request none.
     */
    private void loadAds() {
        // Load native ads into the list once it holds enough items
        if (AppConfig.nativeAdEnabled) {
            if (items.size() >= 10) {
                AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AppConfig.nativeAdId);
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        try {
                            // Reads the adapter field when the ad arrives, so the ad lands in the
                            // adapter that showList set most recently; errors are logged and
                            // dropped.
                            adapter.addNativeAd(unifiedNativeAd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                AdLoader adLoader = builder.build();
                adLoader.loadAds(new AdRequest.Builder().build(), 5);
            }
        }
    }

    private void showList() {
        // A fresh adapter is built for each successful load and replaces the previous one on the
        // list.
        adapter = new RingtoneAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        updateEmptyState();
        loadAds();
    }

    private void updateEmptyState() {
        // Runs on every outcome, so the spinner never stays visible; zero items show emptyMessage
        // with the retry button.
        progressBar.setVisibility(View.GONE);
        if (items.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyText.setText(emptyMessage);

            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ringtone, container, false);
        uiHelper = new UiHelper(getActivity());
        // Must exist before load, whose onStart clears it.
        items = new ArrayList<>();

        emptyLayout = rootView.findViewById(R.id.ll_empty);
        emptyText = rootView.findViewById(R.id.textView_empty_msg);
        retryButton = rootView.findViewById(R.id.button_empty_try);
        emptyMessage = getString(R.string.no_ringtones_found);

        progressBar = rootView.findViewById(R.id.pb_ringtone);

        recyclerView = rootView.findViewById(R.id.rv_ringtone);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Empty Button Click
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        load();
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // adapter stays null if no load succeeded, for example when offline from the start, so
        // release is skipped.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

}
