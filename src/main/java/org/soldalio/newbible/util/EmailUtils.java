/*
 * Builds plain-text intents prefilled with recipients, subject and body and opens a system chooser
 * so the user picks the app that handles them. The email path uses ACTION_VIEW with a bare mailto:
 * URI, and the share path uses ACTION_SEND. Both add an extra only when its argument is non-null.
 * If starting the chooser throws, both show a short error toast instead.
 */
package org.soldalio.newbible.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.bible.amplifiedbible.R;

public abstract class EmailUtils {
    public static void sendEmail(final Context context, final String[] recipients, final String subject) {
        // Passes an empty body rather than null, so the text extra is still attached.
        sendEmail(context, recipients, subject, "");
    }

    public static void sendEmail(final Context context, final String[] recipients, final String subject, final String text) {
        final Intent i = new Intent(Intent.ACTION_VIEW);
        i.setType("text/plain");
        // Intent.setData clears any type set before it, so this intent resolves by the mailto:
        // scheme alone.
        i.setData(Uri.parse("mailto:"));

        if (recipients != null) {
            i.putExtra(Intent.EXTRA_EMAIL, recipients);
        }
        if (subject != null) {
            i.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null) {
            i.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            // The catch covers any failure to start the chooser, for example an
            // ActivityNotFoundException.
            context.startActivity(Intent.createChooser(i, context.getResources().getString(R.string.chooser_email)));
        } catch (final Exception e) {
            Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes the same extras as sendEmail, but uses ACTION_SEND and no mailto: data, so any app
     * that accepts plain text can be picked.
     */
    public static void sendShare(final Context context, final String[] recipients, final String subject, final String text) {
        final Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");

        if (recipients != null) {
            i.putExtra(Intent.EXTRA_EMAIL, recipients);
        }
        if (subject != null) {
            i.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null) {
            i.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            context.startActivity(Intent.createChooser(i, context.getResources().getString(R.string.chooser_share)));
        } catch (final Exception e) {
            Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }
}
