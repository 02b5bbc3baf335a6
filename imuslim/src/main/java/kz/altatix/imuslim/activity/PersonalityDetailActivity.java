/*
 * Shows one person's name and description, taken from the NAME and DESCRIPTION extras of the
 * starting intent, with an Up button.
 */
package kz.altatix.imuslim.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import kz.altatix.imuslim.R;

public class PersonalityDetailActivity extends AppCompatActivity {

    private TextView personName;
    private TextView personDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personality_detail);
        initUI();
    }

    public void initUI() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        personName = findViewById(R.id.person_name);
        personDetail = findViewById(R.id.person_detail);
        // A missing extra gives null, and the label then shows empty text.
        personName.setText(getIntent().getStringExtra("NAME"));
        personDetail.setText(getIntent().getStringExtra("DESCRIPTION"));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            // finish() and onBackPressed() both close this screen, returning to whatever started
            // it.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
