/*
 * Starts outside activities for sharing, rating, more apps, the privacy policy, bug reports and
 * the home screen, and adds a short press animation for views. Most launchers build an ACTION_VIEW
 * or ACTION_SEND intent and check it with isIntentAvailable. They then either start it or show
 * NotAvailableMessage as a toast. Link bases come from Config and Home. Every method is static,
 * and the only shared state is the public string fields.
 */
package com.Nortetor.AlKurdi.dev.ismail.Helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.Nortetor.AlKurdi.dev.ismail.Config;
import com.Nortetor.AlKurdi.dev.ismail.R;
import com.Nortetor.AlKurdi.dev.ismail.activities.Home;

import java.util.List;

public class Utils {

    /**
     * The app's package name is appended to this scheme prefix to form a store link, as
     * setRateApplication does.
     */
    public static String GGMarket = "market://details?id=";
    public static String GG_VENDING = "com.android.vending";
    public static String NotAvailableMessage = "There is no app available";

    /**
     * Builds the header for shared text: the app name, a colon and the quran string, two blank
     * lines, then the share_content string and a colon. setShareApplication appends the store link
     * after it.
     */
    public static String GG_TXT(Context ctx) {
        return ctx.getString(R.string.app_name) + " : " + ctx.getString(R.string.quran) + "\n\n" + ctx.getString(R.string.share_content) + " : \n\n";
    }

    public static void setMoreApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.GG_DEV + Home.more_apps));
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity
        // Context. The clear flags make the target discard any existing task before it starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, NotAvailableMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public static void setShareApplication(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, Utils.GG_TXT(context) + Config.GG_APPS + context.getPackageName());
        intent.setType("text/plain");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, NotAvailableMessage, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * First tries the market link pinned to the store package. If that throws
     * ActivityNotFoundException, it retries with the Config.GG_APPS link, still pinned to the same
     * package. Only that retry is checked with isIntentAvailable before it either starts or shows
     * the toast.
     */
    public static void setRateApplication(Context context) {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GGMarket + context.getPackageName()));
            rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                rateIntent.setPackage(GG_VENDING);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            context.startActivity(rateIntent);
        } catch (ActivityNotFoundException ex) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.GG_APPS + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                intent.setPackage(GG_VENDING);
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
            if (isIntentAvailable(context, intent)) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, NotAvailableMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the user to the launcher's home screen by starting a HOME intent. The app's own
     * activities are not finished by this call.
     */
    public static void minimizeApp(Context context){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setPrivacyPolicyApplication(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Home.policy));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, NotAvailableMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public static void setReportBugs(Context context){

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Config.contactMail});
        intent.putExtra(Intent.EXTRA_SUBJECT, " Report bugs : " + context.getPackageName());
        intent.setType("text/plain");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PackageManager pm = context.getPackageManager();
        ResolveInfo best = null;
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        // Prefer a Gmail activity if one is installed; the last match wins
        for (final ResolveInfo info : matches) {
            // Matches either a package name ending in ".gm" or an activity name containing "gmail"
            // in any case. With no match, the intent gets no explicit component and the system
            // resolves it as usual.
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;
        }
        if (best != null) {
            intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        }
        context.startActivity(intent);
    }

    public static boolean isIntentAvailable(Context ctx, Intent intent) {
        final PackageManager packageManager = ctx.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities with CATEGORY_DEFAULT, which are the ones
        // startActivity can resolve for an implicit intent. An empty list gives false.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public static void setAnimationViews(final View view) {
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the UI thread. After 40 ms the view springs back from 90% to full
        // size.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setScaleX(1);
                view.setScaleY(1);
            }
        }, 40);
    }
}
