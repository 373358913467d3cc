package app.issues;

import pinch.telegraafreader.network.REPDigitalPublishingApi;
import pinch.telegraafreader.storage.room.REPRoomDatabase;

import app.billing.AutoDeleteManager;
import app.billing.EditionManager;
import app.billing.IssueStateManager;

/**
 * Five independent setters. Each passes its value on as given, so a null binding reaches
 * IssueRepository unchecked.
 */
public final class LoginMembersInjector implements i.b<IssueRepository> {
  public static void injectPublishingApi(IssueRepository instance,
      REPDigitalPublishingApi publishingApi) {
    instance.setPublishingApi(publishingApi);
  }

  public static void injectDatabase(IssueRepository instance, REPRoomDatabase database) {
    instance.setDatabase(database);
  }

  public static void injectIssueStateManager(IssueRepository instance,
      IssueStateManager issueStateManager) {
    instance.setIssueStateManager(issueStateManager);
  }

  public static void injectAutoDeleteManager(IssueRepository instance,
      AutoDeleteManager autoDeleteManager) {
    instance.setAutoDeleteManager(autoDeleteManager);
  }

  public static void injectEditionManager(IssueRepository instance,
      EditionManager editionManager) {
    instance.setEditionManager(editionManager);
  }
}
