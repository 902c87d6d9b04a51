package stubs;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/*
 * The start: Robolectric is the app's host here (no device or emulator). Run by the README's
 * start command (`mvn test -Dtest=StartApp [-Dstart=ClassName]`). It starts the server
 * replacements, launches the launcher activity (or the activity or service named by the system
 * property "start"), and then plays the host's part: it builds each activity that the app
 * starts, runs the main looper until the network answers, and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final String[] PACKAGES = {"", "com.drabevex.GinAndGo.Activity.", "com.alrovio.mobile.android.media."};

    @Test
    public void start() throws Exception {
        Device.boot();
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start", "");
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, find(name).getName());
        Class<?> target = Class.forName(intent.getComponent().getClassName());
        if (Service.class.isAssignableFrom(target)) {
            Robolectric.buildService(target.asSubclass(Service.class), intent).create().startCommand(0, 1);
            Device.idle(3000);
            System.out.println("== service " + target.getSimpleName() + " started");
            return;
        }
        for (int screens = 0; intent != null && screens < 20; screens++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            final Application application = app;
            final Intent[] next = new Intent[1];
            Device.idleUntil(new java.util.concurrent.Callable<Boolean>() {
                @Override
                public Boolean call() {
                    next[0] = shadowOf(application).getNextStartedActivity();
                    return next[0] != null;
                }
            });
            Device.prepareVideos(activity.getWindow().getDecorView());
            Device.idle(500);
            System.out.println(Device.describe(activity));
            intent = next[0];
            while (intent != null && !inApp(intent)) {
                System.out.println("-> outside the app: " + intent);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    private static boolean inApp(Intent intent) {
        ComponentName component = intent.getComponent();
        return component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
    }

    private static Class<?> find(String name) throws ClassNotFoundException {
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name);
    }
}
