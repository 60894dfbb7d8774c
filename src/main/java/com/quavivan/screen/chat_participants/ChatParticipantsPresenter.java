/*
 * Loads the observers of a child device from ApiService and hands them to the view, with the child
 * itself converted to an Observer at the front. start and a refresh both go through
 * loadParticipants. A successful response has its data replaced in place. An unsuccessful one
 * becomes an ApiException carrying the response code, so each request ends in exactly one view
 * call: showParticipants or showError. Each subscription is given to the view to dispose on
 * destroy.
 */
package com.quavivan.screen.chat_participants;

import com.quavivan.data.response.ApiException;
import com.quavivan.data.ApiService;

import app.model.Device;
import app.model.Observer;
import app.util.RxTransformers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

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

  public void loadParticipants() {
    Disposable d = repository.getObservers(child.getUserId())
                             .compose(RxTransformers.applySchedulers())
                             .flatMap(response -> {
                               if (response.isSuccess()) {
                                 // The child itself is listed first, ahead of the fetched participants
                                 ArrayList<Observer> list = new ArrayList<Observer>();
                                 list.add(child.toObserver());
                                 list.addAll(response.getData());
                                 // setData overwrites the response's list so the subscriber reads
                                 // the combined list; for example, two fetched observers give
                                 // three entries, with the child at index 0.
                                 response.setData(list);
                                 return Observable.just(response);
                               } else {
                                 // A failed response becomes an error, which the view shows.
                                 return Observable.error(new ApiException(response.getCode(), null));
                               }
                             }).subscribe(response -> {
          List<Observer> list = response.getData();
          view.showParticipants(list);
        },
        error -> {
          view.showError(error);
        });
    // Every load registers another disposable; a refresh does not cancel the request started
    // before it.
    view.disposeOnDestroy(d);
  }
}
