/*
 * Checks how OutStandingReportAdapter binds a row, without any server. A bare FragmentActivity
 * supplies the context, and a SparseArray holds one GroupReport at key 0. getView must return a
 * row whose name, firm-name and credit views show that group's values.
 */
package com.co.fennetia.adapter;

import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.co.fennetia.R;
import com.co.fennetia.model.GroupReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReportRowTest {

    /** A report row binds its GroupReport into the views of the inflated layout. */
    @Test
    public void outstandingRowShowsItsGroupReport() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only the three fields the test asserts on are set.
        GroupReport group = new GroupReport();
        group.setName("Ravi Kumar");
        group.setFarmName("Ravi Telecom");
        group.setCredit("1200.00");
        SparseArray<GroupReport> groups = new SparseArray<>();
        groups.put(0, group);

        // No recycled view is passed, so the row comes from the adapter's own inflation into a
        // throwaway parent.
        View row = new OutStandingReportAdapter(activity, groups).getView(0, null, new FrameLayout(activity));

        assertEquals("Ravi Kumar", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("Ravi Telecom", ((TextView) row.findViewById(R.id.fr_name)).getText().toString());
        assertEquals("1200.00", ((TextView) row.findViewById(R.id.l_cr)).getText().toString());
    }
}
