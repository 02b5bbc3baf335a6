/*
 * Runs a one-minute tilt game. After the start button is pressed, it shows a random person's name
 * drawn from a copy of Global.personList. Accelerometer z readings decide each answer: above 8.8
 * is a miss and below -8.8 is a find. Each answer plays a sound, tints the background and blocks
 * input for one second, then shows a name that has not appeared yet this round. Misses go into
 * Global.unFoundSet, and the count of finds is passed to ResultActivity when the CountDownTimer
 * ends. mIsGameStarted gates sensor input, and mIsBackPressed decides whether the timer's end
 * opens the results.
 */
package kz.altatix.imuslimfree.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kz.altatix.imuslimfree.R;
import kz.altatix.imuslim.model.Person;
import kz.altatix.imuslim.util.Global;
import kz.altatix.imuslim.util.LocaleHelper;

public class GameActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener {

    /**
     * Static, so the count carries across the instances that recreate() creates. onCreate applies
     * the locale and recreates only while the count is below 2. onBackPressed and the timer's
     * onFinish reset it to 0, so the next game applies the language again.
     */
    private static int recreateCount = 0;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private TextView mNameLabel;
    private TextView mTimeLabel;
    private Button mStartButton;
    private Person mCurrentPerson;
    private Boolean mIsGameStarted;
    private Boolean mIsBackPressed;
    /**
     * Set once getAnyPerson runs out of names. From then on onSensorChanged ignores every tilt
     * until the timer ends.
     */
    private Boolean mIsPersonEmpty = false;
    private MediaPlayer mpSuccess, mpError;
    private String lang;
    ConstraintLayout mGameLayout;

