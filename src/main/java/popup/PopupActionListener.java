/*
 * One listener class serves both popup buttons, told apart by the code given at construction; a
 * click may open a store page and then always finishes the popup activity.
 */
package popup;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elvetra.libs.ads.PopupAdsActivity;

/**
 * The app popup's buttons: 0 close, 1 open the app's store page; both close the popup.
 */
public class PopupActionListener implements View.OnClickListener {
    private final PopupAdsActivity activity;
    private final int code;

    public PopupActionListener(PopupAdsActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // With no ad entry, code 1 skips the store page and only closes the popup.
        if (code == 1 && activity.adEntry != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.adEntry.getPkg())));
        }
        activity.finish();
    }
}
