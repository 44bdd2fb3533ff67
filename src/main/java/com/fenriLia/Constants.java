package com.fenriLia;

/**
 * Constants used in the application.
 */
public final class Constants {
    /* Global constants */
    public final static String facebook_appID = "YOUR_FACEBOOK_APP_ID";
    
    /* Caching-related constants */
    public final static String cache_JSON_Friends = "jsonFriends";

    /* Bundle references */
    public final static String bundle_Access_Token = "access_token";
    /**
     * These are the same strings Like uses as preference keys. Changing only one side splits the
     * stored session.
     */
    public final static String bundle_Access_Expires = "access_expires";
    
    /* Pictures size */
    public final static int size_Profile_Picture_Width = 80;
    public final static int size_Profile_Picture_Heigth = 80;
}
