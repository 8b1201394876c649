/*
 * Tests notification pushes and the Dialog activity under Robolectric: what the history stores,
 * which activity starts, which system notification is posted and what Dialog shows. Images come
 * from a local server on a free port, and await lets the tests wait for the app's background work.
 */
package id.helios.demomobilitysuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import id.helios.demomobilitysuite.entity.DataNotification;
import id.helios.demomobilitysuite.utility.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private Notification lastNotification() {
        // Takes the first notification the shadow NotificationManager recorded; Robolectric gives
        // each test a fresh application, so it is the one this test's push posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    /** Waits for work the app hands to another thread, running what it posts to the main thread. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times 20 ms, about two seconds, idling the main looper on each pass; it
        // does not fail on timeout, the assertions after it do.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void notificationPushIsStoredShownAndPosted() throws Exception {
        // "empty" as the image means no picture is fetched; the link is checked later in the
        // stored row and in the Dialog intent.
        TestDevice.push("notification", "Meeting at 10", "empty", "https://yammer.example/t/1");

        Cursor row = new DatabaseHelper(app).getAllDataNotif();
        // getAllDataNotif orders newest first, so the first row is this push.
        row.moveToFirst();
        assertEquals("https://yammer.example/t/1", row.getString(row.getColumnIndex("linkyammer")));

        Intent[] started = new Intent[1];
        // The one-element array holds the intent because a lambda cannot assign a local variable.
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Dialog.class.getName(), started[0].getComponent().getClassName());
        assertEquals("https://yammer.example/t/1", started[0].getStringExtra("yammer"));

        Notification posted = lastNotification();
        assertEquals("Acme Device Manager", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Meeting at 10", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Dialog.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void historyDropsTheOldestRowPastTwenty() {
        DatabaseHelper db = new DatabaseHelper(app);
        // 21 rows, "old 0" to "old 20"; the push adds one and the oldest is removed, so "old 1"
        // becomes oldest and the count stays 21.
        for (int i = 0; i < 21; i++) {
            db.insertDataNotification(new DataNotification("old " + i, "", "empty"));
        }
        TestDevice.push("notification", "newest", "empty", null);

        Cursor oldest = db.getNotifOld();
        oldest.moveToFirst();
        assertEquals("old 1", oldest.getString(oldest.getColumnIndex("message")));
        assertEquals(21, db.getAllDataNotif().getCount());
    }

    @Test
    public void imagePushPostsABigPicture() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher_round.png"));
        // Port 0 picks any free port; the server closes once the push returns, so the big picture
        // must already have been fetched by then.
        try (TestDevice.LocalServer server = new TestDevice.LocalServer(0)) {
            TestDevice.push("image", "New logo", server.serve("/logo.png", png), null);
        }
        assertEquals("android.app.Notification$BigPictureStyle",
                lastNotification().extras.getString(Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void dialogShowsMessageImageAndOpensTheLink() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher_round.png"));
        // The await stays inside the try because Dialog fetches the image on its background thread
        // while the server must still be running.
        try (TestDevice.LocalServer server = new TestDevice.LocalServer(0)) {
            Intent intent = new Intent(app, Dialog.class).putExtra("message", "Hello")
                    .putExtra("image", server.serve("/a.png", png)).putExtra("yammer", "https://yammer.example/t/2");
            Dialog dialog = Robolectric.buildActivity(Dialog.class, intent).setup().get();
            ImageView image = dialog.findViewById(R.id.ivImage);
            // Dialog sets the bitmap through runOnUiThread, which only runs here when await idles
            // the main looper.
            await(() -> image.getDrawable() != null);

            assertNotNull(image.getDrawable());
            View button = dialog.findViewById(R.id.btnYammer);
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            // The click's ACTION_VIEW intent is recorded by the activity's shadow instead of being
            // resolved.
            Intent opened = shadowOf(dialog).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://yammer.example/t/2", opened.getDataString());
        }
    }

    @Test
    public void dialogWithoutImageOrLinkShowsJustTheMessage() {
        // With both extras "empty", Dialog neither starts a fetch nor touches the button, so the
        // button keeps the GONE visibility from its layout.
        Intent intent = new Intent(app, Dialog.class).putExtra("message", "Only text")
                .putExtra("image", "empty").putExtra("yammer", "empty");
        Dialog dialog = Robolectric.buildActivity(Dialog.class, intent).setup().get();
        assertEquals("Only text", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnYammer).getVisibility());
        assertNull(((ImageView) dialog.findViewById(R.id.ivImage)).getDrawable());
    }
}
