/*
 * Gives an IssueRepository its five collaborators from the AppComponent: the publishing API, the
 * Room database, the IssueStateManager, the AutoDeleteManager and the EditionManager. Each goes
 * through a setter, in that fixed order. Every helper is static, so any one dependency can be set
 * alone.
 */
package app.issues;

import dagger.MembersInjector;
import pinch.telegraafreader.core.di.AppComponent;

import pinch.telegraafreader.network.REPDigitalPublishingApi;
import pinch.telegraafreader.storage.room.REPRoomDatabase;

import app.billing.AutoDeleteManager;
import app.billing.EditionManager;
import app.billing.IssueStateManager;

public final class LoginMembersInjector implements MembersInjector<IssueRepository> {
  private final AppComponent component;

  public LoginMembersInjector(AppComponent component) {
    this.component = component;
  }

  @Override
  public void injectMembers(IssueRepository instance) {
    injectPublishingApi(instance, component.getPublishingApi());
    injectDatabase(instance, component.getDatabase());
    // AuthStateMembersInjector passes the same getIssueStateManager() result into
    // AutoDeleteManager, so the repository and the AutoDeleteManager set just below both take it
    // from that one getter.
    injectIssueStateManager(instance, component.getIssueStateManager());
    injectAutoDeleteManager(instance, component.getAutoDeleteManager());
    injectEditionManager(instance, component.getEditionManager());
  }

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
