/*
 * Main menu that listens to the "people" node of Firebase Realtime Database, fills
 * Global.personList from it, and sends its four buttons to the game, the person list, the info
 * screen and a language dialog. The chosen language is stored under the "lang" preference and
 * applied through LocaleHelper followed by recreate(); the game and result screens read the same
 * preference. onStart reapplies the saved language while isReturned is set, and onResume opens the
 * tutorial on first launch. onDestroy detaches the database listener and releases both sounds.
 */
package kz.altatix.imuslim.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import kz.altatix.imuslim.R;
import kz.altatix.imuslim.model.Person;
import kz.altatix.imuslim.util.Global;
import kz.altatix.imuslim.util.LocaleHelper;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private DatabaseReference mDatabase;
    private ValueEventListener mListener;

    private ConstraintLayout playButton;
    private ConstraintLayout personalityButton;
    private ConstraintLayout infoButton;
    private ConstraintLayout langButton;
    private MediaPlayer mp, mpSuccess;
    /**
     * Static, so it outlives recreate(). It starts true so the first onStart applies the saved
     * language, is cleared afterwards, and is set again by Play, so coming back from a game
     * reapplies the language once.
     */
    private static boolean isReturned = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        getPersonList();
    }

    private void initUI() {
        playButton = findViewById(R.id.play_btn);
        personalityButton = findViewById(R.id.personality_btn);
        infoButton = findViewById(R.id.rule_btn);
        langButton = findViewById(R.id.setting_btn);
        playButton.setOnClickListener(this);
        personalityButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        langButton.setOnClickListener(this);
        mp = MediaPlayer.create(getApplicationContext(), R.raw.click);
        mpSuccess = MediaPlayer.create(getApplicationContext(), R.raw.success);
        System.out.println("API" + Build.VERSION.SDK);
    }

    private void getPersonList() {
        mDatabase = FirebaseDatabase.getInstance().getReference("people");
        // The listener stays attached until onDestroy, so every database change replaces the whole
        // list. Until the first callback the list is empty and a game has no names.
        mListener = mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Global.personList.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // The database library maps each child onto Person, and the list keeps the
                    // children's order.
                    Person person = postSnapshot.getValue(Person.class);
                    Global.personList.add(person);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        // initUI runs right after the listener is attached, without waiting for data, so the
        // buttons work while the list may still be empty.
        initUI();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.play_btn) {
            isReturned = true;
            mpSuccess.start();
            startActivity(new Intent(this, GameActivity.class));
        } else if (view.getId() == R.id.personality_btn) {
            mp.start();
            startActivity(new Intent(this, PersonalityActivity.class));
        } else if (view.getId() == R.id.rule_btn) {
            mp.start();
            startActivity(new Intent(this, InfoActivity.class));
        } else if (view.getId() == R.id.setting_btn) {
            mp.start();
            showLanguageDialog();

        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the home screen through a HOME intent instead of finishing the menu.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void showLanguageDialog() {
        // The three choices map by position to en, ru and kk below; -1 leaves none checked when
        // the dialog opens.
        final String[] listItems = {"English", "Русский", "Қазақ"};
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(MainActivity.this);
        }
        builder.setTitle("Choose Language...");
        builder.setSingleChoiceItems(listItems, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if (i == 0) {
                    // apply() writes asynchronously, so setNewLocale is passed the code directly
                    // and does not depend on the stored value.
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this.getBaseContext()).edit().putString("lang", "en").apply();
                    setNewLocale("en", true);
                } else if (i == 1) {
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this.getBaseContext()).edit().putString("lang", "ru").apply();
                    setNewLocale("ru", true);
                } else if (i == 2) {
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this.getBaseContext()).edit().putString("lang", "kk").apply();
                    setNewLocale("kk", true);
                }

                // After recreate(), this CLEAR_TOP and SINGLE_TOP intent targets the existing
                // MainActivity instead of pushing another one.
                Intent intent = new Intent(MainActivity.this.getBaseContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                dialog.dismiss();
                dialog.cancel();
            }
        });

        AlertDialog languageDialog = builder.create();
        languageDialog.show();
    }

    /**
     * restartProcess is not read; the locale is set on the base context and the activity is
     * recreated so its texts reload.
     */
    private void setNewLocale(String lang, boolean restartProcess) {
        LocaleHelper.setLanguage(MainActivity.this.getBaseContext(), lang);
        recreate();
    }

    /**
     * Applies the stored language, or en when none is saved, to this activity and recreates it.
     */
    private void setLang() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String lang = prefs.getString("lang", "en");
        LocaleHelper.setLanguage(MainActivity.this, lang);
        recreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isReturned) {
            setLang();
            isReturned = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Show the tutorial only on the first launch
        Boolean isFirstLaunch = getPreferences(MODE_PRIVATE).getBoolean("SOME_KEY", true);
        if (isFirstLaunch) {
            startActivity(new Intent(this, TutorialActivity.class));
            SharedPreferences prefs = getPreferences(MODE_PRIVATE);
            // The flag lives in this activity's own preferences file from getPreferences, apart
            // from the default preferences that hold lang.
            prefs.edit().putBoolean("SOME_KEY", false).apply();
        }
    }

    @Override
    protected void onDestroy() {
        mDatabase.removeEventListener(mListener);
        mp.release();
        mpSuccess.release();
        super.onDestroy();
    }
}
