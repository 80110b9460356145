/*
 * Lists the grade vocabulary packages and shows each package's stored progress. onCreate needs a
 * package_list_id extra and sets up the list and title. It then builds the list at once, or, while
 * PackageDatabase is not ready, shows a blocking progress dialog and starts PackageListInitTask on
 * a new thread. loadGradePackages fills packages and binds the adapter. refreshDownloadProgress,
 * also run on every resume, copies percentages from ProgressDatabase into the entries off the UI
 * thread and then asks the adapter to redraw.
 */
package com.vn.telveno.e.v.ui;

import adapters.PackageAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.expansion.downloader.me.entry.PackageEntry;
import com.elvetra.libs.entry.EntryCateLib;
import com.vn.telveno.e.v.R;

import com.elvetra.libs.common.CommonUtils;

import config.AppConfig;

import data.PackageDatabase;

import java.util.ArrayList;
import java.util.Collections;

import store.ProgressDatabase;

import tasks.PackageListInitTask;

import com.expansion.downloader.me.util.AppUtils;

public class PackageListActivityV2 extends AppCompatActivity implements View.OnClickListener {

    public static final int DEFAULT_MODE = 0;
    public String           rootId           = "";
    public ProgressDialog   progressDialog   = null;
    public ListView         listView;
    public ArrayList<PackageEntry> packages  = new ArrayList<>();
    public PackageAdapter   adapter          = null;
    public TextView         titleView;

    /**
     * Empty: the return button has its own listener below.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        // A missing extra closes the screen before any layout is set; rootId "vip_kid" changes
        // only the title.
        rootId = it.getStringExtra("package_list_id");
        if (null == rootId) {
            finish();
            return;
        }

        setContentView(R.layout.package_list);
        ImageView bg = (ImageView) findViewById(R.id.img_background);
        if (AppConfig.disableBackground) {
            bg.setVisibility(View.GONE);
        } else {
            String path = AppUtils.getImagePath(this, "game");
            CommonUtils.loadImage(this, path, bg);
        }

        listView = (ListView) findViewById(R.id.list_view);
        // Spacer views of height 30 pad the top and bottom of the list.
        listView.addHeaderView(AppUtils.createSpacerView(this, 30));
        listView.addFooterView(AppUtils.createSpacerView(this, 30));

        AppUtils.setTransparentStatusBar(this);
        final View statusBar = findViewById(R.id.txtStatusBar);
        // The params object is changed in place during onCreate, before the first layout pass, so
        // the status bar spacer takes the bar's height under the transparent bar.
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = AppUtils.getStatusBarHeight(this);
        statusBar.setVisibility(View.VISIBLE);

        titleView = findViewById(R.id.txtTitle);
        if (rootId.equals("vip_kid")) {
            titleView.setText(R.string.vip_package_title_sgk);
        } else {
            titleView.setText(R.string.vip_package_title);
        }

        findViewById(R.id.btnReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        if (PackageDatabase.isReady(this)) {
            loadGradePackages();
        } else {
            String message = getString(R.string.processing);
            // A dialog is created only when none is showing. A failed construction leaves it null
            // and skips showing it, and a shown dialog cannot be cancelled.
            if (progressDialog == null || !progressDialog.isShowing()) {
                ProgressDialog dialog = null;
                try {
                    dialog = progressDialog = new ProgressDialog(this);
                } catch (Exception e) {
                }
                if (dialog != null) {
                    dialog.setMessage(message);
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                }
            }

            new Thread(new PackageListInitTask(this, 0)).start();
        }
    }

    @Override
    public final void onResume() {

        refreshDownloadProgress();
        super.onResume();
    }

    @Override
    public final void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    public final void loadGradePackages() {

        if (isFinishing()) return;

        PackageDatabase dic = new PackageDatabase(this);
        ArrayList<PackageEntry> tmp = new ArrayList<PackageEntry>();
        // Builds one entry for each grade from 2 to 11 with ids 22 to 31, so ten entries result;
        // grades 2 to 5 are marked as kid packages. PackageDatabase is opened and closed without
        // being read.
        for (int i = 2; i <= 11; i++) {
            PackageEntry ixe = new PackageEntry();
            ixe.ver = 2;
            ixe.setId(i + 20);

            if (i < 6) {
                ixe.setIs_kid(true);
            }
            ixe.setTitle("Lớp " + i + " mới");
            tmp.add(ixe);
        }
        packages = tmp;
        dic.close();

        // The order comes from PackageEntry's own comparison.
        Collections.sort(packages);

        // An existing adapter gets the new list; otherwise one is created in mode 2 and attached.
        if (adapter != null) {
            adapter.setData(packages);
        } else {
            adapter = new PackageAdapter(this, packages, 2);
            listView.setAdapter(adapter);
        }

        // Runs after binding, so the adapter exists when the progress thread notifies it.
        refreshDownloadProgress();

        if (packages.size() == 0) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshDownloadProgress() {

        if (isFinishing()) return;

        if (adapter == null || packages == null) return;

        // ArrayList.clone is shallow: the thread iterates a separate list but updates the same
        // entry objects the adapter shows, so loadGradePackages replacing packages does not
        // disturb the loop.
        final ArrayList<PackageEntry> copy = (ArrayList<PackageEntry>) packages.clone();

        new Thread(new Runnable() {
            @Override
            public void run() {

                ProgressDatabase db = new ProgressDatabase(PackageListActivityV2.this);
                // Entries with no progress row keep their current percent.
                for (PackageEntry ix : copy) {
                    EntryCateLib ixTmp = db.findById(ix.getId());
                    if (ixTmp != null) {
                        ix.setPercent(ixTmp.getPercent());
                    }
                }
                db.close();

                // isFinishing is checked both before posting and again on the UI thread, since the
                // activity can close during the database work or while the post waits to run.
                if (isFinishing()) return;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (isFinishing()) return;

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }
}