    /**
     * Names not yet shown this round. getAnyPerson removes each one it returns, so a name appears
     * at most once per game.
     */
    private List<Person> personsList = new ArrayList<>();
    /**
     * Counted by onSuccess and sent to ResultActivity as the "NUM" extra.
     */
    private int found = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        personsList.clear();
        // Drops misses from an earlier round, which ResultActivity would otherwise list again,
        // since the set is shared.
        Global.unFoundSet.clear();
        personsList.addAll(Global.personList);
        mIsGameStarted = false;
        mIsBackPressed = false;
        initUI();
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to "en". setName uses the same value to choose which name field to show.
        lang = sharedPreferences.getString("lang","en");
        // recreate() only takes effect after onCreate returns, so recreateCount++ still runs on
        // this instance.
        if (recreateCount<2){
            LocaleHelper.setLanguage(this, lang);
            recreate();
            recreateCount++;
        }
    }



    public void initUI() {
        mGameLayout = findViewById(R.id.game);
        mNameLabel = findViewById(R.id.name_label);
        mTimeLabel = findViewById(R.id.time_label);
        mStartButton = findViewById(R.id.start_game);
        mTimeLabel.setVisibility(View.INVISIBLE);
        mNameLabel.setText(getResources().getString(R.string.loading));
        mStartButton.setOnClickListener(this);

        mpSuccess = MediaPlayer.create(getApplicationContext(), R.raw.success);
        mpError = MediaPlayer.create(getApplicationContext(), R.raw.error);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.start_game) {
            mIsGameStarted = true;
            mStartButton.setVisibility(View.INVISIBLE);
            mTimeLabel.setVisibility(View.VISIBLE);
            mNameLabel.setTextSize(getResources().getDimension(R.dimen.game_text_size));
            mCurrentPerson = getAnyPerson();
            setName();
            timer.start();

        }

    }
    /**
     * Runs for 60000 ms and ticks every 1000 ms. Integer division shows whole seconds, so 42500 ms
     * left is shown as "00: 42".
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
                    mTimeLabel.setText("00: " + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // mIsBackPressed is true after a pause, back press or destroy, so the results screen
            // opens only when the round ends while this screen is in front.
            if (!mIsBackPressed){
                Intent intent = new Intent(GameActivity.this, ResultActivity.class);
                intent.putExtra("NUM", found);
                startActivity(intent);
            }
            else {
                timer.cancel();
            }

            mIsBackPressed = false;
            recreateCount = 0;
            // Both players are released and set to null here, so tilts stop starting sounds.
            mIsGameStarted = false;
            mpError.stop();
            mpError.release();
            mpError = null;
            mpSuccess.stop();
            mpSuccess.release();
            mpSuccess = null;
            finish();
        }
    };


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!mIsGameStarted) {
            return;
        }
        if (mIsPersonEmpty) {
            return;
        }

        // The 8.8 threshold is close to gravity's 9.81 m/s², so only a phone held nearly flat
        // counts. Anything between -8.8 and 8.8 does nothing; for example, z = 5 is ignored.
        if (event.values[2] > 8.8) {

            onFail();
        } else if (event.values[2] < -8.8) {

            onSuccess();
        }
    }

    private void onSuccess() {
        found++;
        mpSuccess.start();
        mGameLayout.setBackgroundColor(Color.GREEN);
        mNameLabel.setText(R.string.success);
        // Clearing the flag makes onSensorChanged ignore readings during the one-second feedback,
        // so one tilt is counted once. The posted Runnable sets the flag back after showing the
        // next name.
        mIsGameStarted = false;
        // The Handler posts to the looper of the thread running this method. After 1000 ms it
        // restores the background colour and shows the next person.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGameLayout.setBackgroundColor(ContextCompat.getColor(GameActivity.this, R.color.bg));
                mCurrentPerson = getAnyPerson();
                setName();
                mIsGameStarted = true;
            }
        }, 1000);


    }

    private void onFail() {
        mpError.start();
        // Global.unFoundSet is what ResultActivity lists as the missed people.
        Global.unFoundSet.add(mCurrentPerson);
        mGameLayout.setBackgroundColor(Color.RED);
        mNameLabel.setText(R.string.un_success);
        mIsGameStarted = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGameLayout.setBackgroundColor(ContextCompat.getColor(GameActivity.this, R.color.bg));
                mCurrentPerson = getAnyPerson();
                setName();
                mNameLabel.setTag(mCurrentPerson.getId());
                mIsGameStarted = true;
            }
        }, 1000);

    }

    /**
     * Picks a random index, removes that person and returns them. Once the list is empty, it sets
     * mIsPersonEmpty, switches to the smaller text size and returns a placeholder Person built
     * from a fixed name, so callers still receive an object.
     */
    public Person getAnyPerson() {
        if (!personsList.isEmpty()) {
            Random random = new Random();
            // nextInt(n) returns 0 to n-1; with 3 names left, the index is 0, 1 or 2.
            int randomIndex = random.nextInt(personsList.size());
            Person person = personsList.get(randomIndex);
            personsList.remove(person);
            return person;
        }
        mIsPersonEmpty = true;
        mNameLabel.setTextSize(getResources().getDimension(R.dimen.name_txt_size));
        return new Person("Вы нашли всех личности");
    }


    private void setName() {
        // "kk" selects getName_kz. Any other value, including "ru", falls through to getName.
        if (lang.equals("en")){
            mNameLabel.setText(mCurrentPerson.getName_en());
        } else if (lang.equals("kk")){
            mNameLabel.setText(mCurrentPerson.getName_kz());
        } else {
            mNameLabel.setText(mCurrentPerson.getName());
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onBackPressed() {
        // Stops the timer and marks the screen as left, so onFinish cannot open results. It also
        // resets recreateCount for the next game.
        timer.cancel();
        mIsBackPressed = true;
        recreateCount = 0;
        Intent intent = new Intent(GameActivity.this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes the
        // activities above it, instead of stacking a new menu.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Any pause counts as leaving until onResume, so a timer that finishes meanwhile skips the
        // results screen.
        mIsBackPressed = true;
        super.onPause();
        // Registering in onResume and unregistering here means accelerometer events arrive only
        // while this screen is in the foreground.
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsBackPressed = false;
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onDestroy() {
        mIsBackPressed = true;
        timer.cancel();
        // onFinish releases both players and sets both to null together, so checking one of them
        // skips a second release of both.
        if (mpSuccess != null) {
            mpSuccess.release();
            mpError.release();
        }
        super.onDestroy();
    }

}
