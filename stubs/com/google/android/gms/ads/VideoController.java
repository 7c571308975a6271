// Stand-in for Google Mobile Ads (pre-v20 API): a native ad's video controller.
package com.google.android.gms.ads;

public class VideoController {
}
