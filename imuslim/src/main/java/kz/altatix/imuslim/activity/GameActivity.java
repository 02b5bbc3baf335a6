/*
 * Runs one timed guessing round. Names are drawn at random from a copy of the shared person list,
 * and tilting the phone, read from the accelerometer, either scores a name or skips it. The Start
 * button sets mIsGameStarted and starts a 60-second CountDownTimer. Each tilt plays a sound,
 * flashes the background and, after one second, draws the next name. Skipped people go into
 * Global.unFoundSet, and the found count is passed to ResultActivity when the timer finishes.
 * mIsBackPressed is set by onPause, onBackPressed and onDestroy, and it decides whether a
 * finishing timer opens results or only closes the screen.
 */
package kz.altatix.imuslim.activity;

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

import kz.altatix.imuslim.R;
import kz.altatix.imuslim.model.Person;
import kz.altatix.imuslim.util.Global;
import kz.altatix.imuslim.util.LocaleHelper;

public class GameActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener {

    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private TextView mNameLabel;
    private TextView mTimeLabel;
    private Button mStartButton;
    ConstraintLayout mGameLayout;
    /**
     * Set once the working list runs out; after that, onSensorChanged ignores every tilt for the
     * rest of the round.
     */
    private Boolean mIsPersonEmpty = false;
    /**
     * Working copy of Global.personList; getAnyPerson removes each drawn person, so no name
     * repeats within a round.
     */
    private List<Person> personsList = new ArrayList<>();
    private Person mCurrentPerson;
    /**
     * Gate for tilts: false before Start, during each one-second feedback pause and after the
     * timer ends.
     */
    private Boolean mIsGameStarted;
    private int found = 0;
    private String lang;
    private MediaPlayer mpSuccess, mpError;
    /**
     * Static, so the count survives recreate(). It limits the language recreation in onCreate to
     * two passes until onFinish or onBackPressed resets it to 0.
     */
    private static int recreateCount;
    private Boolean mIsBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // Every creation, including those caused by recreate(), starts from a fresh copy of the
        // shared list and an empty skipped set, which ResultActivity later reads.
        personsList.clear();
        Global.unFoundSet.clear();
        personsList.addAll(Global.personList);
        mIsGameStarted = false;
        mIsBackPressed = false;
        initUI();

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        lang = prefs.getString("lang", "en");
        // Recreate so the saved language is applied to this screen
        if (recreateCount < 2) {
            LocaleHelper.setLanguage(GameActivity.this, lang);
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
            mNameLabel.setTextSize(this.getResources().getDimension(R.dimen.game_text_size));
            // The first name is drawn only on Start; until then the label shows the loading text
            // set in initUI.
            mCurrentPerson = getAnyPerson();
            setName();
            timer.start();
        }

    }


    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {


        // Both guards are needed: mIsGameStarted blocks tilts before Start and during feedback
        // pauses, and mIsPersonEmpty stops play once every name has been used.
        if (!mIsGameStarted) return;
        if (mIsPersonEmpty) return;
        // Screen turned up skips the name, screen turned down counts it as guessed
        if (sensorEvent.values[2] > 8.8) {
            onFail();
        } else if (sensorEvent.values[2] < -8.8) {
            onSuccess();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }


    /**
     * Counts 60000 ms down in 1000 ms steps; onTick shows whole seconds left, so 42500 ms shows as
     * "00: 42".
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {


        public void onTick(long millisUntilFinished) {
            mTimeLabel.setText("00: " + millisUntilFinished / 1000);
        }

        public void onFinish() {
            // Results open only when the screen is in the foreground; otherwise the round just
            // ends and the screen finishes.
            if (!mIsBackPressed) {
                Intent i = new Intent(GameActivity.this, ResultActivity.class);
                i.putExtra("NUM", found);
                startActivity(i);
            } else {
                timer.cancel();
            }

            mIsBackPressed = false;
            // Resetting the static counter lets the next GameActivity apply the language again.
            recreateCount = 0;
            // The players are released and nulled here, so tilts stop reaching onSuccess and onFail.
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

    private void onSuccess() {
        // Only successes are counted; the total is sent as NUM when the timer finishes.
        found++;
        mpSuccess.start();
        mGameLayout.setBackgroundColor(Color.GREEN);
        mNameLabel.setText(R.string.success);
        // Closing the gate stops a tilt held across several sensor events from scoring more than
        // once; the Runnable reopens input after 1000 ms.
        mIsGameStarted = false;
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
        // The skipped person is recorded before the next one is drawn, so ResultActivity can list
        // it.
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
     * Removes and returns a random remaining person, so each appears at most once per round. On an
     * empty list it sets mIsPersonEmpty, shrinks the label text and returns a placeholder Person
     * built from a fixed text instead of null.
     */
    public Person getAnyPerson() {
        if (!personsList.isEmpty()) {
            Random random = new Random();
            int i = random.nextInt(personsList.size());
            Person person = personsList.get(i);
            personsList.remove(person);
            return person;
        } else {
            mIsPersonEmpty = true;
            mNameLabel.setTextSize(this.getResources().getDimension(R.dimen.name_txt_size));
            return new Person("Вы нашли всех личности");
        }

    }

    private void setName() {
        // Any language other than en or kk, including ru, falls back to getName.
        if (lang.equals("en")) {
            mNameLabel.setText(mCurrentPerson.getName_en());
        } else if (lang.equals("kk")) {
            mNameLabel.setText(mCurrentPerson.getName_kz());
        } else {
            mNameLabel.setText(mCurrentPerson.getName());
        }

    }


    @Override
    public void onBackPressed() {
        // Cancelling first keeps onFinish from running. MainActivity is brought back with
        // CLEAR_TOP and SINGLE_TOP, which reuses the existing instance instead of stacking a new
        // one.
        timer.cancel();
        mIsBackPressed = true;
        recreateCount = 0;
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Marks the screen as left until onResume, so a timer finishing in the background just
        // finishes instead of opening results.
        mIsBackPressed = true;
        super.onPause();
        // The listener is dropped while paused and registered again in onResume, so tilts are read
        // only while the screen is shown.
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
        // onFinish releases and nulls both players, so this check skips a second release; only
        // mpSuccess is tested because the two are released together.
        if (mpSuccess != null) {
            mpSuccess.release();
            mpError.release();
        }
        super.onDestroy();
    }
}
