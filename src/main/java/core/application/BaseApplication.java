package core.application;

import android.app.Application;

/**
 * The app's Application base: ChatApplication builds on it (Realm, language, socket, uploads).
 */
public class BaseApplication extends Application {
}
