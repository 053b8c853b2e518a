/*
 * Builds share intents: a plain-text SEND intent for the chooser, WhatsApp and Facebook, and a
 * mailto SENDTO intent for e-mail. Launches aimed at one app go through a helper that turns a
 * missing app into a toast.
 */
package funny.funnyvideos.bestfunnyvideos.others;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Sends a text to the system share sheet, to WhatsApp or Facebook, or as an e-mail.
 */
public class ShareUtils {

    public static void shareAll(Context context, String subject, String text) {
        context.startActivity(Intent.createChooser(textIntent(subject, text), subject));
    }

    public static void shareWhatsapp(Context context, String subject, String text) {
        // setPackage limits the intent to that one app. If it is not installed, startActivity
        // throws ActivityNotFoundException and startApp shows "WhatsApp is not installed".
        startApp(context, textIntent(subject, text).setPackage("com.whatsapp"), "WhatsApp");
    }

    public static void shareFacebook(Context context, String subject, String text) {
        startApp(context, textIntent(subject, text).setPackage("com.facebook.katana"), "Facebook");
    }

    public static void shareEmail(Context context, String subject, String text) {
        // No MIME type is set: SENDTO relies on the mailto: data to reach only e-mail apps, and
        // setType would clear that data.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text);
        startApp(context, intent, "An e-mail app");
    }

    private static Intent textIntent(String subject, String text) {
        return new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text);
    }

    private static void startApp(Context context, Intent intent, String appName) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, appName + " is not installed", Toast.LENGTH_LONG).show();
        }
    }
}
