/*
 * Enum singleton holding the app-wide Settings2. init must run before getSettings, which returns
 * null until then. Remote settings are built fresh for each issue on request.
 */
package app.settings;

import android.content.Context;

import app.article.Issue;

public enum AppSettings
{

    INSTANCE;
    private Settings2 settings;

    private void loadSettings (Context context)
    {
        settings = new Settings2(context);
    }

    public void init(Context context)
    {
        loadSettings(context);
    }

    public Settings2 getSettings()
    {
        return settings;
    }

    public RemoteSettings createRemoteSettings(Context context, Issue issue)
    {
        return new RemoteSettings(context, issue);
    }

}
