package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's sign-in dialog error (see Facebook); the stand-in's sign-in has
 * no dialog, so nothing raises it.
 */
public class DialogError extends Exception {
}
