/*
 * A two-step tutorial: the first press of the next button swaps the picture to the second screen,
 * and later presses open MainActivity.
 */
package kz.altatix.imuslimfree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import kz.altatix.imuslimfree.R;

public class TutorialActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton mNext;
    private ImageView mTutorialImg;

    private boolean mIsNext = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        initUI();
    }

    private void initUI() {
        mNext = findViewById(R.id.next_btn);
        mTutorialImg = findViewById(R.id.tutorial_img);
        mNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_btn) {
            // mIsNext is still false on the first tap, so that tap only changes the image. From
            // the second tap on, each tap starts MainActivity again, and the image reset is
            // repeated with no visible effect.
            if (mIsNext) {
                startActivity(new Intent(this, MainActivity.class));
            }
            mIsNext = true;
            mTutorialImg.setImageResource(R.drawable.screen2app);
        }
    }
}
