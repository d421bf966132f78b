/*
 * Holds three public static string constants and has no behaviour of its own.
 */
package com.co.fennetia.FCM;

public class Helper {
    public static final  String PATH_TO_SERVER_IMAGE_UPLOAD="";
    public static final  String TOKEN_TO_SERVER="server_token";
    public static final  String REGISTRATION_COMPLETE="registrationComplete";
}
