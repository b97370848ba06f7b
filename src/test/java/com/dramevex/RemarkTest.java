/*
 * Tests the child's Remarks tile. It lists only that child's remarks, each with its date. When a
 * refresh gets a server error, the tile shows a retry button, and the remarks fetched earlier stay
 * on hand offline.
 */
package com.dramevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The child's remarks. */
@RunWith(RobolectricTestRunner.class)
public class RemarkTest {

    @Test
    public void remarksTileListsTheChildsRemarksWithTheirDates() {
        AccountStudent a = ChildScreens.open(ChildScreens.RIYA);
        ChildRemark remarks = ChildScreens.tile(a, R.id.child_remark, ChildRemark.class);
        ListView list = (ListView) remarks.getView().findViewById(R.id.child_list);
        ChildScreens.waitText(list, "Riya reads aloud very well.");
        // The expected string is one row's texts in order: month tag, day, year, heading, the
        // remark and its date.
        assertEquals("JAN\n14 Jan\n2026\nChild Remarks\nRiya reads aloud very well.\n14-01-2026\n", AppDriver.texts(list));
        assertFalse(AppDriver.texts(remarks.getView()).contains("Kabir"));
    }

    @Test
    public void aServerErrorOnRefreshShowsRetryAndKeepsTheCachedRemarks() {
        ChildScreens.waitText(ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.child_remark, ChildRemark.class).getView(), "Riya reads aloud very well.");
        AppDriver.portal().setBroken(true);
        // The finally block turns the server error off even if the wait fails, so later steps and
        // tests reach a working portal.
        try {
            View retry = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.child_remark, ChildRemark.class).getView().findViewById(R.id.retry_child);
            AppDriver.waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        } finally {
            AppDriver.portal().setBroken(false);
        }

        // Offline, a fresh open must still list the same remark, so it can only come from what an
        // earlier open stored.
        AppDriver.offline();
        ChildRemark cached = ChildScreens.tile(ChildScreens.open(ChildScreens.RIYA), R.id.child_remark, ChildRemark.class);
        assertEquals("JAN\n14 Jan\n2026\nChild Remarks\nRiya reads aloud very well.\n14-01-2026\n", AppDriver.texts(cached.getView().findViewById(R.id.child_list)));
    }
}
