/*
 * Shows the end of a round: the number found, taken from GameActivity's "NUM" extra, the persons
 * in Global.unFoundSet as a list, a banner ad loaded through Google Mobile Ads, and a link that
 * opens a store page. The play-again, up and back actions lead to the game or the menu, and each
 * resets the static recreateCount. Like GameActivity, onCreate applies the stored "lang"
 * preference with LocaleHelper and recreate().
 */
package kz.altatix.imuslimfree.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import kz.altatix.imuslimfree.R;
import kz.altatix.imuslimfree.adapter.NotFoundPersonalityAdapter;
import kz.altatix.imuslim.model.Person;
import kz.altatix.imuslim.util.Global;
import kz.altatix.imuslim.util.LocaleHelper;

public class ResultActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mSum;
    private ImageButton mPlayAgainBtn;
    private AdView mAdView;

    /**
     * Separate from GameActivity's counter and shared by every instance of this class, including
     * recreated ones.
     */
    private static int recreateCount = 0;

    private RecyclerView mRecyclerView;
    private NotFoundPersonalityAdapter mNotFoundPersonalityAdapter;
    private List<Person> notFoundPersons = new ArrayList<>();
    private TextView mLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        initUI();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String lang = preferences.getString("lang", "en");
        // Each recreate() runs onCreate again, so this cap stops an endless recreate loop. After
        // two passes the language stays applied until recreateCount is reset.
        if (recreateCount < 2) {
            LocaleHelper.setLanguage(ResultActivity.this, lang);
            recreate();
            recreateCount++;
        }
    }

    private void initUI() {
        // Initializes the Mobile Ads SDK with the app id before the banner below is loaded.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView = findViewById(R.id.not_found_recycler);

        mPlayAgainBtn = findViewById(R.id.play_again_btn);
        mSum = findViewById(R.id.found_sum_label);

        // Defaults to 0 if the extra is missing. Appending "" turns the int into a String, so
        // setText takes it as text rather than as a resource id.
        mSum.setText(getIntent().getIntExtra("NUM", 0) + "");
        mPlayAgainBtn.setOnClickListener(this);

        // Copied into a list when the screen is built, so later changes to the shared set are not
        // shown.
        notFoundPersons.addAll(Global.unFoundSet);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
        mNotFoundPersonalityAdapter = new NotFoundPersonalityAdapter(notFoundPersons, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mNotFoundPersonalityAdapter);

        mLink = findViewById(R.id.link);
        // OR adds the underline flag while keeping any existing paint flags.
        mLink.setPaintFlags(mLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mLink.setOnClickListener(this);

        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.play_again_btn) {
            recreateCount = 0;
            // Clears this round's misses before starting a new game, which also clears the set in
            // its onCreate.
            Global.unFoundSet.clear();
            startActivity(new Intent(this, GameActivity.class));
        } else if (view.getId() == R.id.link) {
            // ACTION_VIEW with an https Uri lets the system choose an app that can open it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=kz.altatix.imuslim")));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                recreateCount = 0;
                // Clears the misses and resets the counter before leaving, so a later visit starts
                // clean and applies the language again.
                finish();
                Global.unFoundSet.clear();
                startActivity(new Intent(this, MainActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run.
        // MainActivity is started without finishing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            recreateCount = 0;
            startActivity(new Intent(this,MainActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
