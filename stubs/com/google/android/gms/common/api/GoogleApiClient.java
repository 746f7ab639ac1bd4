package com.google.android.gms.common.api;

/** Stand-in for Google Play services' API client: the handle the sign-in helper hands out. */
public class GoogleApiClient {
}
