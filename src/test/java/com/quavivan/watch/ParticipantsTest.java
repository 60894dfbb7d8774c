/*
 * Robolectric tests of the chat participants screen for one watch. The first opens the chat,
 * presses its menu button and follows the queued intent to the participants list, where it checks
 * the watch row and the parent row. The second removes the watch from the account before opening
 * the screen, then expects a server-error toast and an empty list. Both tests start from newWatch,
 * so a parent is signed up and the watch has reported before any screen opens.
 */
package com.quavivan.watch;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quavivan.R;
import com.quavivan.screen.chat.ChatActivity;
import com.quavivan.screen.chat_participants.ChatParticipantsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import app.model.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat participants, opened from the chat's menu. */
public class ParticipantsTest extends WatchTestSupport {

    @Test
    public void listsTheWatchAndItsParents() throws Exception {
        Device watch = newWatch();
        ChatActivity chat = start(ChatActivity.class, withChild(watch));
        shadowOf(chat).clickMenuItem(R.id.menu_button);
        Intent next = nextStarted(chat);
        // The menu click only queues an intent. Its target class is checked first, and then the
        // participants screen is started from that same intent so that its extras reach it.
        assertEquals(ChatParticipantsActivity.class.getName(), next.getComponent().getClassName());

        ChatParticipantsActivity participants = start(ChatParticipantsActivity.class, next);
        RecyclerView list = participants.findViewById(R.id.recycler_view);
        // Rows arrive asynchronously, so the test waits for both rows. Position 1 is then read as
        // the parent row.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Without this layout pass the RecyclerView has bound no rows, and
        // findViewHolderForAdapterPosition below would give null.
        layout(list);
        TextView parentPhone = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.parentPhone);
        // The phone may be shown with formatting, so only its digits are kept. On failure the
        // assert message shows those digits.
        String digits = parentPhone.getText().toString().replaceAll("\\D", "");
        // The digits must end with the profile id minus its first character.
        assertTrue(digits, digits.endsWith(storage().getUserProfile().getId().substring(1)));
        assertEquals(android.view.View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.isAdmin).getVisibility());
    }

    @Test
    public void aWatchNoLongerOnTheAccountShowsAnError() throws Exception {
        Device watch = newWatch();
        // The watch is dropped from the account before the screen opens, so loading its
        // participants fails.
        api().removeObserver(watch.getUserId(), null).blockingFirst();
        ChatParticipantsActivity participants = start(ChatParticipantsActivity.class, withChild(watch));
        RecyclerView list = participants.findViewById(R.id.recycler_view);
        // The test waits on the toast rather than on the count, because the list already holds 0
        // rows before the request ends, and checking the count alone would pass too early.
        waitFor(() -> participants.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        layout(list);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
