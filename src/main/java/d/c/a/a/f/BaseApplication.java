package d.c.a.a.f;

import android.app.Application;

/** The application's base class. */
public class BaseApplication extends Application {
}
