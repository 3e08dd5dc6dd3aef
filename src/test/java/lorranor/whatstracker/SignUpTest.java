/*
 * Checks the sign-up screen: it validates the email, a ten-digit mobile number and a password of 8
 * to 12 characters. A good sign-up saves the email, the number, a salted password hash, a
 * registered flag and 50 coins. It then opens the main screen with an "Authenticating..." progress
 * dialog, and the sign-up screen finishes three seconds later. A user who is already registered
 * goes straight to the main screen.
 */
package lorranor.whatstracker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import lorranor.whatstracker.activity.LoginActivity;
import lorranor.whatstracker.activity.MainFragmentActivity;
import lorranor.whatstracker.helper.SharedPref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends OnPhone {

    /**
     * Fills the three fields of a new sign-up screen and taps the button, so validation and saving
     * run at once.
     */
    private LoginActivity signUp(String email, String mobile, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        field(activity, R.id.ed_email).setText(email);
        field(activity, R.id.ed_mobile).setText(mobile);
        field(activity, R.id.ed_password).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private SharedPreferences saved() {
        // The preferences file named after the package, where the tests expect the sign-up to be
        // saved.
        return context.getSharedPreferences(context.getPackageName(), 0);
    }

    @Test
    public void refusedInputShowsEachFieldErrorAndSavesNothing() {
        // Every field fails: the email has no domain after the @, the mobile number has five
        // digits instead of ten, and the password has five characters.
        LoginActivity activity = signUp("asha@", "98765", "short");

        assertEquals("Enter a valid Email Address!", field(activity, R.id.ed_email).getError().toString());
        assertEquals("Enter valid Mobile Number!", field(activity, R.id.ed_mobile).getError().toString());
        assertEquals("Password should be between 8 and 12 characters!",
                field(activity, R.id.ed_password).getError().toString());
        // Nothing is saved, no screen is started and the button stays enabled, so the user can
        // correct the input and try again.
        assertTrue(saved().getAll().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void goodInputSavesTheSignUpWithFiftyCoinsOpensTheMainScreenAndClosesAfterThreeSeconds() throws Exception {
        LoginActivity activity = signUp("asha@example.com", "9876543210", "secret123");

        assertEquals("asha@example.com", saved().getString("email_id", null));
        assertEquals("9876543210", saved().getString("phone_number", null));
        // The password is kept only as its salted hash, "salt:hash" in Base64.
        String[] stored = saved().getString("passwords", "").split(":");
        // Recomputes PBKDF2 with HMAC-SHA1 from the typed password and the stored salt, with 10000
        // iterations and a 256-bit key. A matching result shows the stored hash came from this
        // password.
        byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
                "secret123".toCharArray(), Base64.decode(stored[0], Base64.NO_WRAP), 10000, 256)).getEncoded();
        assertEquals(Base64.encodeToString(hash, Base64.NO_WRAP), stored[1]);
        assertTrue(saved().getBoolean("is_registered", false));
        assertEquals(50, saved().getInt("coins", 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Authenticating...", shadowOf(progress).getMessage().toString());
        // The main screen has started, but the sign-up screen stays for now. wait(3) moves the
        // clock three seconds, after which the screen finishes and the progress dialog is gone.
        assertFalse(activity.isFinishing());

        wait(3);
        assertTrue(activity.isFinishing());
        assertFalse(progress.isShowing());
    }

    @Test
    public void boundsOfTheMobileNumberAndPassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        field(activity, R.id.ed_email).setText("asha.rao@mail.example.org");
        // Each case lists mobile number, password and expected result. Mobile numbers of 9 and 11
        // digits fail and 10 pass; passwords of 7 and 13 characters fail, while 8 and 12 pass.
        String[][] cases = {
                {"987654321", "secret123", "false"}, {"98765432101", "secret123", "false"},
                {"9876543210", "secret1", "false"}, {"9876543210", "secret123456", "true"},
                {"9876543210", "secret1234567", "false"}, {"9876543210", "secret12", "true"}};
        for (String[] c : cases) {
            field(activity, R.id.ed_mobile).setText(c[0]);
            field(activity, R.id.ed_password).setText(c[1]);
            // The same activity serves every case, and both fields are set again each time, so no
            // case carries over into the next.
            assertEquals(c[0] + " " + c[1], Boolean.parseBoolean(c[2]), activity.validate());
        }
        // The email with a dot and a subdomain raised no error in any case.
        assertNull(field(activity, R.id.ed_email).getError());
    }

    @Test
    public void aRegisteredUserSkipsSignUp() {
        // Written through SharedPref before the screen is built.
        SharedPref.write("is_registered", true);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The screen finishes during setup and starts the main screen instead.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
    }
}
