/*
 * Lists the people held in Global.personList in a vertical RecyclerView with dividers, using
 * PersonalityItemAdapter. The up button in the action bar leads back to MainActivity.
 */
package kz.altatix.imuslimfree.activity;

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

import kz.altatix.imuslimfree.R;
import kz.altatix.imuslimfree.adapter.PersonalityItemAdapter;
import kz.altatix.imuslim.model.Person;
import kz.altatix.imuslim.util.Global;

public class PersonalityActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private PersonalityItemAdapter mPersonalityItemAdapter;
    private List<Person> personList= new ArrayList<>();
    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personality);

        progressBar=findViewById(R.id.progressBar);
        // The bar is visible only until initUI hides it in the same onCreate, because the data is
        // already in memory and nothing is loaded here.
        progressBar.setVisibility(View.VISIBLE);
        initUI();
    }

    private void initUI() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);

        // Takes a copy, so the menu's database listener can't change the rows under the adapter.
        personList=new ArrayList<>(Global.personList);
        mRecyclerView = findViewById(R.id.personality_list);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
        // The adapter receives this activity's copy, so the rows reflect the list as it was when
        // the screen opened.
        mPersonalityItemAdapter = new PersonalityItemAdapter(this, personList);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mPersonalityItemAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // Up finishes this screen and starts MainActivity, instead of relying on a parent
            // declared elsewhere.
            case android.R.id.home:
                finish();
                startActivity(new Intent(this,MainActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
