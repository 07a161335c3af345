/*
 * One Robolectric test covering EmailUtils' email and share intents, the error toast shown when
 * nothing can handle an intent, loading of a typeface for every FontTypeface, and
 * SimpleImageLoader's error on a missing file. The intent being checked is read from the
 * EXTRA_INTENT extra of the activity that was started.
 */
package org.soldalio.newbible.util;

import android.app.Activity;
import android.content.Intent;

import com.bible.amplifiedbible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.soldalio.newbible.model.FontTypeface;

import java.io.FileNotFoundException;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.soldalio.newbible.TestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class EmailUtilsTest {
    @Test
    public void emailAndShareFontsAndPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] to = {activity.getString(R.string.feedback_email)};
        // A null body must leave EXTRA_TEXT out of the intent.
        EmailUtils.sendEmail(activity, to, activity.getString(R.string.feedback_subject), null);
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(to, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertFalse(email.hasExtra(Intent.EXTRA_TEXT));

        // A null recipient list must leave EXTRA_EMAIL out of the share intent.
        EmailUtils.sendShare(activity, null, "Subject", "Verse");
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Verse", share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(share.hasExtra(Intent.EXTRA_EMAIL));

        // Nothing can take the intent: the user is told.
        shadowOf(activity.getApplication()).checkActivities(true);
        EmailUtils.sendEmail(activity, to, "Subject");
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        waitFor(() -> Arrays.stream(FontTypeface.values()).allMatch(font -> TypefaceUtil.getInstance().getTypeface(font) != null));

        // The returned observable must end with FileNotFoundException rather than emit a value.
        SimpleImageLoader.loadObservable("file:///no/such/picture.png").test()
                .assertError(FileNotFoundException.class);
    }
}
