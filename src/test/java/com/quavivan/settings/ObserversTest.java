/*
 * Drives the observers screen against the test server through three flows. In the first, an admin
 * removes a joined parent, turns off joining and hands admin rights over. In the second, rebinding
 * the joining switch must not resend its value. In the third, a parent removes an observer of its
 * own phone. Every newParent call signs the new parent in, so each test signs the right account
 * back in before it starts the activity, and each tap is followed by a waitFor on the server's
 * state.
 */
package com.quavivan.settings;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import com.quavivan.R;
import com.quavivan.screen.observers_list.ObserversActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Observers of a watch (remove, make admin, "others can add") and of the parent's own phone. */
public class ObserversTest extends SettingsTestBase {

    /**
     * Measuring and laying out at 480 by 3000 px makes the list create holders for its visible
     * rows. Without a layout pass, findViewHolderForAdapterPosition has nothing to return, and a
     * position that still gets no holder ends in a NullPointerException.
     */
    private static View rowView(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 3000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static View dialogButton(ObserversActivity a, int id) throws Exception {
        // The observer dialog shows up only after the row tap has been handled, so the lookup
        // waits until a fragment tagged "observer" is attached.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("observer") != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("observer")).getView().findViewById(id);
    }

    @Test
    public void adminRemovesAnObserverTurnsOffJoiningAndHandsOverAdmin() throws Exception {
        String watch = newWatch(true);
        // Copied here because each newParent call below overwrites phone and password with the new
        // account.
        String admin = phone, adminPw = password;
        api().setCanAdd(watch, "1").blockingFirst();
        String second = newParent();
        join(watch);
        String third = newParent();
        join(watch);
        // The two joins leave the third parent signed in, but the screen must be opened as the
        // admin.
        signIn(admin, adminPw);

        Intent i = withChild(device(watch));
        i.putExtra("child_settings", settings(watch));
        ObserversActivity a = start(ObserversActivity.class, i);
        RecyclerView rv = a.findViewById(R.id.rv_parents);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);   // "others can add" row + three observers
        Switch canAdd = rowView(rv, 0).findViewById(R.id.switch1);
        assertTrue(canAdd.isChecked() && canAdd.isEnabled());
        assertEquals(View.VISIBLE, rowView(rv, 1).findViewById(R.id.isAdmin).getVisibility());

        // Row 3 is the last parent to join. Removing it leaves the switch row plus two observers,
        // and the server then lists two.
        rowView(rv, 3).findViewById(R.id.contactLayout).performClick();
        dialogButton(a, R.id.remove).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(2, api().getObservers(watch).blockingFirst().getData().size());

        // The switch was checked above, so this click sends 0.
        canAdd.performClick();
        waitFor(() -> settings(watch).getCanAdd() == 0);

        // After the removal, row 2 holds the second parent. Making it admin ends the screen with
        // RESULT_OK.
        rowView(rv, 2).findViewById(R.id.contactLayout).performClick();
        dialogButton(a, R.id.setAdmin).performClick();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(second, settings(watch).getAdminUserId());
    }

    @Test
    public void rebindingTheJoiningRowSendsNothing() throws Exception {
        String watch = newWatch(true);
        api().setCanAdd(watch, "1").blockingFirst();
        Intent i = withChild(device(watch));
        i.putExtra("child_settings", settings(watch));
        ObserversActivity a = start(ObserversActivity.class, i);
        RecyclerView rv = a.findViewById(R.id.rv_parents);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        rowView(rv, 0).findViewById(R.id.switch1).performClick();
        waitFor(() -> settings(watch).getCanAdd() == 0);

        rv.setItemAnimator(null);   // a changed row is bound again in its own holder, as a recycled one is
        a.updateCanAddItem();   // row 0 is bound again from the flag it was shown with
        rowView(rv, 0);
        // Gives any request started by the rebind time to reach the server before the flag is read
        // back. The flag must still be 0.
        Thread.sleep(1000);
        assertEquals(0, settings(watch).getCanAdd());
    }

    @Test
    public void ownObserverAddedByCodeIsRemoved() throws Exception {
        // own and its password are kept before newParent below signs up the parent who then adds
        // own by its user code.
        String own = newParent(), ownPw = password;
        String code = api().getUserCode().blockingFirst().getData().getCode();
        newParent();
        assertTrue(api().addUser(code, "Granny").blockingFirst().isSuccess());
        signIn(own, ownPw);

        // An intent without a child opens the list for the signed-in parent's own phone, which
        // holds one observer here.
        ObserversActivity a = start(ObserversActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_parents);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        rowView(rv, 0).findViewById(R.id.contactLayout).performClick();
        // In this list the dialog hides the make-admin action and offers only removal.
        assertEquals(View.GONE, dialogButton(a, R.id.setAdmin).getVisibility());
        dialogButton(a, R.id.remove).performClick();
        // Both the adapter and the server's list must end up empty.
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertTrue(api().getObservers("").blockingFirst().getData().isEmpty());
    }
}
