/*
 * Shows a finished round: the number of found names from the NUM extra and, in a RecyclerView, the
 * people skipped during the round, copied from Global.unFoundSet. It initializes mobile ads and,
 * like GameActivity, recreates itself up to twice so the saved language applies. Play again starts
 * a new GameActivity, while Up and Back go to MainActivity; each of these exits resets the static
 * recreateCount.
 */
package kz.altatix.imuslim.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import kz.altatix.imuslim.R;
import kz.altatix.imuslim.adapter.NotFoundPersonalityAdapter;
import kz.altatix.imuslim.model.Person;
import kz.altatix.imuslim.util.Global;
import kz.altatix.imuslim.util.LocaleHelper;

public class ResultActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView mSum;
    private ImageButton mPlayAgainBtn;
    private NotFoundPersonalityAdapter mNotFoundPersonalityAdapter;

    private List<Person> notFoundPersons = new ArrayList<>();
    private AdView mAdView;
    private TextView mLink;
    /**
     * Static, so it survives recreate(). While it is below 2 the screen recreates once more, so
     * from 0 it recreates twice and then stops until an exit resets it.
     */
    private static int recreateCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        initUI();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String lang = prefs.getString("lang", "en");
        // Recreate so the saved language is applied to this screen
        if (recreateCount < 2) {
            LocaleHelper.setLanguage(ResultActivity.this, lang);
            recreate();
            recreateCount++;
        }
    }

    private void initUI() {
        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView = findViewById(R.id.not_found_recycler);
        mPlayAgainBtn = findViewById(R.id.play_again_btn);
        mSum = findViewById(R.id.found_sum_label);
        // A missing NUM extra shows 0; concatenating with "" turns the int into text.
        mSum.setText((getIntent().getIntExtra("NUM", 0)) + "");
        mPlayAgainBtn.setOnClickListener(this);
        // The set is read again on every recreation; GameActivity filled it before starting this
        // screen.
        notFoundPersons.addAll(Global.unFoundSet);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
        mNotFoundPersonalityAdapter = new NotFoundPersonalityAdapter(notFoundPersons, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mNotFoundPersonalityAdapter);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.play_again_btn) {
            recreateCount = 0;
            // Cleared before the new round starts, so the previous round's skipped names are gone.
            Global.unFoundSet.clear();
            startActivity(new Intent(this, GameActivity.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            recreateCount = 0;
            finish();
            // Leaving for the menu empties the shared skipped set.
            Global.unFoundSet.clear();
            startActivity(new Intent(this, MainActivity.class));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back: MainActivity is started, but this screen is not finished
        // and unFoundSet is left as is.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            recreateCount = 0;
            startActivity(new Intent(this, MainActivity.class));
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
