/*
 * Resolves the launcher Intent from the manifest, starts the activity it names the way Android
 * would, and prints that screen's visible view tree before checking its title text.
 */
package io.clau.panda;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start, as Android does it: `mvn test -Dtest=StartTest` runs it and prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsPrincipal() throws Exception {
        Host.server(true);
        Host.picasso();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("io.clau.panda");
        assertEquals(Principal.class.getName(), launch.getComponent().getClassName());
        // The class is loaded by the name in the Intent rather than written into the test, so the
        // test follows whatever the manifest declares.
        Activity shown = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        StringBuilder screen = new StringBuilder();
        print(shown.getWindow().getDecorView(), "", screen);
        System.out.println(launch.getComponent().getShortClassName() + " shows:\n" + screen);
        assertEquals("Panda", ((TextView) shown.findViewById(R.id.principal_tv)).getText().toString());
    }

    private static void print(View v, String indent, StringBuilder out) {
        // A hidden or gone view is skipped along with all of its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(v.getClass().getSimpleName());
        if (v instanceof TextView) {
            // TextViews also show their text in quotes.
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Each level adds two spaces, so depth shows as indentation.
                print(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
