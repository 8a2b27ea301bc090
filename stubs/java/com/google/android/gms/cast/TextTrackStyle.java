// Stand-in for Google Play services' TextTrackStyle (play-services-cast 11): the text track style a
// request sends; the cast code only passes it on.
package com.google.android.gms.cast;

public class TextTrackStyle {
}
