/*
 * Robolectric tests of the shop screens reached from the retailer's home, run against the stub
 * server that setUp resets before each test. Each test opens the home through AccountsJobsTest,
 * taps a bottom-bar button or a gift-card grid cell, then checks adapter counts, row texts, dialog
 * fields and fragment arguments. The shown helper waits until a fragment of the wanted type sits
 * in a container with its view built. giftCategory captures the intent a home-grid tap starts and
 * builds AcceseriesActivity from it, since Robolectric records started activities instead of
 * launching them.
 */
package com.co.fennetia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.TestSupport;
import com.co.fennetia.fragment.AccessoriesFragment;
import com.co.fennetia.fragment.EGiftCardFragment;
import com.co.fennetia.fragment.HouseHoldFragment;
import com.co.fennetia.fragment.Swipe;
import com.co.fennetia.fragment.Under_299_ecommerceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The retailer's shop jobs, from the launcher, signed in as RT1001. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    /**
     * The one-element array lets the lambda store the fragment it found, because a lambda may only
     * capture effectively final locals; the condition also needs the view, so callers can call
     * getView() on the result without getting null.
     */
    static <T extends Fragment> T shown(android.support.v4.app.FragmentActivity activity, int container, Class<T> type) {
        Fragment[] f = new Fragment[1];
        // The assignment runs on every evaluation of the condition, so f[0] always holds the
        // latest lookup, and the cast below uses the fragment that made the condition true.
        assertTrue(TestSupport.waitFor(() -> type.isInstance(f[0] = activity.getSupportFragmentManager().findFragmentById(container))
                && f[0].getView() != null));
        return type.cast(f[0]);
    }

    /** The shop from the home's bottom bar: its grids, the under-299 list with a product's cart, household. */
    @Test
    public void shopShowsUnder299AndHousehold() {
        EcommerceActivity shop = AccountsJobsTest.open(AccountsJobsTest.home(), R.id.e_commerce, EcommerceActivity.class);
        GridView grid = (GridView) shop.findViewById(R.id.e_commerce_grid);
        assertEquals(4, grid.getAdapter().getCount());
        shop.findViewById(R.id.under_299).performClick();
        View under = shown(shop, R.id.frag_content, Under_299_ecommerceFragment.class).getView();
        ListView list = (ListView) under.findViewById(R.id.under_ecomerce);
        assertEquals(4, list.getAdapter().getCount());
        // Passing the adapter's own row view for position 0 gives the click listener a real row to
        // work with rather than a null view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog product = ShadowDialog.getLatestDialog();
        assertEquals("50", AccountsJobsTest.text(product.getWindow().getDecorView(), R.id.off));
        // Each tap adds one to the cart, so two taps make the counter read "2".
        product.findViewById(R.id.add_to_cart).performClick();
        product.findViewById(R.id.add_to_cart).performClick();
        assertEquals("2", AccountsJobsTest.text(product.getWindow().getDecorView(), R.id.cart_item));
        product.findViewById(R.id.imagerd).performClick();
        assertTrue(!product.isShowing());

        // view_v1 replaces the under-299 list in frag_content with the household fragment, which
        // shown waits for.
        shop.findViewById(R.id.view_v1).performClick();
        View household = shown(shop, R.id.frag_content, HouseHoldFragment.class).getView();
        GridView items = (GridView) household.findViewById(R.id.household_grid);
        assertEquals(4, items.getAdapter().getCount());
        assertEquals("Cups", AccountsJobsTest.text(items.getAdapter().getView(0, null, items), R.id.ecommerce_grid_text));
    }

    /** Taps a gift-card category of the home's grid; returns the screen it opens. */
    private static AcceseriesActivity giftCategory(int category) {
        MainActivity home = AccountsJobsTest.home();
        Swipe swipe = shown(home, R.id.frame, Swipe.class);
        GridView gifts = (GridView) swipe.getView().findViewById(R.id.gridview3);
        // The category index is used as both the clicked position and the row id.
        gifts.performItemClick(gifts.getAdapter().getView(category, null, gifts), category, category);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AcceseriesActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume, so its fragments can
        // attach.
        return Robolectric.buildActivity(AcceseriesActivity.class, next).setup().get();
    }

    /** A gift-card category from the home's grid lists its cards with the balance; a card opens its amount page. */
    @Test
    public void giftCardCategoryListsItsCards() {
        AcceseriesActivity activity = giftCategory(0);
        EGiftCardFragment[] page = new EGiftCardFragment[1];
        // Every fragment of the activity is scanned, because the gift-card page is not looked up
        // by container; it is kept only once its view exists.
        assertTrue(TestSupport.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof EGiftCardFragment && f.getView() != null) page[0] = (EGiftCardFragment) f;
            return page[0] != null;
        }));
        View screen = page[0].getView();
        assertEquals("accessories", AccountsJobsTest.text(screen, R.id.action_bar_title));
        TextView balance = (TextView) screen.findViewById(R.id.tvBalance);
        // The balance is loaded after the page appears, so the test waits for the text instead of
        // reading it at once.
        assertTrue(TestSupport.waitFor(() -> balance.getText().toString().contains("5000.00")));
        ListView cards = (ListView) screen.findViewById(R.id.list_e_gift);
        assertEquals(7, cards.getAdapter().getCount());
        assertEquals("Nykaa E-Gift (Instant Voucher)", cards.getAdapter().getItem(4));
        // Tapping row 4 opens that card in the egiftcard container, and the action bar title on
        // the same screen changes to the card's name.
        cards.performItemClick(cards.getAdapter().getView(4, null, cards), 4, 4);
        AccessoriesFragment card = shown(activity, R.id.egiftcard, AccessoriesFragment.class);
        assertEquals("Nykaa E-Gift (Instant Voucher)", AccountsJobsTest.text(screen, R.id.action_bar_title));
        // The card's picture reaches AccessoriesFragment as a drawable id under the "Image"
        // argument.
        assertEquals(R.drawable.nykaa, card.getArguments().getInt("Image"));
    }

    /** Each electronic gift card opens with its own picture: the birthday card with the birthday one. */
    @Test
    public void electronicGiftCardsShowTheirOwnPictures() {
        AcceseriesActivity activity = giftCategory(1);
        ListView[] cards = new ListView[1];
        // The card list is created after the activity starts, so the view lookup is repeated until
        // it returns a list.
        assertTrue(TestSupport.waitFor(() -> (cards[0] = (ListView) activity.findViewById(R.id.list_e_gift)) != null));
        assertEquals("Woohoo Birthday E-Gift (B-01)", cards[0].getAdapter().getItem(0));
        cards[0].performItemClick(cards[0].getAdapter().getView(0, null, cards[0]), 0, 0);
        AccessoriesFragment card = shown(activity, R.id.egiftcard, AccessoriesFragment.class);
        assertEquals(R.drawable.woohoo_birthday_egift_b, card.getArguments().getInt("Image"));
    }
}
