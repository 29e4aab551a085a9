package com.briledor.photolab.photolabphotoeditor;

import android.app.Activity;
import android.content.Context;

public class AppUtils {

    // the services list: the stand-in server of stubs/server, on this machine
    public static String serviceUrl = "http://localhost:8080/services.json";

    // the picture that the share screens show: the one just saved or picked in My pictures
    public static String imagePath;

    public static boolean isNetworkAvailable(Context context) {
        return EditFrame.isNetworkAvailable(context);
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
