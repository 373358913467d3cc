package pinch.telegraafreader.ui.main;

import com.squareup.picasso.t;

public final class MainActivityMembersInjector implements i.b<REPMainActivity> {
  /**
   * picasso is passed unchanged to setPicasso; no null check happens here.
   */
  public static void injectPicasso(REPMainActivity instance, t picasso) {
    instance.setPicasso(picasso);
  }
}
