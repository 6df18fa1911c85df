/*
 * Holds mutable state in static fields that any class can read or replace: a loading flag, a saved
 * bitmap and path, the chosen category's response, lists of URLs, favourite paths, jokes and
 * files, and a page index. Paired category keys and display labels are kept beside them. The
 * external folder path is resolved once when the class loads, and createProgressDialog builds the
 * progress dialog that callers show and dismiss themselves.
 */
package com.torvavel.funny.jokes.pictures.newimage.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvavel.funny.jokes.pictures.newimage.Model.ImageItem;
import com.torvavel.funny.jokes.pictures.newimage.Model.ImageResponse;
import com.torvavel.funny.jokes.pictures.newimage.R;

import java.io.File;
import java.util.ArrayList;

public class AppState {
    public static Boolean isLoading =  false;
    public static Bitmap savedBitmap;
    public static String savedImagePath;

    /**
     * Starts as an empty ImageResponse rather than null, so readers can use it before any category
     * has been chosen.
     */
    public static ImageResponse selectedCategory = new ImageResponse();


    public static ArrayList<String> categoryImageUrls = new ArrayList<>();
    public static ArrayList<String> storedFavouritePaths = new ArrayList<>();
    public static ArrayList<ImageItem> jokes = new ArrayList<>();
    public static ArrayList<File> imageFiles = new ArrayList<>();
    public static int currentPage = 0;

    public static String defaultCategoryId = "9";

    public static String boyfriendsCategory = "Boyfriends-Girlfriends";
    public static String loveCategory = "Love";
    public static String loveCategoryName = "Love Jokes";

    public static String mixedCategory = "Mixed";
    public static String mixedCategoryName = "Mixed Jokes";

    public static String englishCategory = "English";
    public static String englishCategoryName = "English Jokes";

    public static String friendCategory = "Friend";
    public static String friendCategoryName = "Friends Jokes";

    public static String mastiCategory = "Masti";
    public static String mastiCategoryName = "Masti Jokes";

    public static String marriageCategory = "Marriage";
    public static String marriageCategoryName = "Marriage Jokes";

    public static String familyCategory = "Family";
    public static String familyCategoryName = "Family Jokes";

    public static String husbandWifeCategory = "Husband Wife";
    public static String husbandWifeLabel = "Husband Wife";

    public static String studentCategory = "Student";
    public static String studentTeacherCategory = "Student-Teacher";

    public static String whatsappFunCategory = "Whatsapp Fun";
    public static String whatsappFunLabel = "Whatsapp Fun";

    /**
     * With File.separator this gives the external storage root followed by Funny Jokes twice as
     * nested folders, fixed when AppState first loads.
     */
    public static final String FUNNY_JOKES_FOLDER =
            Environment.getExternalStorageDirectory().getPath() + File.separator +
                    "Funny Jokes" + File.separator + "Funny Jokes";

    /**
     * Returns the dialog without showing it, so the caller must call show() and later dismiss().
     */
    public static Dialog createProgressDialog(
            Context context, String message) {

        Dialog dialog = new Dialog(context, R.style.MyTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        View view =  LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        dialog.setContentView(view);

        TextView text = view.findViewById(R.id.text);
        // message must be non-null; an empty string hides the label so only the progress layout
        // shows.
        if (message.equals("")) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(message);
        }

        // Back presses and outside taps cannot close it, so only code can dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static ArrayList<String> favouriteImageNames = new ArrayList<>();

}
