/*
 * Shows a list of SMS messages fetched from the server, with a spinner while loading and an empty
 * view with a retry button otherwise. onCreateView binds the views, creates the messages list and
 * calls load. load starts an SmsLoadTask whose callbacks first clear the list, then either fill it
 * and call showList or set an error text and call updateEmptyState. showList attaches a fresh
 * MessageAdapter and may start native ad loading. emptyMessage carries the text that
 * updateEmptyState puts in the empty view, so each path sets it before that call.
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

import app.wallpaper.adapter.MessageAdapter;
import app.loader.SmsLoadTask;
import app.wallpaper.listener.CategoryListener;
import app.wallpaper.model.Category;

import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.util.UiHelper;
import solrerio.wallpaper.xxxtentacion.R;

public class MessageFragment extends Fragment {

    private RecyclerView recyclerView;

    private CircularProgressBar progressBar;

    private TextView emptyText;
    private AppCompatButton retryButton;
    private LinearLayout emptyLayout;
    private String emptyMessage;

    private MessageAdapter adapter;

    private UiHelper uiHelper;

    /**
     * Created in onCreateView; the task's onStart clears it, so each retry replaces the previous
     * contents.
     */
    private ArrayList<Category> messages;

    /**
     * Without a network the task never starts and the empty view shows net_not_conn; pressing
     * retry offline just refreshes that message.
     */
    private void load() {
        if (uiHelper.isNetworkAvailable()) {
            // The request body comes from UiHelper with the get_sms action and zero or empty other
            // arguments; onStart runs before the request and hides both views behind the spinner.
            new SmsLoadTask(new CategoryListener() {
                @Override
                public void onStart() {
                    messages.clear();
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCategoriesLoaded(String result, String success, String message, ArrayList<Category> items) {
                    // The reply can arrive after the fragment leaves its activity; getString needs
                    // an attached fragment, so the reply is then dropped.
                    if (getActivity() != null) {
                        if (result.equals("1")) {
                            // "-1" from the server marks unauthorised access; the empty view then
                            // offers a retry.
                            if (!success.equals("-1")) {
                                messages.addAll(items);
                                emptyMessage = getString(R.string.no_message_found);
                                showList();
                            } else {
                                uiHelper.showErrorDialog(getString(R.string.error_unauth_access), message);
                                emptyMessage = getString(R.string.error_unauth_access);
                                updateEmptyState();
                            }
                        } else {
                            // Result "0" covers both failed requests and unparsable replies.
                            emptyMessage = getString(R.string.server_no_conn);
                            updateEmptyState();
                        }
                    }
                }
            }, uiHelper.getApiRequest("get_sms", 0, "", "", "")).execute();
        } else {
            emptyMessage = getString(R.string.net_not_conn);
            updateEmptyState();
        }
    }

    /**
     * With ads on, 12 messages request up to 5 ads, while 9 messages request none.
     */
    private void loadAds() {
        // Load native ads into the list once it holds enough items
        if (AppConfig.nativeAdEnabled) {
            if (messages.size() >= 10) {
                AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AppConfig.nativeAdId);
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        try {
                            // The adapter field is read when each ad arrives, so the ad goes to
                            // the adapter most recently set by showList; failures there are logged
                            // and skipped.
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

    /**
     * Called only after a successful reply. A new adapter replaces any previous one, and
     * updateEmptyState decides visibility, so an empty reply still ends on the empty view.
     */
    private void showList() {
        adapter = new MessageAdapter(getActivity(), messages);
        recyclerView.setAdapter(adapter);

        updateEmptyState();
        loadAds();
    }

    /**
     * The spinner is hidden on every outcome; with zero messages the empty view shows whatever
     * emptyMessage holds.
     */
    private void updateEmptyState() {
        progressBar.setVisibility(View.GONE);
        if (messages.size() > 0) {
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
        View rootView = inflater.inflate(R.layout.fragment_messsage, container, false);
        uiHelper = new UiHelper(getActivity());
        messages = new ArrayList<>();

        emptyLayout = rootView.findViewById(R.id.ll_empty);
        emptyText = rootView.findViewById(R.id.textView_empty_msg);
        retryButton = rootView.findViewById(R.id.button_empty_try);
        // Default text until a load sets another.
        emptyMessage = getString(R.string.no_message_found);

        progressBar = rootView.findViewById(R.id.pb_message);

        recyclerView = rootView.findViewById(R.id.rv_message);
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
}
