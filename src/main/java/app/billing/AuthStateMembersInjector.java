/*
 * Supplies an AutoDeleteManager with the Room database, the IssueStateManager and Moshi taken from
 * the AppComponent. It sets them in that order, through setters.
 */
package app.billing;

import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

import pinch.telegraafreader.storage.room.REPRoomDatabase;

import com.squareup.moshi.Moshi;

public final class AuthStateMembersInjector implements MembersInjector<AutoDeleteManager> {
  private final AppComponent component;

  public AuthStateMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(AutoDeleteManager instance) {
    injectDatabase(instance, component.getDatabase());
    // Unlike AuthManager, which holds IssueStateManager behind a Lazy, this passes the instance
    // itself, so getIssueStateManager is resolved at injection time.
    injectIssueStateManager(instance, component.getIssueStateManager());
    injectMoshi(instance, component.getMoshi());
  }

  public static void injectDatabase(AutoDeleteManager instance, REPRoomDatabase database) {
    instance.setDatabase(database);
  }

  public static void injectIssueStateManager(AutoDeleteManager instance,
      IssueStateManager issueStateManager) {
    instance.setIssueStateManager(issueStateManager);
  }

  public static void injectMoshi(AutoDeleteManager instance, Moshi moshi) {
    instance.setMoshi(moshi);
  }
}
