/*
 * Shows messages one per page in a ViewPager. Each page's text is the name of the matching entry
 * in AppConfig.categories, and the pager opens at the "pos" extra. The share and copy buttons pass
 * the current page index and an action string to messageActions. The listener given to that
 * UiHelper handles those strings by sending a plain-text share intent or by copying the text to
 * the clipboard. The adapter reads AppConfig.categories on each call, so the pages follow that
 * shared list.
 */
package solrerio.wallpaper.xxxtentacion;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;

import app.wallpaper.listener.ErrorListener;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import solrerio.wallpaper.util.AdNetwork;
import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.util.InterstitialAdManager;
import solrerio.wallpaper.util.UiHelper;

public class MessageActivity extends AppCompatActivity {


    Toolbar toolbar;
    LinearLayout adContainer;
    ViewPager pager;
    MessagePagerAdapter pagerAdapter;
    FloatingActionButton shareButton, copyButton;
    UiHelper messageActions;
    InterstitialAdManager interstitialAdManager;
    int startPosition = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // Both cases take the text from the pager's current page rather than from the index
        // argument. Any other type string is ignored.
        messageActions = new UiHelper(this, new ErrorListener() {
            @Override
            public void onError(int index, String type) {
                switch (type) {
                    case "share":
                        Intent share_msg = new Intent();
                        share_msg.setAction(Intent.ACTION_SEND);
                        // Appending "" turns a null name into the text "null" instead of passing
                        // null to the intent.
                        share_msg.putExtra(Intent.EXTRA_TEXT, (AppConfig.categories.get(pager.getCurrentItem()).getName() + ""));
                        share_msg.setType("text/plain");
                        MessageActivity.this.startActivity(share_msg);
                        break;
                    case "copy":
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("message", AppConfig.categories.get(pager.getCurrentItem()).getName());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(MessageActivity.this, getString(R.string.message_copied), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        messageActions.applyNavigationBar(this.getWindow());
        messageActions.applyStatusBar(this.getWindow());

        toolbar = findViewById(R.id.toolbar_message);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));

        adContainer = findViewById(R.id.ll_adView);
        shareButton = findViewById(R.id.button_share_sms);
        copyButton = findViewById(R.id.button_copy_sms);
        pager = findViewById(R.id.viewPager_message);
        pagerAdapter = new MessagePagerAdapter();
        // Falls back to the first page when the caller sends no position. setCurrentItem comes
        // after setAdapter because the pager needs the adapter's count to place the page.
        startPosition = (getIntent().getIntExtra("pos", 0));

        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(startPosition);

        // The shared instance is fetched in every case, but only the APPLOVIN provider preloads
        // its interstitial here.
        interstitialAdManager = InterstitialAdManager.getInstance();
        if (AppConfig.adProvider == AdNetwork.APPLOVIN) {
            interstitialAdManager.loadAd(this);
        }


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageActions.performAction(pager.getCurrentItem(), "share");
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageActions.performAction(pager.getCurrentItem(), "copy");
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class MessagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        MessagePagerAdapter() {
            inflater = getLayoutInflater();
        }

        /**
         * Returns the inherited default, which keeps pages already built. A changed category name
         * therefore does not refresh a page that is already created.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return AppConfig.categories.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, so a view matches only
            // its own key.
            return view.equals(object);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // The page is inflated without attaching it, then added at index 0 and returned as the
            // key that isViewFromObject and destroyItem use.
            View pagerView = inflater.inflate(R.layout.layout_vp_message, view, false);
            TextView messageText = pagerView.findViewById(R.id.text_full_msg);
            messageText.setText(AppConfig.categories.get(position).getName());
            view.addView(pagerView, 0);
            return pagerView;
        }

    }

}
