/*
 * Builds a two-button alert dialog from text set through chained setters, and can skip it when the
 * same content was already accepted. smartShow hashes the concatenated title, body, link and
 * button labels and compares that hash with the one stored in default shared preferences under
 * LastAcceptedBuiltInAd. Pressing the positive button opens the link and stores the current hash,
 * so later smartShow calls with identical content show nothing, while dismissing leaves the ad
 * eligible to show again.
 */
package funny.funnyvideos.bestfunnyvideos.others;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

public class BuiltInAd {

    private String title;
    private String body;
    private String link;
    private String positiveButton;
    private String negativeButton;
    /**
     * Holds the hash written on acceptance. It only changes in smartShow, so a dialog opened
     * through show() alone stores this initial value.
     */
    private int hashCode = "".hashCode();
    private Activity activity;

    public BuiltInAd(Activity activity){
        this.activity = activity;
    }
    public BuiltInAd setTitle(String title){
        this.title = title;
        return this;
    }
    public BuiltInAd setBody(String body){
        this.body = body;
        return this;
    }
    public BuiltInAd setLink(String link){
        this.link = link;
        return this;
    }
    public BuiltInAd setPositiveButton(String positiveButton){
        this.positiveButton = positiveButton;
        return this;
    }
    public BuiltInAd setNegativeButton(String negativeButton){
        this.negativeButton = negativeButton;
        return this;
    }
    public void show(){
        showAlertDialog();
    }
    public void smartShow(){
        // The hash is computed from the fields as they are at this call, so every setter must run
        // before smartShow. Changing any text gives a new hash, and the dialog shows again.
        hashCode = (title + body + link + positiveButton + negativeButton).hashCode();
        Log.i("hashCode:", title + body + link + positiveButton + negativeButton +"\nhash:"+ hashCode);
        int last = PreferenceManager.getDefaultSharedPreferences(activity)
                .getInt("LastAcceptedBuiltInAd", "".hashCode());
        if(last!= hashCode) showAlertDialog();
    }

    private void showAlertDialog() {
        if (!activity.isFinishing()) {
            (new AlertDialog.Builder(activity))
                    .setTitle(title)
                    .setMessage(body)
                    .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            openUrl(activity, link);
                            // This runs inside the listener, so it stores the hash held by the
                            // field when the button is pressed, not when the dialog was built.
                            PreferenceManager.getDefaultSharedPreferences(activity)
                                    .edit()
                                    .putInt("LastAcceptedBuiltInAd", hashCode)
                                    .apply();
                        }
                    })
                    .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                        // Dismissing writes nothing, so the next smartShow call still shows the
                        // same ad.
                        public void onClick(DialogInterface dialog, int which) {}
                    })
                    .show();
        }
    }

    private void openUrl(Activity activity, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(browserIntent);
    }
}
