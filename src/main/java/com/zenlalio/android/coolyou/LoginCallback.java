package com.zenlalio.android.coolyou;

// Notified once the user has logged in
public interface LoginCallback
{
    /**
     * Called from LoginHandler after the profile has been committed to "myinfo".
     */
    public void onLoginDone();
}
