/*
 * Lists every person known when the screen opens, in a RecyclerView with vertical dividers, using
 * PersonalityItemAdapter over a snapshot of Global.personList. The progress bar is shown and
 * hidden within onCreate, before the list is built, and Up returns to MainActivity.
 */
package kz.altatix.imuslim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import kz.altatix.imuslim.R;
import kz.altatix.imuslim.adapter.PersonalityItemAdapter;
import kz.altatix.imuslim.model.Person;
import kz.altatix.imuslim.util.Global;

public class PersonalityActivity extends AppCompatActivity {
    private List<Person> personList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private PersonalityItemAdapter mPersonalityItemAdapter;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personality);
        progressBar = findViewById(R.id.progressBar);
        // initUI hides the bar again at once, because the list is built synchronously from data
        // already in memory.
        progressBar.setVisibility(View.VISIBLE);
        initUI();
    }

    private void initUI() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar.setVisibility(View.INVISIBLE);
        // A copy, so the menu's database listener can't change the rows under the adapter. If the
        // database has not answered yet, the list shows no rows.
        personList = new ArrayList<>(Global.personList);
        mRecyclerView = findViewById(R.id.personality_list);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
        mPersonalityItemAdapter = new PersonalityItemAdapter( this,personList);
        // A vertical LinearLayoutManager shows one person per row, below the divider decoration
        // added above.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mPersonalityItemAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            // As on the other screens, Up finishes this one and starts a fresh MainActivity.
            startActivity(new Intent(this, MainActivity.class));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
