/*
 * Checks what only the free app does, using Host from the shared tests, so screen names and ids
 * resolve in the free app's package. A menu launched with a twenty-person database must keep
 * fifteen, and the results screen must show the ad banner and link to the paid app.
 */
package kz.altatix.imuslimfree;

import android.content.Intent;
import android.graphics.Paint;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kz.altatix.apptest.Host;
import kz.altatix.imuslim.util.Global;
import kz.altatix.imuslimfree.activity.ResultActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What only the free app does: its limit of persons, its banner and its link to the paid app.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeAppTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void theMenuLoadsFifteenPersonsAtMost() throws Exception {
        JSONArray people = new JSONArray();
        for (int id = 0; id < 20; id++) {
            // Twenty people with ids 0 to 19 and English names only.
            people.put(new JSONObject().put("id", id).put("name_en", "Person " + id));
        }
        Host.launchMenuWithDatabase(new JSONObject().put("people", people).toString());
        assertEquals(15, Global.personList.size());
        // Keeping the first fifteen leaves "Person 14" at index 14, the last one.
        assertEquals("Person 14", Global.personList.get(14).getName_en());
    }

    @Test
    public void theResultsShowTheBannerAndLinkToThePaidAppInTheStore() throws Exception {
        // NUM 3 is the number of finds given to the results screen.
        ResultActivity results = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("NUM", 3));
        // The ad stub shows "Ad" only after loadAd, so this text shows that an ad was requested.
        assertEquals("Ad", ((TextView) results.findViewById(R.id.adView)).getText().toString());
        TextView link = results.findViewById(R.id.link);
        assertTrue((link.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        link.performClick();
        Intent store = Host.started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link's id query names the paid app's package.
        assertEquals("kz.altatix.imuslim", store.getData().getQueryParameter("id"));
    }
}
