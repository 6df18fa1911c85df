/*
 * Runs the Mixed Jokes category screen against the JokesApi rule's server, reached through home,
 * policy and menu as AppTestBase does it. Each failure is set up before the screen opens: the
 * rule's status or answer flag is changed, or jokesApiUrl is pointed at a port that nothing holds.
 * openMixedJokes is the shared way in. failureDialogFinishes adds waiting for the error dialog and
 * pressing its button. Each test then checks the request sent, the grid, the dialogs shown or the
 * next started intent.
 */
package com.torvavel.funny.jokes.pictures.newimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvavel.funny.jokes.pictures.newimage.Activity.FullScreenImageActivity;
import com.torvavel.funny.jokes.pictures.newimage.Activity.ImageAllActivity;
import com.torvavel.funny.jokes.pictures.newimage.ui.AppState;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

/** A category's grid from the jokes API, its failures, and opening an image. */
public class CategoryTest extends AppTestBase {
    @Rule
    public final JokesApi api = new JokesApi();

    /**
     * With an empty promos string the home screen's data file has no entries, so no in-house ad
     * dialog stands between the tap and the category screen.
     */
    private ImageAllActivity openMixedJokes(String promos) throws Exception {
        openMenu(promos).findViewById(R.id.cl_md).performClick();
        return startedScreen(ImageAllActivity.class);
    }

    /** Opens Mixed Jokes, waits for the failure's dialog, and finds that its button closes the screen. */
    private void failureDialogFinishes(String title, int button) throws Exception {
        ImageAllActivity category = openMixedJokes("");
        // The failure comes from background work, so await polls for it. Only an androidx
        // AlertDialog ends the wait, so an earlier dialog of another class does not.
        await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);

        androidx.appcompat.app.AlertDialog failure = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) failure.findViewById(R.id.alertTitle)).getText().toString());
        failure.getButton(button).performClick();
        // This lets the main thread run the button's work before isFinishing is read.
        AppHost.pass(100);
        assertTrue(category.isFinishing());
    }

    @Test
    public void categoryShowsItsImagesInTwoColumnsUnderItsName() throws Exception {
        ImageAllActivity category = openMixedJokes("");
        // Taken right after the screen opens, the latest dialog is the progress dialog. It is
        // checked below to have closed once the jokes load.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> AppState.jokes.size() == 3);

        // Mixed Jokes asks the API for category_wise with id 9, under the path that jokesApiUrl
        // gives.
        assertEquals("/funny-jokes/api/category_wise?id=9", api.server.takeRequest().getPath());
        // Index 1 is the second joke, so its URL is api.imageUrl(2): imageUrl counts from 1.
        assertEquals(api.imageUrl(2), AppState.jokes.get(1).getImageUrl());
        assertEquals("Mixed Jokes", ((TextView) category.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView grid = category.findViewById(R.id.list_data);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertFalse(progress.isShowing());
        // Each grid cell hides its own pb_show spinner, so this waits until all three cells have
        // done so.
        await(() -> spinnersGone(grid, R.id.pb_show));

        category.findViewById(R.id.iv_more).performClick();
        // startedIntent takes the next intent the app started, here the one that iv_more fired.
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", startedIntent().getDataString());
        category.findViewById(R.id.iv_back).performClick();
        assertTrue(category.isFinishing());
    }

    @Test
    public void unsuccessfulAnswerClosesTheProgressDialog() throws Exception {
        // A 500 answer still has to close the progress dialog.
        api.status = 500;
        openMixedJokes("");
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
    }

    @Test
    public void pausedCategoryChecksTheNetworkAgainOnlyWhenItResumes() throws Exception {
        ImageAllActivity category = openMixedJokes("");
        await(() -> AppState.jokes.size() == 3);
        // This baseline count lets the checks below look only at dialogs that appear after the
        // pause.
        long shown = dialogsShownBy(category);

        AppHost.lifecycle(category).pause();
        offline();
        // 4100 ms pass while the screen is paused and offline, yet the count stays at the
        // baseline.
        AppHost.pass(4100);
        assertEquals(shown, dialogsShownBy(category));
        AppHost.lifecycle(category).resume();
        // Resuming shows exactly one new dialog at once, with no time passed.
        assertEquals(shown + 1, dialogsShownBy(category));
        assertEquals("Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void tappingAnImageShowsTheInHouseAdThenOpensThePagerAtIt() throws Exception {
        // With one promo object, the tap on an image shows the in-house ad dialog, whose app name
        // is the promo's name. Cancelling it opens the pager.
        ImageAllActivity category = openMixedJokes("{\"name\": \"Quiz\", \"imgurl\": \"http://localhost:1/q.png\", \"playurl\": \"https://play.google.com/store/apps/details?id=com.example.quiz\"}");
        RecyclerView grid = category.findViewById(R.id.list_data);
        await(() -> grid.getChildCount() == 3);

        // Child 2 is the third cell, at adapter position 2.
        grid.getChildAt(2).findViewById(R.id.iv_data).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertEquals("Quiz", ((TextView) ad.findViewById(R.id.tv_app_name)).getText().toString());
        ad.findViewById(R.id.btn_cancel).performClick();
        FullScreenImageActivity pager = startedScreen(FullScreenImageActivity.class);
        assertEquals(2, AppState.currentPage);
        // currentPage 2 appears one-based and zero-padded as "03/".
        assertEquals("03/", ((TextView) pager.findViewById(R.id.tv_current)).getText().toString());
    }

    @Test
    public void timedOutRequestShowsTimeOutWhoseOkFinishes() throws Exception {
        // With answer off the server sends no reply, so the request runs into its time-out and the
        // Time Out dialog's positive button is the one that finishes the screen.
        api.answer = false;
        failureDialogFinishes("Time Out", DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void connectFailureToTheJokesServerShowsServerError() throws Exception {
        int closedPort;
        // Binding port 0 lets the system pick a free port. Closing the socket leaves that port
        // unheld, so connecting to it fails and Server Error's negative button is tested.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        FunnyJokesApplication.jokesApiUrl = "http://jokes.example:" + closedPort + "/funny-jokes/api/";
        failureDialogFinishes("Server Error", DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void noNetworkShowsInternetConnectionWhoseOkFinishes() throws Exception {
        openMenu().findViewById(R.id.cl_md).performClick();
        // offline is set after the tap but before startedScreen starts the activity, so the screen
        // finds no network when it is created.
        offline();
        ImageAllActivity category = startedScreen(ImageAllActivity.class);

        AlertDialog noInternet = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection", shadowOf(noInternet).getTitle().toString());
        noInternet.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.pass(100);
        assertTrue(category.isFinishing());
    }
}
