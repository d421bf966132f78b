/*
 * Checks the retailer home against the stub server. It covers the balance, news, credit total and
 * slide images the home loads, and the tiles and bottom bar that start other screens. It also
 * follows push notifications from the messaging service through the stored list and badge to the
 * message screen. Each wait polls until the load it watches is done. slides filters the server's
 * request log for slide images, and push starts the manifest's messaging service with the extras a
 * push carries.
 */
package com.co.fennetia.fragment;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.TestSupport;
import com.co.fennetia.activity.AcceseriesActivity;
import com.co.fennetia.activity.AccountsActivity;
import com.co.fennetia.activity.Action_Bar_Activity;
import com.co.fennetia.activity.EcommerceActivity;
import com.co.fennetia.activity.HistroryActivity;
import com.co.fennetia.activity.LoginActivity;
import com.co.fennetia.activity.MessageActivity;
import com.co.fennetia.activity.Notification;
import com.co.fennetia.activity.MainActivity;
import com.co.fennetia.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.RechargeApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {
    @Before
    public void setUp() {
        // Resets the stub server so each test sees the same balance, news, slides and request log.
        TestSupport.resetServer();
    }

    /** The home shows the balance, the news, the credit total and the slides the server holds for the retailer,
     *  each the image the image host served. */
    @Test
    public void homeShowsBalanceNewsCreditAndSlides() {
        MainActivity home = RetailerSession.home();
        TextView news = (TextView) home.findViewById(R.id.tvNews);
        TextView credit = (TextView) home.findViewById(R.id.total_credit);
        // tvBalance1 is a static field of MainActivity, read here rather than through the
        // activity's view tree.
        assertTrue(TestSupport.waitFor(() -> "5000.00".equals(MainActivity.tvBalance1.getText().toString())));
        assertTrue(TestSupport.waitFor(() -> credit.getText().toString().equals("3500")));
        // The news text and CommonUtils' static userImpsStatus1 flag are awaited together before
        // the news is compared.
        assertTrue(TestSupport.waitFor(() -> news.getText().length() > 0 && "Y".equals(CommonUtils.userImpsStatus1)));
        // At least three slide requests must be logged before their paths are checked.
        assertTrue(TestSupport.waitFor(() -> slides().size() >= 3));
        // The two news items are joined by two spaces, a bar and two spaces.
        assertEquals("Jio recharges give 1% extra commission this week.  |  Electricity bills of BSES are now paid instantly.",
                news.getText().toString());
        assertTrue(slides().contains("GET /Slider/recharge_offer.png"));
        assertTrue(slides().contains("GET /Slider/bill_pay.png"));
        // Each of the three slide views must end up holding a bitmap of the host's slide size.
        for (int id : new int[]{R.id.slide1, R.id.slide2, R.id.slide3}) {
            ImageView slide = (ImageView) home.findViewById(id);
            // Picasso hands its decoded images over in batches after a delay: the clock runs on while it waits.
            assertTrue(TestSupport.waitFor(() -> RetailerSession.later(200) && slide.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) slide.getDrawable()).getBitmap().getWidth() == RechargeApi.SLIDE_WIDTH));
            // With the awaited width, this shows each view holds an image of RechargeApi's slide
            // size.
            assertEquals(RechargeApi.SLIDE_HEIGHT, ((BitmapDrawable) slide.getDrawable()).getBitmap().getHeight());
        }
        // A slide the app must never have requested.
        assertFalse(slides().contains("GET /Slider/old_festival.png"));
        GridView billPay = (GridView) home.findViewById(R.id.gridView);
        // Eight bill tiles; position 3 is the tile BillJobsTest opens for electricity.
        assertEquals(8, billPay.getAdapter().getCount());
        billPay.performItemClick(billPay.getChildAt(3), 3, 3);
        // getNextStartedActivity pops the recorded start, so each later call sees only the next
        // one.
        Intent electricity = shadowOf(home).getNextStartedActivity();
        assertEquals(Action_Bar_Activity.class.getName(), electricity.getComponent().getClassName());
        // The tile position travels as the currentPosition extra; -1 would mean it was absent.
        assertEquals(3, electricity.getIntExtra("currentPosition", -1));
        assertEquals("Select Operator", electricity.getStringExtra("title"));
        GridView gifts = (GridView) home.findViewById(R.id.gridview3);
        // Tile 1 of the third grid starts the accessories screen titled Electronic Gift Card.
        gifts.performItemClick(gifts.getChildAt(1), 1, 1);
        Intent giftCards = shadowOf(home).getNextStartedActivity();
        assertEquals(AcceseriesActivity.class.getName(), giftCards.getComponent().getClassName());
        assertEquals("Electronic Gift Card", giftCards.getStringExtra("title"));
    }
    /** The slide images the app asked the image host (here the stub server's address) for. */
    private static List<String> slides() {
        List<String> l = new ArrayList<>();
        // Copies the matches under the log's lock, so callers read a snapshot rather than the live
        // list.
        synchronized (StubServer.requests) {
            for (String r : StubServer.requests) if (r.contains("/Slider/")) l.add(r);
        }
        return l;
    }

    /** Two messages pushed to the service the manifest declares are stored and posted; after sign-in the bell
     *  lists them with the badge count, opening one marks it read and its delete removes it; the posted
     *  notification's tap opens the message screen, whose text leads to login. */
    @Test
    public void pushedNotificationsAreStoredOpenedAndDeleted() throws Exception {
        // The two ids differ only in their 18th character, 1 or 2. charAt(17) appends that digit
        // to each text so the rows can be told apart.
        String[] ids = {"0:1765700000000001%c2c3d4e5f6a7b8c9", "0:1765700000000002%c2c3d4e5f6a7b8c9"};
        for (String id : ids) push(id, "Recharge of Rs 199 for 9829012345 is successful " + id.charAt(17));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Both pushes must have posted a system notification before sign-in.
        assertTrue(TestSupport.waitFor(() -> shadowOf(manager).getAllNotifications().size() == 2));
        MainActivity home = RetailerSession.home();
        home.findViewById(R.id.notification_bell).performClick();
        ListView list = (ListView) home.findViewById(R.id.notification_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // notification_count is a static view on MainActivity showing the stored count.
        assertEquals("2", MainActivity.notification_count.getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // Rows are built with no recycled view, which reads the adapter directly instead of
            // the list's laid-out children.
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.Message_n11);
            // Each row is SkMoney, a newline, Message: and the text, ending in a newline. Row i
            // carries digit i + 1, so the stored order is the push order.
            assertEquals("SkMoney\nMessage:Recharge of Rs 199 for 9829012345 is successful " + (i + 1) + "\n", text.getText().toString());
        }
        View row = list.getAdapter().getView(1, null, list);
        // Opening the second row shows its full text in a dialog and marks only that message read.
        row.performClick();
        Dialog opened = ShadowDialog.getLatestDialog();
        assertEquals("SkMoney\nMessage:Recharge of Rs 199 for 9829012345 is successful 2\n",
                ((TextView) opened.findViewById(R.id.noti_full_view)).getText().toString());
        // The store is reached through MainActivity's static database field; index 1 is the opened
        // message.
        List<Notification> stored = MainActivity.myNotificationDataBase.myDataBaseObject().getNotification();
        assertTrue(stored.get(1).isRead());
        assertFalse(stored.get(0).isRead());
        // Delete removes the opened message, leaving only the first id and a badge of 1.
        opened.findViewById(R.id.delete_notification).performClick();
        stored = MainActivity.myNotificationDataBase.myDataBaseObject().getNotification();
        assertEquals(1, stored.size());
        assertEquals(ids[0], stored.get(0).getId());
        assertEquals("1", MainActivity.notification_count.getText().toString());

        // Both notifications stay posted after the delete. The loop looks for the one whose tap
        // carries the second message.
        for (android.app.Notification posted : shadowOf(manager).getAllNotifications()) {
            // getSavedIntent gives the Intent the PendingIntent wraps, so its target and extras
            // are checked without sending it.
            Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
            if (!tap.getStringExtra("message").endsWith("successful 2")) continue;
            assertEquals(MessageActivity.class.getName(), tap.getComponent().getClassName());
            // The tap intent builds the message screen the way the system would start it.
            MessageActivity message = Robolectric.buildActivity(MessageActivity.class, tap).setup().get();
            TextView text = (TextView) message.findViewById(R.id.message);
            assertEquals("Recharge of Rs 199 for 9829012345 is successful 2", text.getText().toString());
            text.performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(message).getNextStartedActivity().getComponent().getClassName());
            // The test ends here once the second message's screen is checked; falling out of the
            // loop fails it.
            return;
        }
        throw new AssertionError("no notification opens the second message");
    }
    /** Hands a message to the service the manifest declares for MESSAGING_EVENT, as the push service does. */
    private static void push(String id, String text) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Takes the first service in this package that handles the action; an empty match list
        // throws here.
        ResolveInfo service = app.getPackageManager().queryIntentServices(event, 0).get(0);
        // The class is loaded by reflection from the resolved service name, so the test needs no
        // compile-time reference to it.
        Class<? extends Service> type = Class.forName(service.serviceInfo.name).asSubclass(Service.class);
        // The id and text ride in the google.message_id and message extras. startCommand with
        // flags 0 and start id 1 delivers them as one start.
        Robolectric.buildService(type, event.putExtra("google.message_id", id).putExtra("message", text)).create().startCommand(0, 1);
    }

    /** The bottom bar leads to the history, accounts and shop screens and shows contact us on the home. */
    @Test
    public void bottomBarLeadsToTheRetailerScreens() {
        MainActivity home = RetailerSession.home();
        // Each tap's started screen is popped and checked before the next tap.
        home.findViewById(R.id.history_main).performClick();
        assertEquals(HistroryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.acounts).performClick();
        assertEquals(AccountsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.e_commerce).performClick();
        assertEquals(EcommerceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.contact_us).performClick();
        // Lets the contact-us fragment transaction run before frame1 is checked.
        RetailerSession.later(100);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame1) instanceof Contact_us_Fragment);
        // The home icon starts MainActivity again, even from the home.
        home.findViewById(R.id.home_image).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
