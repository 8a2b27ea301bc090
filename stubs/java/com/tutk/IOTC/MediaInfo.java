// Stands in for the camera SDK's MediaInfo (com.tutk.IOTC), the element type of the app's
// VideoAndAudioQueue; the app never builds one.
package com.tutk.IOTC;

public class MediaInfo {
}
