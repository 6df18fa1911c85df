package com.torvavel.funny.jokes.pictures.newimage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.torvavel.funny.jokes.pictures.newimage.Activity.FullScreenImageActivity;
import com.torvavel.funny.jokes.pictures.newimage.Activity.ImageAllActivity;
import com.torvavel.funny.jokes.pictures.newimage.Activity.MainMenuActivity;
import com.torvavel.funny.jokes.pictures.newimage.Activity.PolicyActivity;
import com.torvavel.funny.jokes.pictures.newimage.Model.ImageResponse;
import com.torvavel.funny.jokes.pictures.newimage.app_start.SplashHomeActivity;
import com.torvavel.funny.jokes.pictures.newimage.ui.AppState;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Runs each test on a fresh app in Robolectric. The app keeps its state in static fields, which
 * outlive one test in this host (a device starts a new process), so they start empty here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void freshProcess() throws Exception {
        AppState.jokes.clear();
        AppState.categoryImageUrls.clear();
        AppState.storedFavouritePaths.clear();
        AppState.favouriteImageNames.clear();
        AppState.imageFiles.clear();
        AppState.currentPage = 0;
        AppState.selectedCategory = new ImageResponse();
        SplashHomeActivity.adsList.clear();
        SplashHomeActivity.filteredAds.clear();
        System.clearProperty("firebase.database.file");
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
        // AppState fixed its folder when first loaded: keep external storage there, and empty.
        File storage = new File(AppState.FUNNY_JOKES_FOLDER).getParentFile().getParentFile();
        if (storage.exists()) {
            try (Stream<java.nio.file.Path> files = Files.walk(storage.toPath())) {
                files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    }

    /** Lets the main thread and the app's background work run until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppHost.pass(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The launch as a user makes it: splash, its 500 ms, the home screen and, unless granted
     * already, its permission request.
     */
    protected static SplashHomeActivity launchHome() {
        AppHost.launch();
        AppHost.pass(500);
        SplashHomeActivity home = startedScreen(SplashHomeActivity.class);
        AppHost.next();
        while (startedIntent() != null) {
            // The permission dialog's request, which the user leaves open.
        }
        return home;
    }

    /** Home with no promos, then its start image: the policy screen opens at once. */
    protected static PolicyActivity openPolicy() throws IOException {
        return openPolicy("");
    }

    /** Home with the given promos (JSON objects), its start image and, with promos, the in-house ad's cancel. */
    protected static PolicyActivity openPolicy(String promos) throws IOException {
        File data = File.createTempFile("promos", ".json");
        Files.write(data.toPath(), ("{\"data_mbcp\": [" + promos + "]}").getBytes());
        System.setProperty("firebase.database.file", data.getPath());
        launchHome().findViewById(R.id.start).performClick();
        if (!promos.isEmpty()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        }
        return startedScreen(PolicyActivity.class);
    }

    protected static MainMenuActivity openMenu() throws IOException {
        return openMenu("");
    }

    protected static MainMenuActivity openMenu(String promos) throws IOException {
        openPolicy(promos).findViewById(R.id.start).performClick();
        return startedScreen(MainMenuActivity.class);
    }

    /** Menu, Mixed Jokes, then a tap on the image at that position; waits for its page to show. */
    protected static FullScreenImageActivity openImage(int position) throws Exception {
        openMenu().findViewById(R.id.cl_md).performClick();
        ImageAllActivity category = startedScreen(ImageAllActivity.class);
        RecyclerView grid = category.findViewById(R.id.list_data);
        await(() -> grid.getChildCount() > 0);
        grid.scrollToPosition(position);
        await(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_data).performClick();
        FullScreenImageActivity pager = startedScreen(FullScreenImageActivity.class);
        await(() -> pager.findViewById(R.id.iv_download).isClickable());
        return pager;
    }

    /** No network is connected. */
    protected static void offline() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** How many dialogs the screen has put up so far. */
    protected static long dialogsShownBy(Activity screen) {
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && context != screen) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return context == screen;
        }).count();
    }

    /** Whether the list or pager shows items and each of them has put its own spinner away. */
    protected static boolean spinnersGone(ViewGroup items, int spinner) {
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i).findViewById(spinner).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return items.getChildCount() > 0;
    }

    protected static Intent startedIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static <T extends Activity> T startedScreen(Class<T> screen) {
        Activity next = AppHost.next();
        assertTrue("expected " + screen.getSimpleName() + " but got " + next, screen.isInstance(next));
        return screen.cast(next);
    }
}
