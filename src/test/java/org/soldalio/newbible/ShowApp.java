/*
 * Builds MainActivity under Robolectric with native graphics and waits until a verse row exists.
 * It places the cursor in that row so the bottom panel appears, then lays the window out at 1080
 * by 1920 and draws it into a PNG. Last, it walks the view tree and prints every visible,
 * non-empty text. Waiting goes through TestSupport.waitFor, which idles the main looper between
 * checks while pages load on background threads.
 */
package org.soldalio.newbible;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bible.amplifiedbible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.soldalio.newbible.activity.MainActivity;

import java.io.FileOutputStream;

/**
 * Starts the app in its host: MainActivity from the manifest in Robolectric, drawn into
 * target/screen.png with the first verse tapped, and the texts on screen printed. Run: mvn -B test -Dtest=ShowApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowApp {
    @Test
    public void show() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first verse is tapped, so that the bottom panel shows with the page.
        ViewGroup rows = activity.findViewById(R.id.pagesView);
        TestSupport.waitFor(() -> rows.findViewById(R.id.bodyView) != null);
        TextView verse = rows.findViewById(R.id.bodyView);
        verse.requestFocus();
        // A collapsed selection at offset 5 acts as a tap inside the verse.
        Selection.setSelection((Spannable) verse.getText(), 5);
        TestSupport.waitFor(() -> activity.findViewById(R.id.bottomPanelLayout).isShown());
        // Runs the remaining main-looper work so the screen is settled before drawing.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // Measure and layout are done by hand at a fixed size, so the bitmap and the drawn views
        // have the same pixel dimensions.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(root);
    }

    private void printTexts(View view) {
        // Only shown, non-empty texts are printed. ViewGroups are then walked depth first in child
        // order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
