/*
 * Holds app-wide values as public static fields, some of them mutable and shared by any code that
 * reads or assigns them, plus helpers that recolour an activity's status bar, test a string for
 * listed punctuation and spaces, and ask the connectivity service whether any network is
 * connected. The helpers keep no state of their own and can be called in any order.
 */
package com.brilarix.text.editor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.File;

/*
 *   Constant Variables in this Class
 * */

public class AppConstants  {
    public static String pagesUrl = "";
    /**
     * Nothing in this class assigns homeDirPath or currentFile, so both stay null until other code
     * sets them.
     */
    public static File homeDirPath;
    public static File currentFile;

    public static String searchText = "";

    public static String FILE_EXTENSION_TXT = ".txt";
    public static String FILE_EXTENSION_XML = ".xml";
    public static String FILE_EXTENSION_HTML = ".html";
    public static String FILE_EXTENSION_PHP = ".php";

    public static String placeApiKey = "";

    public static  boolean internalExternal=true;



    public static String LASTADSCREEN = "";
    public static int FontStyleDefault = 1;
    public static    String  DEVICE_TYPE_ANDROID="Android";


    public static int infoCounter=0;
    public static final int STORAGE_READ_WRITE = 31;

    //  to maintain Time stamp name and time
    public static final String Curr_TimeStamp="Curr_Timestamp";


    /*
     * Social links
     * */
    public static final String WEBSITE="https://www.sampledeveloper.example";

    public static final String PRIVACY_POLICY_LINK="https://www.sampledeveloper.example/apps/texteditorplus/privacy.html";

    public static final String TWITTER_URL="https://twitter.com/SampleDeveloper";

    public static final String INSTAGRAM_URL="https://www.instagram.com/sampledeveloper/";

    public static final String FACEBOOK_URL="https://www.facebook.com/sampledeveloper";


    public static final String APP_LINK="https://play.google.com/store/apps/details?id=";
    public static final String FACEBOOK_APP_URL="fb://profile/sampledeveloper";
    public static final String INSTAGRAM_APP_URL="instagram://user?username=sampledeveloper";




    //    Contact
    public static final String COMPANY_NAME = "Sample+Developer+Company";
    public static final String EMAIL = "info@sampledeveloper.example";




    // Sets the status bar color to the primary color
    public static void setStatusBarColor(AppCompatActivity activity){
        // The flag changes come before setStatusBarColor because the window only paints the
        // requested colour when it draws the system bar backgrounds itself.
        Window window = activity.getWindow();
        // clear FLAG_LAYOUT_NO_LIMITS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(activity , R.color.colorPrimary));
    }



    public static boolean specialChar(String str) {

        int specialCharCount = 0;
        // The set includes a space, so a string with a space counts as having a special character;
        // letters, digits, the double quote, the underscore and the backslash are not listed.
        final String splChars = " !#$%&'()*+,-./:;<=>?@[]^`{|}~";
        // Each character becomes a one-character string so String.contains can test membership;
        // str.length() is read here, so callers must pass a non-null string.
        String split[] = new String[str.length()];
        for (int i = 0; i < str.length(); i++) {
            split[i] = Character.toString(str.charAt(i));
        }
        for (int j = 0; j < split.length; j++) {
            if (splChars.contains(split[j])) {
                specialCharCount++;
            }
        }
        // Returns true only when no listed character was found: "abc" gives a count of 0 and true,
        // "a b" counts the space as 1 and gives false, and the empty string gives true.
        if (str != null && specialCharCount == 0) {

            return true;
        } else {
            return false;
        }
    }



    // To check internet connection is available

    public static boolean isInternetConnectionAvailable(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Returns true at the first network in CONNECTED state; a missing service, a null
            // array or no connected network all fall through to false.
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    
    public static void AnalyticsView(String caller) {
    }
}
