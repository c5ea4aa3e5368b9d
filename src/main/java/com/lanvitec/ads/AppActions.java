/*
 * Static helpers that each build an Android Intent, Dialog or WebView from the caller's Context
 * and act on it at once, keeping no state between calls except appContext. showAboutDialog stores
 * its context in appContext before wiring its three buttons to click listeners, and those
 * listeners later read that field to send feedback or open the catalog screen, so they rely on the
 * dialog having been shown through it. Several actions catch and print or log exceptions instead
 * of passing them to the caller.
 */
package com.lanvitec.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ssa.lib.DebugLog;
import com.ssa.lib.net.ServerConfig;
import com.ssa.lib.ui.LibraryActivity;

/**
 * Provide All Action of this library
 *
 */
public class AppActions {

    /**
     * Open PlayStore page for request app package name
     */
    public static void openPlayStore(Context context, String appPackageName) {
        // Any exception, such as no app being able to handle the URL, is caught and printed, so
        // the caller gets no error.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The package name becomes the id query parameter, e.g. "com.example.app" gives
            // ...details?id=com.example.app.
            String deepLink = "https://play.google.com/store/apps/details?id=" + appPackageName;
            intent.setData(Uri.parse(deepLink));
            // NEW_TASK lets startActivity work from a context that is not an Activity, such as an
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Share link App on GooglePLay
     */
    public static void shareApp(final Context context)
    {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Stays empty if the label lookup throws, so the message and text below then carry an
        // empty name.
        String appName = "";
        try {
            appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(ResourceIds.share_app_title));

        // shareApp passes share_app_message to String.format with the app name as its only
        // argument.
        String desc = String.format(context.getString(ResourceIds.share_app_message), appName);
        String text = desc + "\n\n" + appName + "\nhttps://play.google.com/store/apps/details?id=" +
                context.getApplicationInfo().packageName;
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // No NEW_TASK flag is set here, unlike openPlayStore, so the context should be an
        // Activity.
        context.startActivity(Intent.createChooser(sendIntent, "Share App"));
    }

    /**
     * Open default layout about cross promo
     */
    public static void openLibraryActivity(final Context context) {
        try {
            Intent intent = new Intent(context, LibraryActivity.class);
            // The mode, position, offset and item id are fixed, so every call opens the same
            // starting view; the item id goes as a string.
            intent.putExtra(LibraryActivity.EXTRA_MODE, 1);
            intent.putExtra(LibraryActivity.EXTRA_POSITION, 0);
            intent.putExtra(LibraryActivity.EXTRA_OFFSET, 0);
            intent.putExtra(LibraryActivity.EXTRA_ITEM_ID, "-1");

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (final Exception e) {
            DebugLog.log(e.toString());
        }
    }

    /**
     * Opens an email chooser to send feedback with app and device details
     */
    public static void sendFeedback(Context context, String email) {

        String phone = "";
        // This default becomes the subject if the package lookup below fails.
        String appName = "Feedback ";

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setType("text/email");
        String[] to = {email};
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // e.g. label "MyApp" and versionName "1.2" give the subject "Feedback MyApp 1.2".
            appName = "Feedback " + context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            appName += " " + pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        try {
            // Lines are appended one by one, so if a lookup throws partway, the body keeps the
            // lines built before it.
            String OS = Build.VERSION.RELEASE;
            phone += "\n\n----------------------------";
            String model = Build.MODEL;
            phone += "\nModel:" + model;
            phone += "\nSDK:" + OS;
            String pkg = context.getApplicationInfo().packageName;
            phone += "\npkg:" + pkg;
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            phone += "\nVersion:" + version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra(Intent.EXTRA_TEXT, phone);
        context.startActivity(Intent.createChooser(intent, "Send Feedback:"));
    }

    /**
     * Holds the context of the latest showAboutDialog call and stays null until then; the email
     * and more-apps listeners read it when clicked.
     */
    static Context appContext;

    /**
     * Shows the about dialog with the app name, version and icon
     */
    public static void showAboutDialog(final Context context, final String emailSupport) {
        // Set before the listeners are created, so a click always sees this dialog's context.
        appContext = context;
        final Dialog dialog = new Dialog(context, StyleIds.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutRes.popup_about);


        // The popup_about layout must contain all three button ids; findViewById returns null
        // otherwise and setOnClickListener then throws.
        Button btnDismiss = (Button) dialog.findViewById(ViewIds.dialog_aout_confim_send_email);
        btnDismiss.setOnClickListener(new EmailClickListener(dialog, emailSupport));

        Button dialogButton = (Button) dialog.findViewById(ViewIds.dialog_about_confim_more_app);
        dialogButton.setOnClickListener(new MoreAppsClickListener(dialog));

        Button dialogButton2 = (Button) dialog.findViewById(ViewIds.dialog_about_confim_oke);
        dialogButton2.setOnClickListener(new DismissClickListener(dialog));

        TextView about = (TextView) dialog.findViewById(ViewIds.textViewAboutApp);
        ImageView icon = (ImageView) dialog.findViewById(ViewIds.imageViewAboutIcon);
        TextView title = (TextView) dialog.findViewById(ViewIds.AboutTitle);
        PackageInfo pinfo = null;
        String appName = "";
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            // e.g. "MyApp" with versionName "1.2" gives the title "MyApp (1.2)"; if the package
            // lookup fails, the title stays empty and the icon is left unset.
            appName += " (" + pinfo.versionName + ")";
            icon.setImageDrawable(pinfo.applicationInfo.loadIcon(context.getPackageManager()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String desc = "";

        desc += "Developed by Example Studio";

        desc += "\n\nTo contact me, Please send email.";

        about.setText(desc);
        title.setText(appName);

        dialog.show();
    }

    /**
     * Loads the redirect page in an off-screen WebView
     */
    public static void openRedirectPage(Context context, String pageName) {
        try {
            // e.g. pageName "promo" gives BASE_URL + "/redirect/promo.htm".
            final String url = ServerConfig.BASE_URL + "/redirect/" + pageName + ".htm";
            DebugLog.log("ZOpen url:" + url);
            // The WebView is never added to a layout, so the page loads without being shown, with
            // JavaScript on so its scripts run; WebView must be created on the UI thread.
            final WebView mWebview = new WebView(context);
            mWebview.getSettings().setJavaScriptEnabled(true);
            // Cache, history and form data are cleared first, so each call fetches the page fresh.
            mWebview.clearCache(true);
            mWebview.clearHistory();
            mWebview.clearFormData();
            mWebview.loadUrl(url);
        } catch (Exception e) {
            throw e;
        }
    }

}
