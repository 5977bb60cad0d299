/*
 * Declares the user-information API: two asynchronous fetches that report back through a listener,
 * plus string constants naming Bundle keys for user fields.
 */
package com.zalrelor.uac.android.api.user;

import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;

public interface UserInfo {

    /**
     * Get basic user information
     */
    public int getBasicUserInfo(OnUserInfoListener listener);

    /**
     * Get detail user information
     */
    public int getDetailUserInfo(OnUserInfoListener listener);

    /**
     * Callback shared by both fetches. As CoolUserInfo calls it, each reply produces either
     * onResult or onError, never both.
     */
    public interface OnUserInfoListener {

        /**
         * params is the reply Bundle as received from the request, and CoolUserInfo only calls
         * this with a non-null Bundle.
         */
        public void onResult(Bundle params);
        
        public void onError(ErrInfo errinfo);
    }

    /**
     * Holds only constant key strings. The constant names differ from the stored strings, so look
     * a field up by the string value; for example, KEY_GENDER holds the key sex.
     */
    public static class UserParams {

        public static final String KEY_AVATAR_URL              = "headIconUrl";

        public static final String KEY_AVATAR_HD_URL           = "highDefUrl";

        public static final String KEY_GENDER                  = "sex";

        public static final String KEY_SIGNATURE               = "mood";

        
        public static final String KEY_FULLNAME                = "fullname";

        public static final String KEY_NICKNAME                = "nickname";

        public static final String KEY_BIRTHDAY                = "birthday";

        public static final String KEY_AGE                     = "age";

        public static final String KEY_EDUCATION               = "education";

        //career include profession or occupation
        public static final String KEY_CAREER                  = "career";

        public static final String KEY_COMPANY                 = "company";

        public static final String KEY_POSITION                = "position";


        public static final String KEY_CITY                    = "city";

        public static final String KEY_ADDRESS                 = "address";

        public static final String KEY_POSTCODE                = "postcode";


        public static final String KEY_GRADUATED_UNIVERSITY    = "graduatedUniversity";

        
        /**
         * The five bind keys below all end in Binded in their string values.
         */
        public static final String KEY_BIND_EMAIL              = "emailBinded";

        public static final String KEY_BIND_PHONE              = "phoneBinded";

        public static final String KEY_BIND_MSN                = "msnBinded";

        public static final String KEY_BIND_QQ                 = "qqBinded";

        public static final String KEY_BIND_SINAWEIBO          = "sinaWeiboBinded";
    }

}
