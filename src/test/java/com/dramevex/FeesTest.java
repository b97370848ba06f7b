package com.dramevex;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The child's fees (FeesTab): the PENDING tab (Fees) and the PAID tab (FeesPaid). */
@RunWith(RobolectricTestRunner.class)
public class FeesTest {

    /** Opens the fees tile and returns the view of the tab with this tag once it is shown. */
    static View tab(final FeesTab fees, final String tag) {
        final Fragment[] f = new Fragment[1];
        AppDriver.waitUntil(() -> (f[0] = fees.getChildFragmentManager().findFragmentByTag(tag)) != null && f[0].getView() != null);
        return f[0].getView();
    }

    static View pending(String child) {
        View v = tab(ChildScreens.tile(ChildScreens.open(child), R.id.stu_fees, FeesTab.class), "PENDING");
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
        assertEquals("Term 2\n10-04-2026\nPending\n", rows(fees, R.id.pendlnglist));
        assertEquals(View.GONE, visibility(fees, R.id.fee_comming));
        assertEquals(View.GONE, visibility(fees, R.id.retry_fees));
    }

    @Test
    public void paidTabListsThePaidFeesWithTheirReceipts() {
        AccountStudent a = ChildScreens.open(ChildScreens.KABIR);
        FeesTab fees = ChildScreens.tile(a, R.id.stu_fees, FeesTab.class);
        tab(fees, "PENDING");
        RecordsTest.tap(fees.getView(), "PAID");
        final View paid = tab(fees, "PAID");
        AppDriver.waitUntil(() -> rows(paid, R.id.paidlist1).contains("R-1022"));
        assertEquals("R-1021\n08-01-2026\nTerm 1\nR-1022\n09-04-2026\nTerm 2\n", rows(paid, R.id.paidlist1));
    }

    @Test
    public void feesNotYetPublishedShowTheFeesComingPanel() {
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
        assertEquals("Internet Connection Error", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(fees, R.id.retry_fees));
        assertEquals("Term 2\n10-04-2026\nPending\n", rows(fees, R.id.pendlnglist));
        assertEquals("R-1011\n10-01-2026\nTerm 1\n", rows(fees, R.id.paidlist));
    }

    @Test
    public void offlineWithNothingCachedShowsTheRetryPanelWhichLoadsOnATap() {
        AppDriver.offline();
        final View fees = pending(ChildScreens.RIYA);
        assertEquals(View.VISIBLE, visibility(fees, R.id.retry_fees));
        assertEquals(View.GONE, visibility(fees, R.id.fee_lay));

        AppDriver.online();
        fees.findViewById(R.id.retry_fees).performClick();
        AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && visibility(fees, R.id.fee_lay) == View.VISIBLE);
        assertEquals(View.GONE, visibility(fees, R.id.retry_fees));
        assertEquals("Term 2\n10-04-2026\nPending\n", rows(fees, R.id.pendlnglist));
    }
}
