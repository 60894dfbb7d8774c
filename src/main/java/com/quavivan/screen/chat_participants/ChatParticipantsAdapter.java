/*
 * Adapts a list of Observer models to RecyclerView rows, inflating item_parent for each row and
 * binding it through ObserverViewHolder. The list is held by reference. setParticipants replaces
 * it whole, and notifyDataSetChanged then redraws every row; there is a single view type.
 */
package com.quavivan.screen.chat_participants;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivan.R;
import com.quavivan.screen.base.BaseViewHolder;
import com.quavivan.screen.observers_list.ObserverViewHolder;

import app.model.Observer;

import java.util.ArrayList;

public class ChatParticipantsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
  private ArrayList<Observer> participants;
  private Context context;

  public ChatParticipantsAdapter(Context context, ArrayList<Observer> participants) {
    this.context = context;
    this.participants = participants;
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever creates ObserverViewHolder.
    ObserverViewHolder observerViewHolder = (ObserverViewHolder) holder;
    observerViewHolder.bind(participants.get(position));
  }

  public void setParticipants(ArrayList<Observer> participants) {
    // The caller's list is kept by reference, not copied; passing null would make getItemCount
    // throw on size().
    this.participants = participants;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return participants.size();
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_parent, parent, false);
    return new ObserverViewHolder(context, view);
  }
}
