package com.quavivan.screen.chat_participants;

import com.quavivan.data.response.ApiResponse;
import com.quavivan.data.ApiService;

import app.model.Device;
import app.model.Observer;
import app.util.RxTransformers;

import f.d.g_2;
import f.d.h_2;
import f.d.n.b;
import f.d.p.c_2;
import f.d.p.d_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Loads one child's chat participants and hands them to the view.
 */
public class ChatParticipantsPresenter {
  private Device child;
  private ChatParticipantsView view;
  private ApiService repository;

  public ChatParticipantsPresenter(ChatParticipantsView view, Device child, ApiService repository) {
    this.view = view;
    this.child = child;
    this.repository = repository;
  }

  public void start() {
    loadParticipants();
  }

  /**
   * Also called on pull-to-refresh, and each call runs the whole chain again.
   */
  public void loadParticipants() {
    b d = repository.fetchFavorites(child.getUserId())
                             .a(RxTransformers.applySchedulers())
                             .a((d_2<ApiResponse, h_2>) response -> {
                               if (response.isSuccess()) {
                                 // The child itself is listed first, ahead of the fetched participants
                                 ArrayList<Observer> list = new ArrayList<Observer>();
                                 list.add(child.toObserver());
                                 list.addAll((Collection<Observer>) response.getData());
                                 response.setData(list);
                                 return g_2.b(response);
                               } else {
                                 // A failed response passes through unchanged, so the handler
                                 // below gets the server's data without the child added.
                                 return g_2.b(response);
                               }
                             }).a((c_2<ApiResponse>) response -> {
          // After a success the list holds the child at index 0, followed by the fetched
          // observers.
          List<Observer> list = (List<Observer>) response.getData();
          view.showParticipants(list);
        },
        (c_2<Throwable>) error -> {
          view.showError(error);
        });
    view.showResult(d);
  }
}
