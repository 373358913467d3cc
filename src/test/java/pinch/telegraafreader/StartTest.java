/*
 * Walks a first and a later app start. The splash screen sends a start with no stored edition to
 * the edition chooser. The chooser refuses to go on until a radio button is picked, then stores
 * that edition in the app component's edition manager and opens the main screen. A second splash
 * screen in the same test goes straight to main, because the chosen edition is still stored.
 */
package pinch.telegraafreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import app.editions.Edition;
import com.trab.news.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import pinch.telegraafreader.core.REPApp;
import pinch.telegraafreader.ui.REPSplashActivity;
import pinch.telegraafreader.ui.edition_chooser.REPChooseEditionActivity;
import pinch.telegraafreader.ui.main.REPMainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Takes the next started intent, fails unless it targets expected, and returns it unbuilt so
     * the caller can build the activity from it.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstStartAsksForTheEditionAndLaterStartsGoStraightToMain() {
        Activity splash = Robolectric.buildActivity(REPSplashActivity.class).setup().get();
        Intent chooserIntent = next(splash, REPChooseEditionActivity.class);

        Activity chooser = Robolectric.buildActivity(REPChooseEditionActivity.class, chooserIntent).setup().get();
        RadioGroup editions = chooser.findViewById(R.id.editionRadioGroup);
        // One radio button per Edition value, with none checked at first.
        assertEquals(Edition.values().length, editions.getChildCount());
        assertEquals(-1, editions.getCheckedRadioButtonId());
        // Continue without a choice must start nothing.
        chooser.findViewById(R.id.continueButton).performClick();
        assertNull(shadowOf(chooser).getNextStartedActivity());
        // The second button must map to Edition.values()[1], so buttons follow the enum's order.
        editions.getChildAt(1).performClick();
        chooser.findViewById(R.id.continueButton).performClick();
        Intent mainIntent = next(chooser, REPMainActivity.class);
        assertEquals(Edition.values()[1], REPApp.component.getEditionManager().getEdition());

        Activity main = Robolectric.buildActivity(REPMainActivity.class, mainIntent).setup().get();
        assertNotNull(main.findViewById(R.id.navigationView));

        // A fresh splash screen after the choice shows the stored edition skips the chooser.
        Activity again = Robolectric.buildActivity(REPSplashActivity.class).setup().get();
        next(again, REPMainActivity.class);
    }
}
