/*
 * Retrofit callback for the login request. The response body goes to handleLoginResponse and is
 * null for an unsuccessful HTTP status. A network or conversion failure is logged and the login
 * progress dialog is dismissed.
 */
package app.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import aom.armsproject.MainActivity_Login;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginCallback implements Callback<String> {
    public final MainActivity_Login login;

    public LoginCallback(MainActivity_Login login) {
        this.login = login;
    }

    @Override
    public final void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        login.handleLoginResponse(response.body());
    }

    @Override
    public final void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        Log.e("error", t.toString());
        login.progressDialog.dismiss();
    }
}
