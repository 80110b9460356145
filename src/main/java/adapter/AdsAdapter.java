/*
 * Binds AdEntry items to ads_item rows. getView reuses or inflates a row, sets its texts, loads
 * the icon only for a path longer than one character, and gives the row a listener that opens
 * PopupAdsActivity with the entry as the "item_show_ad" extra.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.libs.R;
import com.elvetra.libs.ads.PopupAdsActivity;
import com.elvetra.libs.entry.AdEntry;

import java.util.ArrayList;

import util.ImageLoader;

/**
 * The rows of the "more apps" list: icon, name and description; a tap shows the app's popup.
 */
public class AdsAdapter extends ArrayAdapter<AdEntry> {
    private final Activity activity;

    public AdsAdapter(Activity activity, ArrayList<AdEntry> ads) {
        super(activity, R.layout.ads_item, ads);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.ads_item, parent, false);
        final AdEntry entry = getItem(position);
        ((TextView) row.findViewById(R.id.ad_name)).setText(entry.getAppname());
        ((TextView) row.findViewById(R.id.ad_des)).setText(entry.getDes());
        ImageView icon = row.findViewById(R.id.ad_icon);
        // Clears a recycled row's old picture first, so a row with no icon, or with a load still
        // running, does not show the previous entry's icon.
        icon.setImageDrawable(null);
        // Paths of length 0 or 1 load nothing. A null path throws NullPointerException at
        // length().
        if (entry.getIcon().length() > 1) {
            // The path is joined to the base address as it is, with no separator added.
            ImageLoader.loadImage(activity, "http://download.example" + entry.getIcon(), icon, null);
        }
        // A new listener is set on every bind, so a reused row opens the entry it now shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // putExtra only takes Serializable or Parcelable objects, so AdEntry is passed as
                // one of them.
                activity.startActivity(new Intent(activity, PopupAdsActivity.class).putExtra("item_show_ad", entry));
            }
        });
        return row;
    }
}
