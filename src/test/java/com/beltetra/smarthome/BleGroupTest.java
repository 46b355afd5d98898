/*
 * Drives the BLE group screen through its two steps. Saving with an empty name must only raise a
 * toast. Saving a name swaps in the device-adding fragment, whose two tabs toggle which of its two
 * lists is visible. Both tests end by tapping back and checking that the activity is finishing.
 * The helpers read the fragment back from the activity's fragment manager and check tab colours
 * and list visibility together.
 */
package com.beltetra.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetra.smarthome.ui.home.control.blegroup.AddGroupDeviceFragment;
import com.beltetra.smarthome.ui.home.control.blegroup.BleGroupActivity;

import org.junit.Test;

/** Issue 12: naming a BLE group, then its two device lists. */
public class BleGroupTest extends AppTest {

    @Test
    public void emptyNameShowsToastAndBackCloses() {
        Activity group = start(BleGroupActivity.class, new Intent());
        // clickText taps the first shown view with this label and then idles the main looper, so
        // the toast already exists when it is read.
        clickText(group, "保存");
        assertEquals("请输入群组名称", latestToast());
        // A null second step means the name check stopped the flow before the fragment was added.
        assertNull(secondStep(group));
        tap(group.findViewById(R.id.backImgView));
        assertTrue(group.isFinishing());
    }

    @Test
    public void nameOpensSecondStepWhoseTabsSwitchListsAndBackCloses() {
        Activity group = start(BleGroupActivity.class, new Intent());
        ((EditText) group.findViewById(R.id.groupNameEdt)).setText("客厅灯");
        clickText(group, "保存");
        AddGroupDeviceFragment step = secondStep(group);
        assertNotNull(step);
        View root = step.getView();
        assertEquals("编辑群组", ((TextView) root.findViewById(R.id.titleTextView)).getText().toString());
        // it opens on the list of lamps not yet added
        assertTrue(root.findViewById(R.id.noAddRecyclerView).isShown());
        // No lamps are provisioned in this test, so the list that the fragment opens on is empty.
        assertEquals(0, ((RecyclerView) root.findViewById(R.id.noAddRecyclerView)).getAdapter().getItemCount());

        tap(root.findViewById(R.id.tab1Btn));
        assertTab(group, root, R.id.tab1Tv, R.id.tab2Tv, R.id.hadAddRecyclerView, R.id.noAddRecyclerView);
        tap(root.findViewById(R.id.tab2Btn));
        assertTab(group, root, R.id.tab2Tv, R.id.tab1Tv, R.id.noAddRecyclerView, R.id.hadAddRecyclerView);

        tap(root.findViewById(R.id.backImgView));
        assertTrue(group.isFinishing());
    }

    /**
     * Checks one tab state in a single call. The chosen tab's label must be in the main colour and
     * the other in the plain text colour. Exactly one of the two lists must be VISIBLE, and the
     * other must be GONE rather than merely invisible.
     */
    private static void assertTab(Activity activity, View root, int chosenTv, int otherTv, int shownList, int hiddenList) {
        assertEquals(activity.getColor(R.color.mainColor), ((TextView) root.findViewById(chosenTv)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.colorTextM), ((TextView) root.findViewById(otherTv)).getCurrentTextColor());
        assertEquals(View.VISIBLE, root.findViewById(shownList).getVisibility());
        assertEquals(View.GONE, root.findViewById(hiddenList).getVisibility());
    }

    /**
     * Looks the fragment up by type among the activity's current fragments, and returns null when
     * the name step has not added it.
     */
    private static AddGroupDeviceFragment secondStep(Activity group) {
        for (Fragment fragment : ((FragmentActivity) group).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddGroupDeviceFragment) {
                return (AddGroupDeviceFragment) fragment;
            }
        }
        return null;
    }
}
