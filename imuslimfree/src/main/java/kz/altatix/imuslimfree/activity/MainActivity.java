/*
 * Main menu. On creation it attaches a Firebase listener on "people" that fills Global.personList,
 * which the game and list screens read. It then wires four buttons to the game, the person list,
 * the info screen and a language picker. The chosen language is stored in the default
 * SharedPreferences under "lang" and applied through LocaleHelper followed by recreate(). onStart
 * reapplies the stored language once after each return from the game, guarded by the static
 * isReturned. onResume opens TutorialActivity only on the first launch.
 */
package kz.altatix.imuslimfree.activity;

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

import kz.altatix.imuslimfree.R;
import kz.altatix.imuslim.model.Person;
import kz.altatix.imuslim.util.Global;
import kz.altatix.imuslim.util.LocaleHelper;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ConstraintLayout playButton;
    private ConstraintLayout personalityButton;
    private ConstraintLayout infoButton;
    private ConstraintLayout langButton;
    private MediaPlayer mp;
    private MediaPlayer mpSuccess;
    private DatabaseReference mDatabase;
    private ValueEventListener mListener;
    /**
     * Static, so it survives recreate() and new instances. It starts true so the first onStart
     * applies the stored language, and the play button sets it again.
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
        System.out.println("API"+Build.VERSION.SDK);
    }

    private void getPersonList() {
        mDatabase = FirebaseDatabase.getInstance().getReference("people");

        // This listener stays attached until onDestroy and fires again on every change under
        // "people". Clearing first keeps the list from collecting duplicates.
        mListener = mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Global.personList.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()){
                    // Maps each child node onto the Person class.
                    Person person = ds.getValue(Person.class);
                    Global.personList.add(person);
                    // Returning here leaves the loop, so at most 15 persons are kept. With 20
                    // children, the list holds the first 15 in snapshot order.
                    if (Global.personList.size() == 15){
                        return;
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // Runs straight after the listener is attached. The listener's callback fills the list
        // later, when data arrives.
        initUI();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.play_btn) {
            // Setting this flag makes onStart reapply the stored language when the user comes back
            // from the game.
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
        // Sends the user to the home screen with ACTION_MAIN and CATEGORY_HOME instead of
        // finishing, so this activity stays in its task.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    public void showLanguageDialog() {
        final String[] languageNames = {"English"
                , "Русский"
                , "Қазақ"
        };

        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Choose Language...");
        // -1 means no item starts checked. Index i follows the order of languageNames: 0 is "en",
        // 1 is "ru" and 2 is "kk".
        builder.setSingleChoiceItems(languageNames, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (i == 0) {
                    PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("lang", "en").apply();
                    setNewLocale("en", true);
                } else if (i == 1) {
                    PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("lang", "ru").apply();
                    setNewLocale("ru", true);
                } else if (i == 2) {
                    PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("lang", "kk").apply();
                    setNewLocale("kk", true);
                }

                // CLEAR_TOP with SINGLE_TOP brings this existing MainActivity forward instead of
                // stacking a second one.
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                dialogInterface.dismiss();
                dialogInterface.cancel();
            }
        });

        AlertDialog languageDialog = builder.create();
        languageDialog.show();
    }

    private void setNewLocale(String language, boolean restartProcess) {
        // The locale is set on the base context and then recreate() reloads the screen, so its
        // resources come from the new language.
        LocaleHelper.setLanguage(getBaseContext(), language);
        recreate();
    }

    private void setLang() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String lang = sharedPreferences.getString("lang", "en");
        LocaleHelper.setLanguage(this, lang);
        recreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after every recreate(). Clearing the flag right after setLang keeps
        // the recreate from looping.
        if (isReturned){
            setLang();
            isReturned = false;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // getPreferences(MODE_PRIVATE) is this activity's own file, separate from the default one
        // that holds "lang". A missing key reads as true, so the tutorial shows once before the
        // flag is stored as false.
        Boolean isFirstLaunch = getPreferences(MODE_PRIVATE).getBoolean("SOME_KEY", true);

        if(isFirstLaunch == true){
            Intent i = new Intent(this, TutorialActivity.class);
            startActivity(i);
            SharedPreferences settings = getPreferences(MODE_PRIVATE);
            settings.edit().putBoolean("SOME_KEY", false).apply();


        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener so it stops rewriting Global.personList once this screen is
        // destroyed.
        mDatabase.removeEventListener(mListener);
        mp.release();
        mpSuccess.release();
        super.onDestroy();
    }
}
