// Stand-in for CleverTap's exception for missing account keys, which is not served here: only
// caught by the app, never thrown by the stand-in.
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {
}
