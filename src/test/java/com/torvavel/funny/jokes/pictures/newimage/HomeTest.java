/*
 * Drives the home screen under Robolectric. Each test first writes a promo list to a temporary
 * JSON file and serves promo images from a local web server, then launches home and clicks through
 * the promo grid, the start button, the back dialog or the storage permission request. The file is
 * named through a process-wide system property, so each test sets it before launching home.
 * Started screens and intents are checked through the helpers of AppTestBase, and asynchronous
 * work such as image loading is waited for with await() instead of being assumed done.
 */
package com.torvavel.funny.jokes.pictures.newimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.torvavel.funny.jokes.pictures.newimage.Activity.ExitActivity;
import com.torvavel.funny.jokes.pictures.newimage.Activity.PolicyActivity;
import com.torvavel.funny.jokes.pictures.newimage.app_start.SplashHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The home screen's promos, start, back dialog and permission request. */
public class HomeTest extends AppTestBase {
    /**
     * Store page of this app's own package; the home grid leaves a promo with this link out.
     */
    private static final String OWN_PAGE = "https://play.google.com/store/apps/details?id=com.torvavel.funny.jokes.pictures.newimage";
    private static final String QUIZ_PAGE = "https://play.google.com/store/apps/details?id=com.example.quiz";
    private static final String PUZZLE_PAGE = "https://play.google.com/store/apps/details?id=com.example.puzzle";
    /**
     * Serves the promo images; a new server per test instance, shut down after each test so it
     * cannot outlive the test.
     */
    private final MockWebServer images = new MockWebServer();

    @After
    public void stopImages() throws Exception {
        images.shutdown();
    }

