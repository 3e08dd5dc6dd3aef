/*
 * Collects an email, a ten-character mobile number and a password, and checks them. When all three
 * pass, it stores the email and number in SharedPref with a salted hash in place of the password,
 * sets the registered flag, grants 50 coins and opens MainFragmentActivity. onCreate sets up
 * SharedPref before reading it and sends already-registered users straight on. The login button
 * reaches login() through LoginButtonListener. login() runs validate(), which marks every bad
 * field, and then either goes ahead or re-enables the button through onLoginFailed().
 */
package lorranor.whatstracker.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import lorranor.whatstracker.R;
import lorranor.whatstracker.helper.SharedPref;

public class LoginActivity extends AppCompatActivity {

    private Button btnLogin;

    private EditText edEmailId,edMobileNumber,edPassword;


    public static boolean isValidEmail(String target) {
        Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                "^[\\w\\.]+@([\\w]+\\.)+[A-Z]{2,7}$",
                Pattern.CASE_INSENSITIVE);

        return EMAIL_ADDRESS_PATTERN.matcher(target).matches();
    }

    // Salted PBKDF2 hash of the password, stored as "salt:hash" in Base64, so the password itself is never kept.
    private static String hashPassword(String password) {
        // A fresh 16-byte salt on each call means the same password hashes to a different string
        // each time, so a later check must split the stored value at ':' and rehash with that
        // salt.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            // 10000 iterations and a 256-bit output, which is 32 bytes before Base64.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wrapped in an unchecked exception so login() needs no catch. It is raised for
            // example when the platform lacks the algorithm.
            throw new IllegalStateException(e);
        }
    }

    public void login() {

        if (validate()) {

            // Blocks repeat taps while the dialog is up. onLoginSuccess turns it back on.
            btnLogin.setEnabled(false);

            final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Authenticating...");
            progressDialog.show();

            String emailid = edEmailId.getText().toString();
            String password = edPassword.getText().toString();
            String mobile = edMobileNumber.getText().toString();

            (new Handler()).postDelayed(new Runnable() {
                // Runs on the main thread 3000 ms later: finishes this activity and closes the
                // dialog. The writes and startActivity below do not wait for it.
                public void run() {
                    onLoginSuccess();
                    progressDialog.dismiss();
                }
            }, 3000);

            //Saving Login data to Shared Preferences
            SharedPref.write("email_id", emailid);
            SharedPref.write("phone_number", mobile);
            // Stores the "salt:hash" string under "passwords", not the typed text.
            SharedPref.write("passwords", hashPassword(password));
            // onCreate reads this flag to skip the screen on later launches.
            SharedPref.write("is_registered", true);

            //=== Free Coins ===
            SharedPref.write("coins", 50);
            // Opens the main screen at once. This activity stays behind it until the delayed run()
            // calls finish().
            startActivity(new Intent(this,MainFragmentActivity.class));
            }

            else {
            onLoginFailed();
        }

        }

@Override
public void onBackPressed() {

        super.onBackPressed();
        }

@Override
protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must come before the read below, because it is the first SharedPref use on a fresh
        // launch.
        SharedPref.init(getApplicationContext());

        // finish() does not end onCreate, so for a registered user the views below are still
        // looked up and the listener is still set.
        if(SharedPref.read("is_registered",false)){
        startActivity(new Intent(LoginActivity.this,MainFragmentActivity.class));
        finish();
        }


        edEmailId = findViewById(R.id.ed_email);
        edMobileNumber = findViewById(R.id.ed_mobile);
        edPassword = findViewById(R.id.ed_password);

        btnLogin = findViewById(R.id.btnLogin);
        //Set Listener for Login Button
        btnLogin.setOnClickListener(new LoginButtonListener(LoginActivity.this));
        }

public void onLoginFailed() {

        btnLogin.setEnabled(true);

        }

public void onLoginSuccess() {

        btnLogin.setEnabled(true);
        finish();
        }

/**
 * Checks all three fields without stopping at the first failure, so every bad field shows its
 * error at once. Returns true only if all three pass.
 */
public boolean validate() {
        boolean valid = true;
        String email = edEmailId.getText().toString();
        String password = edPassword.getText().toString();
        String mobile = edMobileNumber.getText().toString();

        if (!email.isEmpty() && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
        edEmailId.setError(null);
        } else {
        edEmailId.setError("Enter a valid Email Address!");
        valid = false;
        }

        // Both bounds are 10, so only exactly ten characters pass, and any characters count, not
        // just digits.
        if (!mobile.isEmpty() && mobile.length() >= 10 && mobile.length() <= 10) {
        edMobileNumber.setError(null);
        } else {
        edMobileNumber.setError("Enter valid Mobile Number!");
        valid = false;
        }

        // 8 to 12 characters inclusive: "abc12345" (8) passes, and a 13-character password fails.
        if (!password.isEmpty() && password.length() >= 8 && password.length() <= 12) {
        edPassword.setError(null);
        } else {
        edPassword.setError("Password should be between 8 and 12 characters!");
        valid = false;
        }

        return valid;
    }

    /**
     * Sends each click to the given activity's login().
     */
    class LoginButtonListener implements View.OnClickListener{

        final LoginActivity activity;
        LoginButtonListener(LoginActivity activity){
            this.activity= activity;
        }

        @Override
        public void onClick(View v) {
            activity.login();
        }
    }

            }
