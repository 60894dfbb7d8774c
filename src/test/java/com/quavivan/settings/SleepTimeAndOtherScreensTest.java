/*
 * Checks the sleep-time screen from the server's stored range, through the time picker, to the
 * saved range. It then opens screens that no other code in the app starts, only to see that they
 * build their layout. The support test also follows the mail button to its chooser intent, and the
 * setup button, which has no watch to act on and closes the screen.
 */
package com.quavivan.settings;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavivan.R;
import com.quavivan.screen.aboutwatch.AboutWatchActivity;
import com.quavivan.screen.devicemodels.DeviceModelsFragment;
import com.quavivan.screen.instructions.InstructionsActivity;
import com.quavivan.screen.maptype.MaptypeActivity;
import com.quavivan.screen.sleeptime.SleepTimeActivity;

import org.junit.Test;

import app.model.TimeRange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sleep time, and the screens nothing in the code opens. */
public class SleepTimeAndOtherScreensTest extends SettingsTestBase {

    @Test
    public void sleepTimeLoadsAndSavesThePickedTime() throws Exception {
        String watch = newWatch(false);
        // Storing a range first makes the screen's load visible in its text views.
        api().setSleepTime(watch, "21:30", "07:00").blockingFirst();
        SleepTimeActivity a = start(SleepTimeActivity.class, withChild(watch));
        TextView startText = a.findViewById(R.id.startText);
        waitFor(() -> "21:30".equals(startText.getText().toString()));
        assertEquals("07:00", ((TextView) a.findViewById(R.id.endText)).getText().toString());

        a.findViewById(R.id.start).performClick();
        waitFor(() -> dialog() instanceof TimePickerDialog);
        TimePickerDialog picker = (TimePickerDialog) dialog();
        // Only the start is changed, so the saved end must keep the loaded 07:00.
        picker.updateTime(22, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "22:15".equals(startText.getText().toString()));
        a.findViewById(R.id.saveButton).performClick();
        waitFor(a::isFinishing);
        TimeRange saved = api().getSleepTime(watch).blockingFirst().getData();
        assertEquals("22:15", saved.getStart());
        assertEquals("07:00", saved.getEnd());
    }

    @Test
    public void screensWithoutACallerOpenWithTheirLayout() throws Exception {
        newParent();
        assertNotNull(start(InstructionsActivity.class, new Intent()).findViewById(android.R.id.content));
        AboutWatchActivity about = start(AboutWatchActivity.class, new Intent());
        // The web view loads the address held in the about_watch string resource.
        assertEquals(about.getString(R.string.about_watch), shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
        MaptypeActivity maptype = start(MaptypeActivity.class, new Intent());
        DeviceModelsFragment models = new DeviceModelsFragment();
        // The fragment is hosted in another activity's content view and committed synchronously,
        // so that getView is set on the next line.
        maptype.getSupportFragmentManager().beginTransaction().add(android.R.id.content, models).commitNow();
        assertNotNull(models.getView().findViewById(R.id.recycler_view));
    }

    @Test
    public void supportScreenMailsSupportAndHasNoWatchToSetUp() throws Exception {
        newParent();
        com.quavivan.screen.support.SupportActivity a = start(com.quavivan.screen.support.SupportActivity.class, new Intent());
        a.findViewById(R.id.supportButton).performClick();
        Intent mail = nextStarted(a);
        // The mail intent is wrapped in a chooser. The inner intent's data carries the support
        // address as its scheme-specific part.
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals(a.getString(R.string.support_email),
                ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        waitFor(() -> true);   // ButterKnife takes the next tap once the looper has run
        a.findViewById(R.id.setup).performClick();   // no watch to set up from here
        // Without a watch, the setup tap closes the screen.
        assertTrue(a.isFinishing());
        // Runs the looper once more after the close.
        waitFor(() -> true);
    }
}
