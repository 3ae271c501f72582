/*
 * Builds the app-wide AppComponent once per process and starts logging, the ad SDK and a remote
 * config fetch at launch.
 */
package feed.reader.app;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.data.AppComponent;
import app.startup.AudienceNetworkInitializer;
import app.startup.RemoteConfig;

import timber.log.Timber;

public class MyApplication extends Application {
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        // Created before anything that could reach for it, so getAppComponent returns it once
        // onCreate has run.
        appComponent = new AppComponent(this);
        FirebaseRemoteConfig.init(this);
        AudienceNetworkInitializer.initialize(this);
        RemoteConfig.fetchRemoteConfig(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
