package listener;

import com.google.android.gms.ads.AdListener;

/**
 * A native ad's load events; a failed load leaves the ad space empty.
 */
public class AdLoadListener extends AdListener {
}
