/*
 * Shows a login form. sendLoginInfo posts the entered email and password, together with the client
 * id and secret from the launching Intent, as a token request on a background thread. On success
 * it returns the access token, refresh token and user id as result extras with RESULT_OK and
 * finishes. On failure it shows a toast and stays open so the user can try again.
 */
package com.zenbevio.udp.udpsandbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.udpsandbox.rest.UdpSandboxRestClient;
import com.zenbevio.udp.sdk.rest.PostTokenRequest;
import com.zenbevio.udp.sdk.rest.PostTokenResponse;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends Activity {
    private static final String TITLE_SIGN = "UDP Login";

    Context context;
    /**
     * Set before the worker starts and cleared on both success and failure, so a second tap during
     * a request only shows a toast, and a retry after an error goes through.
     */
    boolean loggingIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.udp_login_activity);

        // White background behind the whole login view
        findViewById(R.id.emailText).getRootView().setBackgroundColor(getResources().getColor(android.R.color.white));

        setTitle(TITLE_SIGN);

        // Kept for the failure toast, which runs inside an anonymous Runnable where 'this' does
        // not refer to the activity.
        context = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void sendLoginInfo(View view) {
        if (loggingIn) {
            Toast.makeText(this, "Login is being requested, please wait", Toast.LENGTH_LONG).show();
            return;
        }

        loggingIn = true;

        final Intent result = new Intent();

        final EditText emailTextField = this.findViewById(R.id.emailText);
        final EditText passwordTextField = this.findViewById(R.id.passwordText);

        // Only the email is logged; the password is written as asterisks.
        Logger.logInfo(String.format("Email: %s, Password: ******", emailTextField.getText().toString()));

        (new Thread(new Runnable() {

            @Override
            public void run() {
                PostTokenRequest request = new PostTokenRequest();
                // These extras are put by LoginHelperActivity under the same keys. If they are
                // absent, getStringExtra returns null and the request carries nulls.
                request.setClient_id(getIntent().getStringExtra("client_id"));
                request.setClient_secret(getIntent().getStringExtra("client_secret"));
                request.setExternal_id(emailTextField.getText().toString());
                request.setExternal_token(passwordTextField.getText().toString());

                try {
                    // The request blocks on the network, which is why it runs on this worker
                    // thread. Any RuntimeException it throws lands in the catch below.
                    PostTokenResponse response = UdpSandboxRestClient.getInstance().postToken(request);
                    result.putExtra("access_token", response.getAccess_token());
                    result.putExtra("refresh_token",response.getRefresh_token());
                    result.putExtra("user_id",response.getUser());
                    // setResult comes before finish so the launching activity's onActivityResult
                    // receives RESULT_OK and these extras.
                    setResult(Activity.RESULT_OK, result);
                    loggingIn = false;
                    finish();

                } catch (final RuntimeException e) {
                    loggingIn = false;
                    // A Toast must be shown from the UI thread, so the failure message is posted
                    // there from this worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Login Failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            Logger.logDebug("Login Failed: " + e.getMessage());
                        }
                    });
                }

            }
        })).start();
    }
}
