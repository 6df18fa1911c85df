/*
 * Exercises favourites in two places. In the pager, the heart and the checked heart add or remove
 * the current image in FavouritesDatabase. The favourites screen shows stored paths in a grid,
 * shows a no-photos text when there are none, deletes on long press and opens the pager in
 * favourites mode. Tests reach the pager through openImage or seed rows through openFavourites.
 * They then compare the views, toasts and dialogs with a FavouritesDatabase built on the screen's
 * context, which reads the same stored rows.
 */
package com.torvavel.funny.jokes.pictures.newimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torvavel.funny.jokes.pictures.newimage.Activity.FavouriteImageActivity;
import com.torvavel.funny.jokes.pictures.newimage.Activity.FullScreenImageActivity;
import com.torvavel.funny.jokes.pictures.newimage.database.FavouritesDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourites from the pager, and the favourites screen. */
public class FavouritesTest extends AppTestBase {
    /**
     * These fixed paths serve tests that check stored rows, deletion and paging rather than images
     * from the API rule.
     */
    private static final String FIRST = "http://localhost:1/files/first.png";
    private static final String SECOND = "http://localhost:1/files/second.png";

    @Rule
    public final JokesApi api = new JokesApi();

    /** Launches (which puts the database in place), stores the paths, and opens the favourites screen from the menu. */
    private static FavouriteImageActivity openFavourites(String... paths) throws Exception {
        // The launch comes first so that the splash activity can serve as the database's context
        // before any row is written.
        Activity splash = AppHost.launch();
        for (String path : paths) {
            // Each path is stored as one row. openMenu launches again, and the favourites screen
            // then reads these rows.
            new FavouritesDatabase(splash).insertImage(null, path);
        }
        openMenu().findViewById(R.id.iv_favorite).performClick();
        FavouriteImageActivity favourites = startedScreen(FavouriteImageActivity.class);
        // A short pass lets the new screen run its queued main-thread work before the tests look
        // at it.
        AppHost.pass(100);
        return favourites;
    }

