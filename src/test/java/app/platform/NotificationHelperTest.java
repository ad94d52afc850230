/*
 * The platform wrappers: the notification channel, the autofill flag and the audio focus builder.
 */
package app.platform;

import static org.junit.Assert.assertEquals;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import views.InputView;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    @Test
    public void wrapsPlatformCalls() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The channel is registered with the manager before getChannel looks it up.
        manager.createNotificationChannel(NotificationHelper.createChannel("Updates"));
        NotificationChannel channel = NotificationHelper.getChannel(manager);
        assertEquals("Updates", channel.getName());
        // 4 is the platform's IMPORTANCE_HIGH.
        assertEquals(4, channel.getImportance());
        InputView view = new InputView(context);
        // A new view starts at IMPORTANT_FOR_AUTOFILL_AUTO, so YES here can only come from the
        // helper.
        NotificationHelper.markImportantForAutofill(view);
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_YES, view.getImportantForAutofill());
        // The helper's builder is built at once, and the request must carry the focus gain passed
        // in, here AUDIOFOCUS_GAIN_TRANSIENT.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, NotificationHelper.createAudioFocusBuilder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build().getFocusGain());
    }
}
