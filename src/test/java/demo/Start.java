/*
 * Builds MainActivity, takes the intent it started and builds UserAgreement from that intent. It
 * then prints the prompt text and both button labels to standard output. Log lines are streamed to
 * the same output, so the app's log appears first, in launch order.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.pridavel.hdjhsj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app on Robolectric, the Android host here: launches MainActivity, opens the agreement
 * prompt that it starts and prints the app's log and what the prompt shows. Not a test: surefire
 * runs it only by name (mvn -B -q test -Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // Must be set before the launch so that log lines written during onCreate are printed too.
        ShadowLog.stream = System.out;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent started for a result in onCreate is also available through
        // getNextStartedActivity.
        Intent prompt = shadowOf(main).getNextStartedActivity();
        UserAgreement agreement = Robolectric.buildActivity(UserAgreement.class, prompt).setup().get();
        System.out.println("Prompt: " + ((TextView) agreement.findViewById(R.id.textView_Content)).getText());
        System.out.println("Buttons: [" + ((Button) agreement.findViewById(R.id.button_OK)).getText() + "] ["
                + ((Button) agreement.findViewById(R.id.button_NO)).getText() + "]");
    }
}
