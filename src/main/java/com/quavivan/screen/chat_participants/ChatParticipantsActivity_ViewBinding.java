/*
 * Assigns the activity's RecyclerView and SwipeRefreshLayout fields from views found by id in
 * source. A missing view or a wrong type makes the required lookup throw, with the field named in
 * the message. unbind does nothing, so the fields keep their references.
 */
package com.quavivan.screen.chat_participants;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class ChatParticipantsActivity_ViewBinding implements Unbinder {
  public ChatParticipantsActivity_ViewBinding(ChatParticipantsActivity target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
  }
}
