package app.billing;

import pinch.telegraafreader.storage.room.REPRoomDatabase;

import com.squareup.moshi.l_2;

/**
 * Database, IssueStateManager and moshi are each forwarded to a setter exactly as received.
 */
public final class AuthStateMembersInjector implements i.b<AutoDeleteManager> {
  public static void injectDatabase(AutoDeleteManager instance, REPRoomDatabase database) {
    instance.setDatabase(database);
  }

  public static void injectIssueStateManager(AutoDeleteManager instance,
      IssueStateManager issueStateManager) {
    instance.setIssueStateManager(issueStateManager);
  }

  public static void injectMoshi(AutoDeleteManager instance, l_2 moshi) {
    instance.setMoshi(moshi);
  }
}
