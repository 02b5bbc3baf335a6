/*
 * Sets up the Robolectric process and device for the app's screens and starts them by simple name,
 * for the tests of either app. start() must run before any launch: it resets the app's static
 * state, which keeps its values between tests in one JVM, and installs the provider, sensor and
 * media info the screens need. launch() drives a screen through its lifecycle and then drains the
 * main looper, so work the screen posted, such as the database stub's answer, has run by the time
 * it returns. Names become classes and resource ids through the running app's package, so the same
 * calls serve both apps.
 */
package kz.altatix.apptest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import kz.altatix.imuslim.util.Global;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in starting an app under Robolectric, and the names of the app's screens.
 */
public final class Host {

    /**
     * What Android and the device do before an app's first screen: a new process (the app's static
     * state as it starts), Picasso's provider, an accelerometer, and a media player that knows the
     * app's sounds.
     */
    public static void start() throws Exception {
        Global.personList.clear();
        Global.unFoundSet.clear();
        // setStatic finds these private fields by name, so a renamed field fails here with
        // NoSuchFieldException.
        setStatic("MainActivity", "isReturned", true);
        setStatic("GameActivity", "recreateCount", 0);
        setStatic("ResultActivity", "recreateCount", 0);
        // Installs Picasso's provider so that Picasso.get() has a context to build its singleton
        // from.
        Robolectric.setupContentProvider(PicassoProvider.class);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // tilt() in the tests sends its events through the default accelerometer, and
        // getDefaultSensor gives null unless one is added here.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Gives every data source an empty MediaInfo, so players made from the app's sound
        // resources can be prepared instead of failing as unknown media.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Starts a screen as Android does and lets what it posted run.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so only explicit intents work; one without
        // a component fails here with a NullPointerException.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs what the screen posted during setup, such as the database listener's answer, before
        // the caller looks at it.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    public static <T extends Activity> T launch(String name) throws ClassNotFoundException {
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen(name)));
    }

    /**
     * Launches the menu with a database that holds the given JSON, in place of the sample.
     */
    public static Activity launchMenuWithDatabase(String json) throws Exception {
        File database = File.createTempFile("database", ".json");
        Files.write(database.toPath(), json.getBytes(StandardCharsets.UTF_8));
        String sample = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
        // The database stub reads this property only when its posted answer runs, and launch
        // drains that before returning, so restoring the property afterwards doesn't affect the
        // launch.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, database.getPath());
        try {
            return launch("MainActivity");
        } finally {
            System.setProperty(FirebaseDatabase.FILE_PROPERTY, sample);
            database.delete();
        }
    }

    /**
     * The screen that the app asked Android to start last, or null. Each is told once.
     */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void forgetStarted() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static void setStatic(String screen, String name, Object value) throws Exception {
        Field field = screen(screen).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> screen(String name) throws ClassNotFoundException {
        // Screens live in the app package's activity subpackage; in the free app, "ResultActivity"
        // becomes kz.altatix.imuslimfree.activity.ResultActivity.
        return (Class<? extends Activity>) Class.forName(packageName() + ".activity." + name);
    }

    public static int id(String name) {
        return resource(name, "id");
    }

    public static int resource(String name, String type) {
        // getIdentifier gives 0 when the package has no resource of that name and type.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, type, packageName());
    }

    private static String packageName() {
        return RuntimeEnvironment.getApplication().getPackageName();
    }
}