    /** Points the database stand-in at a file with the given promos, name|playurl each. */
    private void promos(String... promos) throws Exception {
        // One PNG is read once and returned for every request, whatever path is asked for, so each
        // promo gets the same image.
        byte[] png = Files.readAllBytes(Paths.get("stubs/jokes-server/files/promo/quiz.png"));
        images.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(new Buffer().write(png));
            }
        });
        // The opening text is exactly 15 characters long, which the comma check below relies on.
        StringBuilder json = new StringBuilder("{\"data_mbcp\": [");
        // Each argument is split on the pipe into a name and a store link; an argument without a
        // pipe would fail at parts[1].
        for (String promo : promos) {
            String[] parts = promo.split("\\|");
            // Length 15 means nothing has been appended yet, so no comma goes before the first
            // entry; after it the length is above 15 and every later entry is preceded by a comma.
            // The image URL is /<name>.png on the images server.
            json.append(json.length() > 15 ? "," : "").append("{\"name\": \"").append(parts[0])
                    .append("\", \"imgurl\": \"").append(images.url("/" + parts[0] + ".png"))
                    .append("\", \"playurl\": \"").append(parts[1]).append("\"}");
        }
        // A new temp file per call, so tests never see each other's promo lists.
        File file = File.createTempFile("promos", ".json");
        Files.write(file.toPath(), json.append("]}").toString().getBytes());
        // With no arguments the file holds an empty data_mbcp array, which
        // backDialogYesWithNoPromosExitsAtOnce relies on.
        System.setProperty("firebase.database.file", file.getPath());
    }

    @Test
    public void promosShowInThreeColumnsWithoutTheOwnStorePageAndOpenTheirPage() throws Exception {
        // Three promos in, one of them this app's own page, so two should reach the grid.
        promos("Funny|" + OWN_PAGE, "Quiz|" + QUIZ_PAGE, "Puzzle|" + PUZZLE_PAGE);
        SplashHomeActivity home = launchHome();

        RecyclerView grid = home.findViewById(R.id.list_ads_app);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.loutad).getVisibility());
        // The grid's children appear only after layout, so wait for both rows before reading them;
        // the adapter count above is set earlier.
        await(() -> grid.getChildCount() == 2);
        assertEquals("Quiz", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());

        // The second tile is Puzzle, since the order of the file is kept once the own page is
        // dropped.
        grid.getChildAt(1).findViewById(R.id.iv_ad_image).performClick();
        Intent open = startedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(PUZZLE_PAGE, open.getDataString());
    }

    @Test
    public void unreadableDataOnlyLogsAndTheSpinnerStays() {
        // A path that does not exist makes the read fail, so no promos arrive.
        System.setProperty("firebase.database.file", "no/such/file.json");
        SplashHomeActivity home = launchHome();

        // The spinner stays and the promo layout stays hidden; the failure shows only as a log
        // line under the MMM tag.
        assertEquals(View.VISIBLE, home.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.loutad).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("MMM").stream().anyMatch(log -> log.msg.equals("Failed to read value.")));
    }

    @Test
    public void startShowsTheInHouseAdWhoseCancelOpensThePolicyScreen() throws Exception {
        promos("Quiz|" + QUIZ_PAGE);
        SplashHomeActivity home = launchHome();

        home.findViewById(R.id.start).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("Quiz", ((TextView) ad.findViewById(R.id.tv_app_name)).getText().toString());
        // The image loads from the images server asynchronously, so its frame turns visible only
        // later.
        await(() -> ad.findViewById(R.id.fl_ad_image).getVisibility() == View.VISIBLE);
        // Both the image and the download button open the promo's store page while the dialog
        // stays up; only cancel moves on.
        ad.findViewById(R.id.iv_ad_image).performClick();
        assertEquals(QUIZ_PAGE, startedIntent().getDataString());
        ad.findViewById(R.id.btn_download).performClick();
        assertEquals(QUIZ_PAGE, startedIntent().getDataString());

        ad.findViewById(R.id.btn_cancel).performClick();
        assertFalse(ad.isShowing());
        startedScreen(PolicyActivity.class);
    }

    @Test
    public void startWithNoPromosOpensThePolicyScreenAtOnce() throws Exception {
        // The only promo is the app's own page, which is filtered out, so start skips the dialog.
        promos("Funny|" + OWN_PAGE);
        SplashHomeActivity home = launchHome();

        home.findViewById(R.id.start).performClick();
        startedScreen(PolicyActivity.class);
    }

    @Test
    public void backDialogNoClosesItAndRateNowOpensTheMarketOrTheWebPage() throws Exception {
        promos("Quiz|" + QUIZ_PAGE);
        SplashHomeActivity home = launchHome();
        // From here a started intent that no registered activity resolves fails instead of being
        // recorded. Only an http handler is registered at first, so the market link cannot open
        // and the web page is used.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, web);

        home.onBackPressed();
        Dialog back = ShadowDialog.getLatestDialog();
        back.findViewById(R.id.btn_ratenow).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + home.getPackageName(), startedIntent().getDataString());
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        // Once a market handler exists, the market link is preferred over the web page.
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, market);
        back.findViewById(R.id.btn_ratenow).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), startedIntent().getDataString());
        // Rate now leaves the back dialog open.
        assertTrue(back.isShowing());

        back.findViewById(R.id.btn_no).performClick();
        assertFalse(back.isShowing());
        // No closes the dialog and starts nothing.
        assertNull(startedIntent());
    }

    @Test
    public void backDialogYesGoesThroughTheInHouseAdToExitWhichClosesTheApp() throws Exception {
        promos("Quiz|" + QUIZ_PAGE);
        SplashHomeActivity home = launchHome();

        home.onBackPressed();
        Dialog back = ShadowDialog.getLatestDialog();
        back.findViewById(R.id.btn_yes).performClick();
        assertFalse(back.isShowing());
        // Yes closes the back dialog and shows the promo dialog; its cancel leads on to the exit
        // screen.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertEquals("Quiz", ((TextView) ad.findViewById(R.id.tv_app_name)).getText().toString());
        ad.findViewById(R.id.btn_cancel).performClick();
        // The exit screen finishes itself as soon as it starts.
        assertTrue(startedScreen(ExitActivity.class).isFinishing());
    }

    @Test
    public void backDialogYesWithNoPromosExitsAtOnce() throws Exception {
        promos();
        SplashHomeActivity home = launchHome();

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(startedScreen(ExitActivity.class).isFinishing());
    }

    @Test
    public void homeAsksDexterForTheStoragePermission() {
        // Runs the real launch path rather than opening home directly: 500 ms after launch the
        // splash starts home, and home then starts Dexter's permission screen.
        AppHost.launch();
        AppHost.pass(500);
        startedScreen(SplashHomeActivity.class);

        DexterActivity dexter = startedScreen(DexterActivity.class);
        // Only checks that the storage permission is among those requested, so other permissions
        // in the same request do not matter.
        assertTrue(Arrays.asList(shadowOf(dexter).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}
