/*
 * Checks under Robolectric how the push receiver service turns data messages into notifications
 * and where tapping them leads. deliver builds a message from a type, hands it to the service and
 * returns the single notification posted under id 1. tap fires that notification's content intent
 * and starts Home with the resulting intent, returning Home's title. One service instance serves
 * each test, so repeated deliveries must keep replacing the same notification.
 */
package com.fenvatec.malankara.push;

import static android.app.Notification.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;

import com.fenvatec.malankara.Home;
import com.fenvatec.malankara.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FCMMessageReceiverServiceTest {

    FCMMessageReceiverService service = Robolectric.setupService(FCMMessageReceiverService.class);

    /**
     * For type "job" the expected title is "Tjob" and the text "Bjob"; a null type gives "Tnull"
     * and "Bnull" through string concatenation.
     */
    Notification deliver(String type) {
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("title", "T" + type);
        data.putString("text", "B" + type);
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        // Exactly one notification after every call means each later delivery must reuse id 1
        // instead of stacking.
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("T" + type, shown.extras.getString(EXTRA_TITLE));
        assertEquals("B" + type, shown.extras.getString(EXTRA_TEXT));
        return shown;
    }

    String tap(Notification shown) throws Exception {
        shown.contentIntent.send();
        Intent intent = shadowOf(service.getApplication()).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) > 0);
        // Home's title comes from the menuFragment extra, so it shows which section the tapped
        // intent targets.
        return Robolectric.buildActivity(Home.class, intent).setup().get().getTitle().toString();
    }

    @Test
    public void newsAndJobOpenHomeAtTheirSections() throws Exception {
        Notification news = deliver("news");
        assertEquals(R.mipmap.ic_launcher, news.getSmallIcon().getResId());
        assertTrue(BitmapFactory.decodeResource(service.getResources(), R.drawable.splashlogo)
                .sameAs(news.getLargeIcon().getBitmap()));
        assertTrue((news.flags & FLAG_AUTO_CANCEL) > 0);
        assertEquals("New", news.extras.getString(EXTRA_INFO_TEXT));
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), news.sound);
        assertEquals("job", tap(deliver("job")));
        // An untapped job followed by news must still open news, so the news intent may not keep
        // the earlier job extra.
        deliver("job");
        assertEquals("news", tap(deliver("news")));
    }

    @Test
    public void otherOrNoTypeCarriesNoEarlierIntent() {
        deliver("news");
        // Once news has been shown, an event or null type must get no content intent at all rather
        // than the previous one.
        assertNull(deliver("event").contentIntent);
        assertNull(deliver(null).contentIntent);
    }
}
