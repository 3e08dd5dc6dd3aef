// The start: runs the app on the stand-in phone under Robolectric, as its user would. It fills the phone from
// stubs/phone/phone.txt, lets the app read contacts and the call log, launches the manifest's launcher activity,
// types the e-mail, mobile number and password given as -Demail, -Dmobile and -Dpassword into the sign-up form,
// presses Login, starts the activity the app asked for and prints what each tab of the main screen shows; when the
// sign-up is refused, it prints the field errors.
// Run: mvn -B -q test -Dtest=Start -Demail=... -Dmobile=... -Dpassword=...
package standin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import lorranor.whatstracker.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class Start {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Phone.start(context, Phone.DATA);
        // The user has let the app read the contacts and the call log.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity signUp = launch(launch);
        if (!signUp.isFinishing()) {
            type(signUp, R.id.ed_email, System.getProperty("email", ""));
            type(signUp, R.id.ed_mobile, System.getProperty("mobile", ""));
            type(signUp, R.id.ed_password, System.getProperty("password", ""));
            signUp.findViewById(R.id.btnLogin).performClick();
        }
        Intent next = shadowOf(signUp).getNextStartedActivity();
        if (next == null) {
            System.out.println("Sign-up refused:");
            for (int id : new int[]{R.id.ed_email, R.id.ed_mobile, R.id.ed_password}) {
                EditText field = signUp.findViewById(id);
                if (field.getError() != null) {
                    System.out.println("  " + field.getHint() + ": " + field.getError());
                }
            }
            return;
        }
        Activity main = launch(next);
        System.out.println("== " + main.getClass().getSimpleName());
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        ViewPager pager = main.findViewById(R.id.viewpager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; i < tabs.getCount(); i++) {
            System.out.println("== tab " + tabs.getPageTitle(i));
            RecyclerView list = find(tabs.getItem(i).getView(), RecyclerView.class);
            for (int row = 0; row < list.getChildCount(); row++) {
                StringBuilder line = new StringBuilder();
                texts(list.getChildAt(row), line);
                System.out.println("  " + line.toString().trim());
            }
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, StringBuilder line) {
        if (view instanceof TextView) {
            line.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }
}
