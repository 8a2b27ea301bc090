// Stand-in for Google Play services' MediaInfo (play-services-cast 11): the media item a load request
// sends; the cast code only passes it on.
package com.google.android.gms.cast;

public class MediaInfo {
}
