/*
 * Decides when to ask for a store rating and shows that prompt. app_launched reads the language
 * flag, counts calls, and records the first call's time in the rate_app preferences. Once both
 * thresholds are met it opens a dialog that cannot be cancelled. The Rate Now and No, Thanks
 * buttons write a flag that makes every later call return at once; Later leaves it unset.
 */
package com.jalvoza.alphabetslider;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class RatingStars {
    private static final String APP_PACKAGE_NAME = BuildConfig.APPLICATION_ID;
    private static final String versionName = BuildConfig.VERSION_NAME;
    private static final int versionCode = BuildConfig.VERSION_CODE;
    private static final String APP_TITLE_THAI = "ฝึกอ่าน ก.ไก่ ";
    private static final String APP_TITLE_ENG = "Thai alphabet";
    /**
     * Refreshed from MainActivity's preference on each app_launched call, before showRateDialog
     * reads it.
     */
    private static boolean CHECK_LANG = true;
    private static final String PREF_NAME = "config", LANGUAGE_NAME = "Language";

    /*---- For limiting rating to time intervals ----*/
    private static final String SAVE_CONFIG = "dontshowagain";
    private static final int DAYS_UNTIL_PROMPT = 3;//Min number of days
    private static final int LAUNCHES_UNTIL_PROMPT = 3;//Min number of launches

    static void app_launched(Context context) {

        CHECK_LANG = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(LANGUAGE_NAME, true);
        final SharedPreferences prefs = context.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
        if (prefs.getBoolean(SAVE_CONFIG, false)) {// user doesn't want to rate us anymore
            return;
        }
        final SharedPreferences.Editor editor = prefs.edit();
        // Get 'launch' count from SharedPreferences
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        // The counter grows on every call that gets past the opt-out check; for example, the third
        // such call stores 3.
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        long date_firstLaunch = prefs.getLong("date_first_launch", 0);
        // Zero means no first time is stored yet, so the current time becomes the start of the
        // waiting period.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_first_launch", date_firstLaunch);
        }

        //Check for if it fulfills the criteria.
        if (launch_count >= LAUNCHES_UNTIL_PROMPT &&
                //Number of days
                System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)) {
            // Reached once the count is at least 3 and 3 days have passed: 3 * 24 * 60 * 60 * 1000
            // = 259200000 ms after the first call.
            showRateDialog(context, editor);
        }
        // Applied after the dialog is shown, since show does not wait for a choice; the counters
        // are saved either way.
        editor.apply();
    }

    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        String message, rate, no, thank, title;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (CHECK_LANG) {
            message = "ถ้าคุณสนุกหรือชอบ แอปฝึกอ่าน ก.ไก่  โปรดให้กำลังใจ โดยการให้คะแนน  \n ขอบคุณสำหรับการสนับสนุน!";
            rate = "ให้คะแนน ตอนนี้";
            no = "ไว้ก่อน";
            thank = "ไม่ ขอบคุณ";
            title = APP_TITLE_THAI;
        } else {
            message = "If you enjoy using " + APP_TITLE_ENG + ", please take a moment to rate it. Thanks for your support!";
            rate = "Rate Now";
            no = "Later";
            thank = "No, Thanks";
            title = APP_TITLE_ENG;
        }
        // Not cancelable, so the dialog closes only through one of its three buttons.
        builder.setMessage(message)
                .setTitle("Rate " + title + "\n (V." + versionName + "." + versionCode + ")")
                .setIcon(context.getApplicationInfo().icon)
                .setCancelable(false)
                .setPositiveButton(rate, (dialog, id) -> {
                    // commit writes the opt-out at once through the same editor app_launched used.
                    editor.putBoolean(SAVE_CONFIG, true);
                    editor.commit();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "market://details?id=" + APP_PACKAGE_NAME));
                        // Without an app that handles market: links, the ActivityNotFoundException
                        // is ignored, but the opt-out is already saved.
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        // do nothing;
                    }
                    dialog.dismiss();
                })
                .setNeutralButton(no, (dialog, i) -> dialog.dismiss())
                .setNegativeButton(thank, (dialog, i) -> {
                    // Later writes nothing, so with the thresholds still met the prompt comes back
                    // on the next call; No, Thanks records the opt-out here.
                    if (editor != null) {
                        editor.putBoolean(SAVE_CONFIG, true);
                        editor.commit();
                    }
                    dialog.dismiss();
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
