/*
 * Logs the builder's user in. A saved auto-login flag skips the form entirely. Otherwise the
 * button sends the entered credentials through Login, and its listener either saves them and moves
 * on to SiteActivity or re-enables the button and shows a connection error.
 */
package com.Galvinor.builder.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.Galvinor.R;
import com.Galvinor.builder.utils.Preferences;
import com.Galvinor.builder.webservices.Login;
import com.Galvinor.builder.webservices.RequestListener;
import com.Galvinor.builder.webservices.ResponseObject;

/**
 * The builder's login: the user's e-mail and password go to the back end, which answers with the
 * user's sites. Once logged in, the credentials are kept and later starts go straight to the sites.
 */
public class LoginActivity extends Activity {

    private EditText email;
    private EditText password;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so with auto-login this activity never shows a layout.
        if (Preferences.getInstance(this).getAutoLogin()) {
            openSites();
            return;
        }
        setContentView(R.layout.builder_activity_login);
        email = (EditText) findViewById(R.id.login_email);
        password = (EditText) findViewById(R.id.login_password);
        button = (Button) findViewById(R.id.login_button);
        // Prefills the last saved e-mail. The password is never prefilled.
        email.setText(Preferences.getInstance(this).getEmail());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The e-mail is trimmed, but the password is passed exactly as typed.
                login(email.getText().toString().trim(), password.getText().toString());
            }
        });
    }

    private void login(final String mail, final String pass) {
        // Disabled until the request answers, so repeated taps cannot send several logins. Only
        // the failure path re-enables it.
        button.setEnabled(false);
        new Login(this, mail, pass, new RequestListener() {
            @Override
            public void onRequestCompleted(ResponseObject responseObject) {
                // The trimmed e-mail and the password are saved only after a successful answer,
                // together with the auto-login flag that later starts check.
                Preferences.getInstance(LoginActivity.this).setEmail(mail);
                Preferences.getInstance(LoginActivity.this).setPass(pass);
                Preferences.getInstance(LoginActivity.this).setAutoLogin(true);
                openSites();
            }

            @Override
            public void onRequestFailed(ResponseObject responseObject) {
                button.setEnabled(true);
                Toast.makeText(LoginActivity.this, R.string.toast_error_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openSites() {
        startActivity(new Intent(this, SiteActivity.class));
        // Finishing removes the login screen, so back from the sites does not return to it.
        finish();
    }
}
