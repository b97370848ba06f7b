/*
 * Robolectric tests of FeesTab, whose child fragments are looked up by the tags "PENDING" and
 * "PAID". The tab helper waits until the tagged fragment exists and has a view. The pending helper
 * opens the fees tile for a child and also waits for the loading dialog to close. Online results
 * and cached results differ on purpose: the cached paid list holds a single receipt that online
 * lists do not show. That difference tells the tests which source filled a screen. A server
 * failure must show both tabs' retry panels and still keep the cache.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The child's fees (FeesTab): the PENDING tab (Fees) and the PAID tab (FeesPaid). */
@RunWith(RobolectricTestRunner.class)
public class FeesTest {

    /** Opens the fees tile and returns the view of the tab with this tag once it is shown. */
    static View tab(final FeesTab fees, final String tag) {
        // The lambda cannot assign a captured local variable, so a one-element array carries the
        // found fragment out of the wait.
        final Fragment[] f = new Fragment[1];
        // A fragment is registered before its view is created, so both conditions are needed
        // before its view can be returned.
        AppDriver.waitUntil(() -> (f[0] = fees.getChildFragmentManager().findFragmentByTag(tag)) != null && f[0].getView() != null);
        return f[0].getView();
    }

    static View pending(String child) {
        View v = tab(ChildScreens.tile(ChildScreens.open(child), R.id.stu_fees, FeesTab.class), "PENDING");
        // A missing dialog counts as finished, just like a hidden one.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return v;
    }

    static String rows(View screen, int list) {
        return AppDriver.texts(screen.findViewById(list));
    }

    static int visibility(View screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void pendingTabListsTheUnpaidFees() {
        View fees = pending(ChildScreens.RIYA);
        // Each pending fee shows three lines: term, due date and status.
        assertEquals("Term 2\n10-04-2026\nPending\n", rows(fees, R.id.pendlnglist));
        assertEquals(View.GONE, visibility(fees, R.id.fee_comming));
        assertEquals(View.GONE, visibility(fees, R.id.retry_fees));
    }

    @Test
    public void paidTabListsThePaidFeesWithTheirReceipts() {
        AccountStudent a = ChildScreens.open(ChildScreens.KABIR);
        FeesTab fees = ChildScreens.tile(a, R.id.stu_fees, FeesTab.class);
        // The PENDING tab has to be showing before the "PAID" tab label is tapped.
        tab(fees, "PENDING");
        RecordsTest.tap(fees.getView(), "PAID");
        final View paid = tab(fees, "PAID");
        // The paid list fills after the tab appears. Waiting for the second receipt, R-1022,
        // ensures both rows are present before the full comparison.
        AppDriver.waitUntil(() -> rows(paid, R.id.paidlist1).contains("R-1022"));
        assertEquals("R-1021\n08-01-2026\nTerm 1\nR-1022\n09-04-2026\nTerm 2\n", rows(paid, R.id.paidlist1));
    }

    @Test
    public void feesNotYetPublishedShowTheFeesComingPanel() {
        // The ChildScreens.MEERA child has no fee data. The screen shows the fee_comming message
        // instead of the fee_layout content.
        View fees = pending(ChildScreens.MEERA);
        assertEquals(View.VISIBLE, visibility(fees, R.id.fee_comming));
        assertEquals("No fee details yet.", RecordsTest.text(fees, R.id.fee_comming));
        assertEquals(View.GONE, visibility(fees, R.id.fee_layout));
    }

    @Test
    public void offlineTheFeesComeFromTheCache() {
        pending(ChildScreens.RIYA);
        AppDriver.offline();
        View fees = pending(ChildScreens.RIYA);
        // The error toast appears, but since data is cached, the retry panel stays hidden.
        assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(fees, R.id.retry_fees));
        assertEquals("Term 2\n10-04-2026\nPending\n", rows(fees, R.id.pendlnglist));
        // The single cached receipt, R-1011, appears in the PENDING tab's paidlist, which holds no
        // row in the online case.
        assertEquals("R-1011\n10-01-2026\nTerm 1\n", rows(fees, R.id.paidlist));
    }

