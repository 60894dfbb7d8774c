/*
 * Sets AudioMessageViewHolder's storage field from the Toothpick scope passed in; the holder's
 * constructor does no injection itself.
 */
package com.quavivan.screen.chat;

import com.quavivan.data.storage.KeyValueStorage;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class AudioMessageViewHolder$$MemberInjector implements MemberInjector<AudioMessageViewHolder> {

  @Override
  public void inject(AudioMessageViewHolder target, Scope scope) {
    target.mKeyValueStorage = scope.getInstance(KeyValueStorage.class);
  }
}
