/*
 * Checks the policy screen and the category menu by clicking each button and reading back the
 * intent it started. Policy buttons open the menu, the policy page, the store and a share chooser,
 * and a toast appears when no app can open a link. Each menu tile must open the image list with
 * its own id, to_from and name extras, which a table drives row by row. The heart button opens
 * favourites, and the menu's back button finishes the menu.
 */
package com.torvavel.funny.jokes.pictures.newimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvavel.funny.jokes.pictures.newimage.Activity.FavouriteImageActivity;
import com.torvavel.funny.jokes.pictures.newimage.Activity.ImageAllActivity;
import com.torvavel.funny.jokes.pictures.newimage.Activity.MainMenuActivity;
import com.torvavel.funny.jokes.pictures.newimage.Activity.PolicyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The policy screen and the category menu. */
public class PolicyMenuTest extends AppTestBase {
    @Test
    public void policyButtonsOpenTheMenuThePolicyPageTheStoreAndAShareChooser() throws Exception {
        PolicyActivity policy = openPolicy();

        policy.findViewById(R.id.policy).performClick();
        assertEquals("https://policy-pages.example/2019/10/privacy-policy.html", startedIntent().getDataString());
        policy.findViewById(R.id.rate).performClick();
        // The rate button goes straight to the market link here, without the web fallback the home
        // back dialog has.
        assertEquals("market://details?id=" + policy.getPackageName(), startedIntent().getDataString());
        policy.findViewById(R.id.share).performClick();
        Intent chooser = startedIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text only has to contain the store link; any words around it are not checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.torvavel.funny.jokes.pictures.newimage"));

        policy.findViewById(R.id.start).performClick();
        startedScreen(MainMenuActivity.class);
        policy.onBackPressed();
        // Back on the policy screen finishes it.
        assertTrue(policy.isFinishing());
    }

    @Test
    public void policyPageWithNoAppToOpenItShowsAToast() throws Exception {
        PolicyActivity policy = openPolicy();
        // With no browser registered, opening the policy page fails, and that failure must show as
        // a toast instead of a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        policy.findViewById(R.id.policy).performClick();
        assertEquals("No application can handle this request. Please install a webbrowser", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachCategoryTileOpensItsCategory() throws Exception {
        MainMenuActivity menu = openMenu();
        // Each row holds the tile's view id name, then the expected id, to_from and name extras;
        // the name is also the tile's label. For example cl_bg must send id 12, to_from 9 and name
        // Boyfriends-Girlfriends.
        String[][] tiles = {
                {"cl_bg", "12", "9", "Boyfriends-Girlfriends"},
                {"cl_hw", "16", "Husband Wife", "Husband Wife"},
                {"cl_lv", "19", "Love", "Love Jokes"},
                {"cl_st", "17", "Student", "Student-Teacher"},
                {"cl_mj", "18", "Marriage", "Marriage Jokes"},
                {"cl_mt", "13", "Masti", "Masti Jokes"},
                {"cl_ej", "10", "English", "English Jokes"},
                {"cl_md", "9", "Mixed", "Mixed Jokes"},
                {"cl_fj", "11", "Friend", "Friends Jokes"},
                {"cl_fy", "15", "Family", "Family Jokes"},
                {"cl_wa", "20", "Whatsapp Fun", "Whatsapp Fun"},
        };
        for (String[] tile : tiles) {
            // The view id is looked up by its resource name at run time, so the table can list the
            // ids as plain strings.
            ViewGroup view = menu.findViewById(menu.getResources().getIdentifier(tile[0], "id", menu.getPackageName()));
            view.performClick();
            Intent open = startedIntent();
            assertEquals(ImageAllActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(tile[1], open.getStringExtra("id"));
            assertEquals(tile[2], open.getStringExtra("to_from"));
            assertEquals(tile[3], open.getStringExtra("name"));
            // The tile's first child is its label, and it must match the name extra it sends.
            assertEquals(tile[3], ((TextView) view.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void menuHeartOpensFavouritesAndBackFinishes() throws Exception {
        MainMenuActivity menu = openMenu();

        menu.findViewById(R.id.iv_favorite).performClick();
        startedScreen(FavouriteImageActivity.class);
        menu.findViewById(R.id.iv_back).performClick();
        // The back arrow finishes the menu rather than starting a screen.
        assertTrue(menu.isFinishing());
    }
}
