/*
 * Tests the full-screen image pager against the JokesApi server, which is set up fresh for each
 * test with a chosen image count and status. Tests open a pager at a given index and then use the
 * previous and next buttons, go offline to reach the no-network dialogs, or use download and
 * share. Downloads and shares write into AppState.FUNNY_JOKES_FOLDER, and the tests check the
 * files there. Timed network checks are advanced with AppHost.pass rather than by waiting in real
 * time.
 */
package com.torvavel.funny.jokes.pictures.newimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torvavel.funny.jokes.pictures.newimage.Activity.FullScreenImageActivity;
import com.torvavel.funny.jokes.pictures.newimage.Activity.MainMenuActivity;
import com.torvavel.funny.jokes.pictures.newimage.ui.AppState;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The full-screen pager, download and share. */
public class PagerTest extends AppTestBase {
    @Rule
    public final JokesApi api = new JokesApi();

    /**
     * Joins the current and total texts with nothing between them, so the expected strings include
     * whatever separator the views show.
     */
    private static String counter(FullScreenImageActivity pager) {
        return ((TextView) pager.findViewById(R.id.tv_current)).getText() + "" + ((TextView) pager.findViewById(R.id.tv_total)).getText();
    }

    @Test
    public void counterShowsThePageAndPreviousAndNextMoveOne() throws Exception {
        // Five images opened at index 1: the page is 1-based and zero-padded, so it shows 02/05.
        api.images = 5;
        FullScreenImageActivity pager = openImage(1);
        ViewPager pages = pager.findViewById(R.id.vp_images);
        assertEquals(1, pages.getCurrentItem());
        assertEquals("02/05", counter(pager));
        // Wait for the images to finish loading before paging.
        await(() -> spinnersGone(pages, R.id.progress));

        pager.findViewById(R.id.iv_next).performClick();
        assertEquals(2, pages.getCurrentItem());
        assertEquals("03/05", counter(pager));
        pager.findViewById(R.id.iv_previous).performClick();
        // Two steps back from index 2 reach index 0, shown as 01/05; the third previous keeps it
        // at 0 rather than wrapping round.
        pager.findViewById(R.id.iv_previous).performClick();
        assertEquals("01/05", counter(pager));
        pager.findViewById(R.id.iv_previous).performClick();
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void counterPadsOnlyBelowTen() throws Exception {
        // Index 9 is page 10, which already has two digits, so no zero is added: 10/12.
        api.images = 12;
        FullScreenImageActivity pager = openImage(9);
        assertEquals("10/12", counter(pager));
    }

    @Test
    public void losingTheNetworkOffersTheWayBackToTheMenu() throws Exception {
        FullScreenImageActivity pager = openImage(0);
        offline();
        // The pager checks the network on a timer, so the dialog shows only after time is passed.
        AppHost.pass(200);

        AlertDialog noInternet = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection", shadowOf(noInternet).getTitle().toString());
        noInternet.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The menu is started after a short delay, and it is started with CLEAR_TOP so the menu
        // already on the stack is reused.
        AppHost.pass(100);
        Intent menu = startedIntent();
        assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(pager.isFinishing());
    }

    @Test
    public void closedPagerStopsCheckingTheNetwork() throws Exception {
        FullScreenImageActivity pager = openImage(0);
        pager.findViewById(R.id.iv_next).performClick();
        pager.findViewById(R.id.iv_back).performClick();
        // After the pager is destroyed, going offline and passing 300 ms must show no dialog, so
        // the timed check has to stop with the activity.
        AppHost.lifecycle(pager).pause().stop().destroy();

        offline();
        AppHost.pass(300);
        assertEquals(0, dialogsShownBy(pager));
    }

    @Test
    public void downloadOnAWifiOnlyDeviceSavesTheImageUnderItsNameOnceWithProgress() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FullScreenImageActivity pager = openImage(1);
        // Index 1 is the second image, so it is saved under its own file name, joke_2.png.
        File saved = new File(AppState.FUNNY_JOKES_FOLDER, "joke_2.png");
        // Wifi alone, as on a tablet with no mobile radio.
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) pager.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The active network is cleared first, so the only network left afterwards is the
        // connected wifi one.
        connectivity.setActiveNetworkInfo(null);
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        pager.findViewById(R.id.iv_download).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Downloading...", ((TextView) progress.findViewById(R.id.text)).getText().toString());
        // The fetch runs in the background, so wait for the success toast before checking the file
        // and the progress dialog.
        await(() -> "Image Download Successfully..".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
        assertTrue(!progress.isShowing());

        // A second tap finds the file already saved and does not fetch it again.
        pager.findViewById(R.id.iv_download).performClick();
        assertEquals("Image Already Exists..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedFetchLeavesNoFileAndIsNotReportedAsDownloaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FullScreenImageActivity pager = openImage(1);
        // The status changes only after the list has loaded with 200, so it is the image fetch
        // that gets the 404.
        api.status = 404;

        pager.findViewById(R.id.iv_download).performClick();
        await(() -> "Image Download Failed..".equals(ShadowToast.getTextOfLatestToast()));
        // The failed fetch must leave no empty or partial file under the image's name.
        assertFalse(new File(AppState.FUNNY_JOKES_FOLDER, "joke_2.png").exists());
    }

    @Test
    public void downloadAsksForStorageWithoutPermissionAndOffersRetryWithoutNetwork() throws Exception {
        FullScreenImageActivity pager = openImage(0);
        pager.findViewById(R.id.iv_download).performClick();
        // Without the permission, download only asks for it and stops there.
        assertTrue(shadowOf(pager).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted but no network, download offers a retry instead.
        offline();
        pager.findViewById(R.id.iv_download).performClick();
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Check Your Internet Connection", shadowOf(retry).getTitle().toString());
        assertEquals("Retry", retry.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void shareDrawsTheScreenAndSharesItThroughTheFileProvider() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FullScreenImageActivity pager = openImage(0);

        pager.findViewById(R.id.iv_share).performClick();
        // Share draws the screen to images/image.png in the app folder, then sends that file
        // through the provider's content URI inside a chooser.
        assertTrue(new File(AppState.FUNNY_JOKES_FOLDER, "images/image.png").length() > 0);
        Intent chooser = startedIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("content://com.torvavel.funny.jokes.pictures.newimage.provider/images/image.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
