/*
 * Lists PackageEntry rows with title and percentage, each opening LessonListActivity for its
 * package. setData replaces the whole list and triggers a redraw, and item ids come from the
 * packages' own ids.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.expansion.downloader.me.entry.PackageEntry;
import com.vn.telveno.e.v.R;
import com.vn.telveno.e.v.ui.LessonListActivity;

import java.util.ArrayList;

/**
 * The rows of a package list: title and progress; a row opens the package's lessons.
 */
public class PackageAdapter extends BaseAdapter {
    final Activity activity;
    ArrayList<PackageEntry> packages;
    final int ver;

    public PackageAdapter(Activity activity, ArrayList<PackageEntry> packages, int ver) {
        this.activity = activity;
        this.packages = packages;
        this.ver = ver;
    }

    /**
     * Swaps in the given list without copying, then notifies so the view re-reads the count and
     * rows. A null list makes getCount throw.
     */
    public void setData(ArrayList<PackageEntry> packages) {
        this.packages = packages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the package's own id rather than the position.
        return packages.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.package_item, parent, false);
        }
        // The percent text is the value with a sign appended: 45 becomes "45%".
        final PackageEntry entry = packages.get(position);
        ((TextView) view.findViewById(R.id.txt_title)).setText(entry.getTitle());
        ((TextView) view.findViewById(R.id.txt_percent)).setText(entry.getPercent() + "%");
        // A new listener on every bind makes a reused row open the package it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LessonListActivity.class);
                // The id is sent as text, for example 12 becomes "12", so the receiver has to read
                // it with getStringExtra.
                intent.putExtra("package_id", String.valueOf(entry.getId()));
                activity.startActivity(intent);
            }
        });
        return view;
    }
}
