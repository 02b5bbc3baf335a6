/*
 * Shows one person's name and description, both read from the "NAME" and "DESCRIPTION" string
 * extras of the launching intent. The personality adapters' click handlers fill in those extras.
 * The action bar's up arrow closes the screen.
 */
package kz.altatix.imuslimfree.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import kz.altatix.imuslimfree.R;

public class PersonalityDetailActivity extends AppCompatActivity {
private TextView personName;
private TextView personDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personality_detail);
        initUI();
    }

    public void initUI(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        personName=findViewById(R.id.person_name);
        personDetail=findViewById(R.id.person_detail);

       // A missing extra comes back as null, and TextView shows null as empty text.
       personName.setText(getIntent().getStringExtra("NAME"));
       personDetail.setText(getIntent().getStringExtra("DESCRIPTION"));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id){
            // The up arrow enabled in initUI arrives as android.R.id.home; returning true marks
            // the item as handled.
            case android.R.id.home:
                finish();
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