    @Test
    public void offlineWithNothingCachedShowsTheRetryPanelWhichLoadsOnATap() {
        AppDriver.offline();
        final View fees = pending(ChildScreens.RIYA);
        // With no cache and no connection, the retry panel replaces the fee_lay content.
        assertEquals(View.VISIBLE, visibility(fees, R.id.retry_fees));
        assertEquals(View.GONE, visibility(fees, R.id.fee_lay));

        AppDriver.online();
        // The tap happens after going back online, so the retry can load the pending list and show
        // fee_lay again.
        fees.findViewById(R.id.retry_fees).performClick();
        AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && visibility(fees, R.id.fee_lay) == View.VISIBLE);
        assertEquals(View.GONE, visibility(fees, R.id.retry_fees));
        assertEquals("Term 2\n10-04-2026\nPending\n", rows(fees, R.id.pendlnglist));
    }

    @Test
    public void thePaidTabAlsoListsTheUnpaidFeesOnlineAndFromAOneItemCache() {
        FeesTab fees = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.stu_fees, FeesTab.class);
        tab(fees, "PENDING");
        RecordsTest.tap(fees.getView(), "PAID");
        final View paid = tab(fees, "PAID");
        // The PAID tab has its own pendlnglist, which also shows the unpaid term online.
        AppDriver.waitUntil(() -> rows(paid, R.id.pendlnglist).contains("Term 2"));
        assertEquals("Term 2\n10-04-2026\nPending\n", rows(paid, R.id.pendlnglist));

        AppDriver.offline();
        FeesTab again = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.stu_fees, FeesTab.class);
        tab(again, "PENDING");
        RecordsTest.tap(again.getView(), "PAID");
        View cached = tab(again, "PAID");
        // Offline, the PAID tab uses the retry_fees1 and paidlist1 views and fills them from the
        // one-receipt cache.
        assertEquals(View.GONE, visibility(cached, R.id.retry_fees1));
        assertEquals("R-1011\n10-01-2026\nTerm 1\n", rows(cached, R.id.paidlist1));
    }

    @Test
    public void whenTheConnectionDropsAOneItemCacheShowsWithItsTerm() {
        View fees = pending(ChildScreens.RIYA);
        AppDriver.offline();
        // The app is sent the platform's connectivity-change broadcast with EXTRA_NO_CONNECTIVITY
        // set. Idling the main looper then delivers it.
        fees.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, visibility(fees, R.id.retry_fees));
        // After the broadcast, the already-open PENDING screen switches to the one-receipt cache
        // without showing retry.
        assertEquals("R-1011\n10-01-2026\nTerm 1\n", rows(fees, R.id.paidlist));
    }

    @Test
    public void aServerErrorShowsTheRetryPanelsAndKeepsTheCachedFees() {
        pending(ChildScreens.RIYA);
        AppDriver.portal().setBroken(true);
        try {
            FeesTab fees = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.stu_fees, FeesTab.class);
            final View pending = tab(fees, "PENDING");
            // Each tab is waited on separately, because each has its own retry panel (retry_fees
            // and retry_fees1).
            AppDriver.waitUntil(() -> visibility(pending, R.id.retry_fees) == View.VISIBLE);
            RecordsTest.tap(fees.getView(), "PAID");
            final View paid = tab(fees, "PAID");
            AppDriver.waitUntil(() -> visibility(paid, R.id.retry_fees1) == View.VISIBLE);
        } finally {
            AppDriver.portal().setBroken(false);
        }
        AppDriver.offline();
        // Once the portal works again, an offline visit still finds the pending and paid rows that
        // were stored before the failure.
        View cached = pending(ChildScreens.RIYA);
        assertEquals("Term 2\n10-04-2026\nPending\n", rows(cached, R.id.pendlnglist));
        assertEquals("R-1011\n10-01-2026\nTerm 1\n", rows(cached, R.id.paidlist));
    }
}