    /**
     * Searches the view tree depth first for a TextView with exactly this text. It finds a message
     * shown inside the window, which ShadowToast would not report.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void heartStoresTheCurrentImageAndTheCheckedHeartRemovesIt() throws Exception {
        // Position 1 is the second image, whose URL is api.imageUrl(2).
        FullScreenImageActivity pager = openImage(1);
        FavouritesDatabase database = new FavouritesDatabase(pager);
        // The heart takes no tap while the image on screen is still loading.
        await(() -> spinnersGone(pager.findViewById(R.id.vp_images), R.id.progress));

        pager.findViewById(R.id.iv_favorite).performClick();
        assertEquals("Image Added In Favourite", ShadowToast.getTextOfLatestToast());
        assertTrue(database.isImageInFavourites(api.imageUrl(2)));
        // A single tap stores a single row.
        assertEquals(1, database.countImages());
        // After adding, the checked heart is the one that removes.
        pager.findViewById(R.id.iv_favorite_check).performClick();
        assertEquals("Image Removed From Favourite", ShadowToast.getTextOfLatestToast());
        assertFalse(database.isImageInFavourites(api.imageUrl(2)));
    }

    @Test
    public void favouritesShowInTwoColumnsAndATapOpensThePagerInFavouritesMode() throws Exception {
        // These are URLs the API rule serves, so the cells' images load and their spinners can go
        // away.
        FavouriteImageActivity favourites = openFavourites(api.imageUrl(1), api.imageUrl(2));
        RecyclerView grid = favourites.findViewById(R.id.list_data);
        assertEquals(View.GONE, favourites.findViewById(R.id.tv_no_photos).getVisibility());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        await(() -> spinnersGone(grid, R.id.pb_show));

        // The second cell opens the pager at item 1, which shows one-based as "02/".
        grid.getChildAt(1).findViewById(R.id.iv_data).performClick();
        FullScreenImageActivity pager = startedScreen(FullScreenImageActivity.class);
        assertEquals("favourite", pager.getIntent().getStringExtra("to_from"));
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.vp_images)).getCurrentItem());
        assertEquals("02/", ((TextView) pager.findViewById(R.id.tv_current)).getText().toString());
    }

    @Test
    public void noFavouritesShowTheNoPhotosText() throws Exception {
        // With no paths stored, the list is empty.
        FavouriteImageActivity favourites = openFavourites();

        assertEquals(View.VISIBLE, favourites.findViewById(R.id.tv_no_photos).getVisibility());
        assertEquals(View.GONE, favourites.findViewById(R.id.list_data).getVisibility());
    }

    @Test
    public void leftFavouritesScreenStopsCheckingTheNetwork() throws Exception {
        FavouriteImageActivity favourites = openFavourites(FIRST);
        favourites.findViewById(R.id.iv_back).performClick();
        // The back tap only finishes the screen, so the host walks it through pause, stop and
        // destroy, as Android would.
        AppHost.lifecycle(favourites).pause().stop().destroy();

        offline();
        // No dialog appears from the destroyed screen after it goes offline and 300 ms pass.
        AppHost.pass(300);
        assertEquals(0, dialogsShownBy(favourites));
    }

    @Test
    public void longPressAsksThenDeletesAndTheLastGoneShowsTheNoPhotosText() throws Exception {
        FavouriteImageActivity favourites = openFavourites(FIRST, SECOND);
        RecyclerView grid = favourites.findViewById(R.id.list_data);
        FavouritesDatabase database = new FavouritesDatabase(favourites);

        grid.getChildAt(0).findViewById(R.id.iv_data).performLongClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure To Delete Image..?", ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        // The negative button only closes the question: both rows remain.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.pass(100);
        assertFalse(question.isShowing());
        assertEquals(2, database.countImages());

        // Child 0 holds FIRST, so confirming deletes it and leaves one item.
        grid.getChildAt(0).findViewById(R.id.iv_data).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.pass(100);
        assertFalse(database.isImageInFavourites(FIRST));
        assertEquals(1, grid.getAdapter().getItemCount());
        // The message sits inside the window and may come a little later, so await searches the
        // decor view for it.
        await(() -> shows(favourites.getWindow().getDecorView(), "Image Deleted Successfully"));
        assertEquals(View.GONE, favourites.findViewById(R.id.tv_no_photos).getVisibility());

        // Deleting the last row hides the grid and shows the no-photos text.
        grid.getChildAt(0).findViewById(R.id.iv_data).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.pass(100);
        assertEquals(0, database.countImages());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.tv_no_photos).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void checkedHeartInFavouritesModeDropsTheImageStepsBackAndLeavesWithTheLast() throws Exception {
        FavouriteImageActivity favourites = openFavourites(FIRST, SECOND);
        ((RecyclerView) favourites.findViewById(R.id.list_data)).getChildAt(1).findViewById(R.id.iv_data).performClick();
        FullScreenImageActivity pager = startedScreen(FullScreenImageActivity.class);
        FavouritesDatabase database = new FavouritesDatabase(pager);

        pager.findViewById(R.id.iv_favorite_check).performClick();
        assertFalse(database.isImageInFavourites(SECOND));
        // Dropping the current image steps the pager back to item 0, and both counters show one of
        // one.
        assertEquals(0, ((ViewPager) pager.findViewById(R.id.vp_images)).getCurrentItem());
        // tv_current's "01/" and tv_total's "01" are joined here into one string.
        assertEquals("01/01", ((TextView) pager.findViewById(R.id.tv_current)).getText() + "" + ((TextView) pager.findViewById(R.id.tv_total)).getText());
        assertFalse(pager.isFinishing());

        // Dropping the only image left empties the database and closes the pager.
        pager.findViewById(R.id.iv_favorite_check).performClick();
        assertEquals(0, database.countImages());
        assertTrue(pager.isFinishing());
    }
}
