package bradator.mb.rbda.khmerkeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on the Robolectric host (README): a phone with another keyboard as default and
 * this one not yet enabled; the launcher opens the app and this prints what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        AppHost.keyboards(false, false);
        Activity screen = AppHost.launch();
        while (true) {
            System.out.println("== " + screen.getClass().getSimpleName());
            for (String text : AppHost.texts(screen)) {
                System.out.println("   " + text);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                System.out.println(next == null ? "== (no other screen)" : "== asks Android: " + next.getAction());
                return;
            }
            screen = AppHost.start(next);
        }
    }
}
