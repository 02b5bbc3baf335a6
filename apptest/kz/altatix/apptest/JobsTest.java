/*
 * Drives the shared screens through taps, back presses, accelerometer events and looper time, and
 * checks what they show, save and start. setUp runs Host.start before each test, and every screen
 * is launched through Host, which drains posted work, so the sample database has been read when a
 * launch returns. Intents the app starts queue up, and Host.started() pops them one at a time,
 * which is why some tests call forgetStarted before the step whose intent they check. The helpers
 * at the end look views up by resource name through Host, so a renamed id fails at run time.
 */
package kz.altatix.apptest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import kz.altatix.imuslim.model.Person;
import kz.altatix.imuslim.util.Global;
import okhttp3.Request;
import okhttp3.Response;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that both apps share, each started as a user starts it, with the sample database.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theMenuLoadsThePeopleAndOpensEachScreen() throws Exception {
        Activity menu = Host.launch("MainActivity");
        // The sample database holds four people, and the third of them is Al-Khwarizmi.
        assertEquals(4, Global.personList.size());
        assertEquals("Al-Khwarizmi", Global.personList.get(2).getName_en());
        String[][] buttons = {{"play_btn", "GameActivity"}, {"personality_btn", "PersonalityActivity"}, {"rule_btn", "InfoActivity"}};
        for (String[] button : buttons) {
            // Each tap queues one intent and started() pops it at once, so each button's intent is
            // checked on its own, in order.
            click(menu, button[0]);
            assertStarted(button[1], Host.started());
        }
        click(menu, "setting_btn");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        menu.onBackPressed();
        // Back on the menu is expected to start the home screen rather than only finish.
        assertTrue(Host.started().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theTutorialOpensOnTheFirstLaunchOnly() throws Exception {
        Host.launch("MainActivity");
        // On the first launch the menu starts the tutorial, and that queued intent is launched
        // here.
        Activity tutorial = Host.launch(Host.started());
        click(tutorial, "next_btn");
        ImageView image = tutorial.findViewById(Host.id("tutorial_img"));
        assertEquals(Host.resource("screen2app", "drawable"), shadowOf(image.getDrawable()).getCreatedFromResId());
        // The first tap on next only changes the picture, to screen2app; the second one returns to
        // the menu.
        assertNull(Host.started());
        click(tutorial, "next_btn");
        assertStarted("MainActivity", Host.started());
        Host.launch("MainActivity");
        // The tutorial must not open on the second launch within the same test.
        assertNull(Host.started());
    }

    @Test
    public void aChosenLanguageIsSavedAndShownOnTheScreensAndNames() throws Exception {
        Activity menu = Host.launch("MainActivity");
        // Drops the tutorial intent that the first launch queued, so the next started() gives the
        // menu's restart.
        Host.forgetStarted();
        click(menu, "setting_btn");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the language list is the one expected to save "kk".
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals("kk", PreferenceManager.getDefaultSharedPreferences(app).getString("lang", null));
        // Launching the intent the menu started takes the place of the menu being recreated in the
        // new language.
        Activity recreated = Host.launch(Host.started());
        // play_btn is a group whose first child holds its label.
        TextView play = (TextView) ((ViewGroup) recreated.findViewById(Host.id("play_btn"))).getChildAt(0);
        assertEquals("Ойнау", play.getText().toString());
        Activity list = Host.launch("PersonalityActivity");
        assertEquals("Әл-Фараби", rowText(list, "personality_list", 0, "item_name_label"));
    }

    @Test
    public void aRoundScoresAFindAndAMissAndOpensTheResultsAtSixtySeconds() throws Exception {
        Activity game = startRound();
        // The screen is left for a moment and shown again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        // Pausing and resuming must not bring back the start button.
        assertEquals(View.INVISIBLE, game.findViewById(Host.id("start_game")).getVisibility());
        idle(1);
        // One second of looper time moves the clock from 60 down to "00: 59".
        assertEquals("00: 59", text(game, "time_label"));
        String first = text(game, "name_label");
        // A z of -9.8 counts as a find (green, success text) and +9.8 as a miss (red, un_success
        // text), as the assertions below expect.
        tilt(-9.8f);
        assertEquals(Color.GREEN, background(game));
        assertEquals(string("success"), text(game, "name_label"));
        idle(1);
        // A second after a find the colour returns to white and a new name is drawn.
        assertEquals(Color.WHITE, background(game));
        String second = text(game, "name_label");
        assertNotEquals(first, second);
        tilt(9.8f);
        assertEquals(Color.RED, background(game));
        assertEquals(string("un_success"), text(game, "name_label"));
        // The name that was missed is the one put into Global.unFoundSet.
        assertEquals(second, Global.unFoundSet.iterator().next().getName_en());
        // Sixty more seconds run past the end of the minute, so the results must have been started
        // with the one find as NUM.
        idle(60);
        Intent results = Host.started();
        assertStarted("ResultActivity", results);
        assertEquals(1, results.getIntExtra("NUM", -1));
        // A tilt after the results have started is sent too; the test asks only that it not throw.
        tilt(-9.8f);
    }

    @Test
    public void onceEveryNameIsDrawnThePlaceholderShowsAndTiltsAreIgnored() throws Exception {
        Activity game = startRound();
        // Four finds, a second apart, use up all four people of the sample database.
        for (int i = 0; i < 4; i++) {
            tilt(-9.8f);
            idle(1);
        }
        assertEquals("Вы нашли всех личности", text(game, "name_label"));
        // After the placeholder is shown, a tilt must leave the colour white and record no miss.
        tilt(9.8f);
        assertEquals(Color.WHITE, background(game));
        assertTrue(Global.unFoundSet.isEmpty());
    }

    @Test
    public void backLeavesTheRoundForTheMenuWithoutResults() throws Exception {
        Activity game = startRound();
        game.onBackPressed();
        assertStarted("MainActivity", Host.started());
        // A minute after leaving by back, the round must not start the results screen.
        idle(60);
        assertNull(Host.started());
    }

    @Test
    public void theResultsListTheMissedPeopleWithTheirDetailAndPlayAgain() throws Exception {
        startRound();
        tilt(9.8f);
        Person missed = Global.unFoundSet.iterator().next();
        idle(60);
        Activity results = Host.launch(Host.started());
        // One miss and no find give "0" found and the missed person in the first row.
        assertEquals("0", text(results, "found_sum_label"));
        assertEquals(missed.getName_en(), rowText(results, "not_found_recycler", 0, "item_not_name_label"));
        row(results, "not_found_recycler", 0).findViewById(Host.id("item_not_more_btn")).performClick();
        assertDetail(missed, Host.started());
        click(results, "play_again_btn");
        assertStarted("GameActivity", Host.started());
        // The home item, the up button, and the back key each go to the menu.
        assertTrue(shadowOf(results).clickMenuItem(android.R.id.home));
        assertStarted("MainActivity", Host.started());
        results.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertStarted("MainActivity", Host.started());
    }

    @Test
    public void thePersonalitiesListShowsEveryNameAndOpensItsDetail() throws Exception {
        Host.launch("MainActivity");
        // The menu launch fills Global.personList first, so the list screen has people to show.
        Person third = Global.personList.get(2);
        Activity list = Host.launch("PersonalityActivity");
        assertEquals(4, ((RecyclerView) list.findViewById(Host.id("personality_list"))).getAdapter().getItemCount());
        assertEquals("Al-Khwarizmi", rowText(list, "personality_list", 2, "item_name_label"));
        // The people node empties while the list is open.
        Host.launchMenuWithDatabase("{}");
        assertTrue(Global.personList.isEmpty());
        row(list, "personality_list", 2).findViewById(Host.id("item_more_btn")).performClick();
        // The row's button must still describe the person it shows, though the global list is now
        // empty.
        assertDetail(third, Host.started());
        assertTrue(shadowOf(list).clickMenuItem(android.R.id.home));
        assertStarted("MainActivity", Host.started());
    }

    @Test
    public void aClosedMenuReleasesItsSoundsAndTakesNoMoreData() throws Exception {
        // The menu is only created and then destroyed before the database's posted answer runs.
        ActivityController<? extends Activity> menu = Robolectric.buildActivity(Host.screen("MainActivity")).create();
        menu.destroy();
        shadowOf(getMainLooper()).idle();
        // The stub drops the answer for a listener that was removed, so an empty list here means
        // the menu removed its listener when destroyed.
        assertTrue(Global.personList.isEmpty());
        for (String player : new String[]{"mp", "mpSuccess"}) {
            MediaPlayer sound = ReflectionHelpers.getField(menu.get(), player);
            // END is the state ShadowMediaPlayer reports after release(), checked on the menu's
            // fields mp and mpSuccess.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        }
    }

    @Test
    public void theDetailShowsTheNameAndDescriptionItWasGiven() throws Exception {
        Intent intent = new Intent(app, Host.screen("PersonalityDetailActivity"))
                .putExtra("NAME", "Ibn Sina").putExtra("DESCRIPTION", "Physician\nSample database");
        Activity detail = Host.launch(intent);
        assertEquals("Ibn Sina", text(detail, "person_name"));
        assertEquals("Physician\nSample database", text(detail, "person_detail"));
        assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
        // The home item on the detail finishes the screen instead of starting another.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theAboutScreenLoadsTheLogoAndOpensItsTwoLinks() throws Exception {
        AtomicReference<String> requested = new AtomicReference<>();
        // Picasso.setSingletonInstance throws once a singleton exists, so it has to be set before
        // InfoActivity is launched and calls Picasso.
        Picasso.setSingletonInstance(new Picasso.Builder(app).downloader(new Downloader() {
            @Override
            public Response load(Request request) throws IOException {
                requested.set(request.url().toString());
                // The failing download only records which URL the logo was asked from.
                throw new IOException("no network here");
            }

            @Override
            public void shutdown() {
            }
        }).build());
        Activity info = Host.launch("InfoActivity");
        click(info, "instagram");
        assertEquals("www.instagram.com", Host.started().getData().getHost());
        TextView policy = info.findViewById(Host.id("political"));
        assertTrue((policy.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        policy.performClick();
        Intent browser = Host.started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https", browser.getData().getScheme());
        // Picasso downloads on its own thread, so this waits up to 100 times 50 ms, 5 seconds in
        // all, for the request.
        for (int i = 0; i < 100 && requested.get() == null; i++) {
            Thread.sleep(50);
        }
        // IMAGE_URL is read reflectively because InfoActivity is a different class in each app.
        assertEquals(Host.screen("InfoActivity").getField("IMAGE_URL").get(null), requested.get());
        assertTrue(shadowOf(info).clickMenuItem(android.R.id.home));
        assertStarted("MainActivity", Host.started());
    }

    @Test
    public void aMissingDatabaseFileLeavesNoPeopleAndTheGameShowsThePlaceholder() throws Exception {
        String sample = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
        // With no file at that path, the stub answers with onCancelled instead of data.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, sample + ".missing");
        try {
            Activity game = startRound();
            assertTrue(Global.personList.isEmpty());
            assertEquals("Вы нашли всех личности", text(game, "name_label"));
        } finally {
            // Puts the sample back so that the tests run after this one read it.
            System.setProperty(FirebaseDatabase.FILE_PROPERTY, sample);
        }
    }

    /**
     * Starts the app, taps Play and Start.
     */
    private Activity startRound() throws Exception {
        Activity menu = Host.launch("MainActivity");
        // Drops the tutorial intent the first launch may queue, so the next started() is the game.
        Host.forgetStarted();
        click(menu, "play_btn");
        Activity game = Host.launch(Host.started());
        click(game, "start_game");
        // Runs what the Start button posted before the round is checked.
        shadowOf(getMainLooper()).idle();
        return game;
    }

    private void assertDetail(Person person, Intent detail) throws Exception {
        assertStarted("PersonalityDetailActivity", detail);
        assertEquals(person.getName_en(), detail.getStringExtra("NAME"));
        assertEquals(person.getDescription_en() + "\n" + person.getRef(), detail.getStringExtra("DESCRIPTION"));
    }

    private static void assertStarted(String screen, Intent intent) throws Exception {
        assertEquals(Host.screen(screen).getName(), intent.getComponent().getClassName());
    }

    private static void click(Activity activity, String id) {
        activity.findViewById(Host.id(id)).performClick();
    }

    private static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(Host.id(id))).getText().toString();
    }

    private static View row(Activity activity, String list, int position) {
        RecyclerView recycler = activity.findViewById(Host.id(list));
        // findViewHolderForAdapterPosition gives null for a row that isn't laid out, and that
        // fails here with a NullPointerException.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(Activity activity, String list, int position, String label) {
        return ((TextView) row(activity, list, position).findViewById(Host.id(label))).getText().toString();
    }

    private static int background(Activity activity) {
        // The game area's background must be a ColorDrawable, or this cast fails.
        return ((ColorDrawable) activity.findViewById(Host.id("game")).getBackground()).getColor();
    }

    private static void tilt(float z) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Only the z value changes between the tests' tilts; x and y stay at 0.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, z}).build());
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward and runs every task due by then, such as the
        // game's timer ticks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String string(String name) {
        return RuntimeEnvironment.getApplication().getString(Host.resource(name, "string"));
    }
}
