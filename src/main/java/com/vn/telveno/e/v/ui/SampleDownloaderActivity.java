/*
 * Runs the expansion-file download and unpacking screen. onCreate checks whether every listed
 * expansion file exists. If one is missing, it asks the downloader service to fetch it and waits
 * for that service's state and progress callbacks through the client stub, which onStart and
 * onStop connect and disconnect. If the files are present, or once the download reports
 * completion, startValidation unpacks the main file into the app's database folder off the UI
 * thread and shows the outcome. Each exit path, including Back, goes through returnToHome.
 */
package com.vn.telveno.e.v.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.expansion.downloader.me.control.ZipExtractor;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.elvetra.libs.common.AppPath;
import com.elvetra.libs.common.CommonUtils;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.common.FileUtils;

import java.io.File;
import java.util.Set;

/**
 * This sample illustrates how to use the Downloader Library. It displays a UX
 * that a developer could use within their application to display to the user
 * that they are downloading expansion files
 */
public class SampleDownloaderActivity extends Activity implements IDownloaderClient {
	private static final String TAG = "com.vn.telveno.e.v.ui.SampleDownloaderActivity";

	TextView statusText;
	View dashboardView;
	View approveCellularView;
	Button pauseButton;
	
	/**
	 * One entry only; getExpansionFilePath treats index 0 as the main file and index 1 as a patch
	 * file.
	 */
	private static final ExpansionFile[] expansionFiles = {
			new ExpansionFile()
	};
	
	private Button wifiSettingsButton;
	private TextView averageSpeedText;
	private TextView timeRemainingText;
	private TextView progressFraction;
	private TextView progressPercentage;
	private ProgressBar progressBar;
	/**
	 * Proxy to the download service; stays null until onServiceConnected, which is why the pause
	 * handler checks it.
	 */
	IDownloaderService downloaderClient;
	private IStub clientStub;
	/**
	 * Kept in step with the pause button label by setPaused; the pause handler reads it to choose
	 * between pause and continue.
	 */
	boolean paused;
	boolean destroyed;
	/**
	 * Starts at 0, so the first state the service reports with any other code updates statusText.
	 */
	private int currentState;
	/**
	 * Both onCreate and the completed-download state can call startValidation; this flag, checked
	 * under the method's lock, lets the unpack run only once per activity instance.
	 */
	boolean validationStarted = false;

	/**
	 * Returns false at the first entry whose expected file name is not found with the expected
	 * size; an empty list would return true.
	 */
	public static boolean allFilesPresent(Context c) {
		for (ExpansionFile expansionFile : expansionFiles) {
			String path = Helpers.getExpansionAPKFileName(c,
					expansionFile.isMain, expansionFile.fileVersion);
			
			if (!Helpers.doesFileExist(c, path,
					expansionFile.fileSize, false))
				return false;
		}
		return true;
	}
	
	/**
	 * Builds absolute save paths for up to two entries but returns only the main path, or null
	 * when the list is empty.
	 */
	public static String getExpansionFilePath(Context context) {
		String[] paths = { null, null };
		if (expansionFiles.length > 0) {
			String mainFileName = Helpers.getExpansionAPKFileName(context, expansionFiles[0].isMain,expansionFiles[0].fileVersion);
			String mainPath = new File(Helpers.generateSaveFileName(context, mainFileName)).getAbsolutePath();
			paths[0] = mainPath;
		}
		if (expansionFiles.length > 1) {
			String patchFileName = Helpers.getExpansionAPKFileName(context,expansionFiles[1].isMain,expansionFiles[1].fileVersion);
			String patchPath = new File(Helpers.generateSaveFileName(context, patchFileName)).getAbsolutePath();
			paths[1] = patchPath;
		}

		return paths[0];
	}

	@SuppressLint("NewApi")
	private synchronized void startValidation() {
		if (validationStarted) return;
		validationStarted = true;

		// Runs on the thread pool executor, so it does not queue behind other AsyncTasks on the
		// default serial executor.
		new AsyncTask<Object, DownloadProgressInfo, Object>() {
			private ProgressDialog progressDialog = null;

			@Override
			protected final void onPreExecute() {
				dashboardView.setVisibility(View.VISIBLE);
				approveCellularView.setVisibility(View.GONE);
				statusText.setText(R.string.text_verifying_download);
				// This cancel listener only sets destroyed; the button is disabled just below, and
				// onPostExecute replaces the listener before enabling it again.
				pauseButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						destroyed = true;
					}
				});
				pauseButton.setText(R.string.text_button_cancel_verify);
				pauseButton.setEnabled(false);
				// Skips the dialog when the activity is already finishing, because a dialog cannot
				// be shown on a window that is going away.
				if (!isFinishing()) {
					progressDialog = new ProgressDialog(
							SampleDownloaderActivity.this);
					progressDialog
							.setMessage(getString(R.string.extracting_data));
					progressDialog.show();
					// Not cancelable, so Back cannot dismiss the dialog while extraction is still
					// running.
					progressDialog.setCancelable(false);
				}

				super.onPreExecute();
			}

			@Override
			protected final Object doInBackground(Object[] p1) {
				// 200 = success
				int index = 200;

				// The numeric result is handed to onPostExecute, which picks the message and error
				// dialog from it; for example, files present, directory found and extract
				// returning true leaves 200.
				if(!allFilesPresent(SampleDownloaderActivity.this)){
					// 9 = expansion file missing
					index = 9;
				} else {
					
					// get target extracted path;
					File dbPathFile = FileUtils.getDirectory(SampleDownloaderActivity.this,
							AppPath.getFolder(SampleDownloaderActivity.this) + File.separator + "database");
					if(dbPathFile==null) {
						// 6 = no target directory
						index = 6;
					} else {
						// 1. copy and unzip from zip file to database path
						String packagePath = getExpansionFilePath(SampleDownloaderActivity.this.getApplicationContext());
						if(!ZipExtractor.extract(getApplicationContext(), packagePath, dbPathFile.getAbsolutePath())){
							// 7 = unpacking failed
							index = 7;
						}
					}
				}
				
				if (index == 200) {
					// Progress equals total, so onDownloadProgress shows a full bar and 100
					// percent.
					DownloadProgressInfo dpi = new DownloadProgressInfo(29450821L, 29450821L, 0L, 0.0F);

					publishProgress(dpi);
				}

				return index;
			}

			@Override
			protected final void onProgressUpdate(
					DownloadProgressInfo... p1) {
				// Runs on the UI thread and reuses the download display for the final progress
				// value.
				onDownloadProgress(p1[0]);
				super.onProgressUpdate(p1);
			}

			@Override
			protected final void onPostExecute(Object rs) {
				// The task returns a boxed Integer, and the comparisons below unbox it.
				Integer result = (Integer) rs;

				// Dismissal is wrapped in a try because the dialog may already be detached from
				// its window.
				if (progressDialog != null && !isFinishing()) {
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
					}
				}

				dashboardView.setVisibility(View.VISIBLE);

				if (result == 200) {
					approveCellularView.setVisibility(View.GONE);
					statusText.setText(R.string.text_validation_complete);
					pauseButton.setText(android.R.string.ok);
				} else {
					approveCellularView.setVisibility(View.GONE);
					statusText.setText(R.string.text_validation_failed);
					pauseButton.setText(android.R.string.cancel);
				}
				// Whatever the outcome, the button now leads home.
				pauseButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						returnToHome();
					};
				});
				pauseButton.setEnabled(true);

				// Codes 6, 7 and 9 each add a specific error dialog on top of the failed status,
				// and each dialog's button also goes home.
				if (result == 6 && !isFinishing()) {
					try {
						DialogUtils.showStorageErrorDialog(SampleDownloaderActivity.this,
								new View.OnClickListener() {
									public void onClick(View v) {
										returnToHome();
									};
								});
					} catch (Exception e) {
					}
				}
				if (result == 7 && !isFinishing()) {
					try {
						DialogUtils.showUnpackErrorDialog(SampleDownloaderActivity.this,
								new View.OnClickListener() {
									public void onClick(View v) {
										returnToHome();
									};
								});
					} catch (Exception e) {
					}
				}
				
				if (result == 9 && !isFinishing()) {
					try {
						DialogUtils.showDownloadErrorDialog(SampleDownloaderActivity.this, new View.OnClickListener() {
							public void onClick(View v) {
								returnToHome();
							};
						});
						
					} catch (Exception e) {
					}
				}
				

				super.onPostExecute(result);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public final void onDownloadProgress(DownloadProgressInfo p) {
		averageSpeedText
				.setText(getString(R.string.kilobytes_per_second,
						Helpers.getSpeedString(p.mCurrentSpeed)));
		timeRemainingText.setText(getString(R.string.time_remaining,
				Helpers.getTimeRemaining(p.mTimeRemaining)));

		// Shifting right by 8 divides by 256 so long byte counts fit in an int; for example,
		// 1,000,000 bytes gives 3906.
		progressBar.setMax((int) (p.mOverallTotal >> 8));
		progressBar.setProgress((int) (p.mOverallProgress >> 8));
		// Integer percent: 512 of 2048 gives 25%. A total of 0 would throw ArithmeticException.
		progressPercentage.setText(Long.toString(p.mOverallProgress * 100 / p.mOverallTotal) + "%");
		progressFraction.setText(Helpers.getDownloadProgressString(p.mOverallProgress, p.mOverallTotal));
	}

	/**
	 * The label names the next action, so a paused download shows the resume text.
	 */
	private void setPaused(boolean paused) {
		this.paused = paused;
		int stringResource = R.string.text_button_pause;
		if (paused)
			stringResource = R.string.text_button_resume;

		pauseButton.setText(stringResource);
	}

	@Override
	public final void onDownloadStateChanged(int newState) {
		// Sets the status text only when the state actually changes.
		if (currentState != newState) {
			currentState = newState;
			statusText.setText(Helpers.getDownloaderStringResourceIDFromState(newState));
		}

		boolean showDashboard = true;
		boolean showCellularPrompt = false;
		boolean paused;
		boolean indeterminate;
		// state codes are the downloader client's STATE_* values
		switch (newState) {
		case 1:
		case 2:
		case 3:
			indeterminate = true;
			paused = false;
			break;
		case 4:
		case 5:
			paused = false;
			indeterminate = false;
			break;

		case 15:
		case 16:
		case 18:
		case 19:
			// No break here, so these states also take the paused, determinate settings below
			// while keeping the dashboard hidden.
			showDashboard = false;
			// fall through
		case 7:
		case 12:
		case 14:
			paused = true;
			indeterminate = false;
			break;
		case 8:
		case 9:
			// These two states hide the dashboard and show the cellular approval panel instead.
			showDashboard = false;
			showCellularPrompt = true;
			paused = true;
			indeterminate = false;
			break;

		default:
			// Any unlisted state is treated as paused with an indeterminate bar.
			indeterminate = true;
			paused = true;
			break;
		}
		int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
		// Visibility is compared first so that an unchanged view is not set again.
		if (dashboardView.getVisibility() != newDashboardVisibility) {
			dashboardView.setVisibility(newDashboardVisibility);
		}
		int cellularViewVisibility = showCellularPrompt ? View.VISIBLE
				: View.GONE;
		if (approveCellularView.getVisibility() != cellularViewVisibility) {
			approveCellularView.setVisibility(cellularViewVisibility);
		}

		progressBar.setIndeterminate(indeterminate);
		setPaused(paused);

		// download completed
		if (newState == 5) {
			// A completed download moves straight into unpacking; the validationStarted flag keeps
			// this from repeating.
			startValidation();
		}
	}

	@Override
	public final void onServiceConnected(Messenger m) {
		// Sends the stub's messenger to the service so it can push state and progress back; this
		// needs clientStub, which setupViews creates.
		downloaderClient = DownloaderServiceMarshaller.CreateProxy(m);
		downloaderClient.onClientUpdated(clientStub.getMessenger());
	}

	private void setupViews() {
		// A new stub is created on every call; onCreate may call this twice, and the second call
		// also re-inflates the layout and rebinds every view field.
		clientStub = DownloaderClientMarshaller.CreateStub(this, SampleDownloaderService.class);

		setContentView(R.layout.main);

		final TextView mStatusBar = (TextView) findViewById(R.id.txtStatusBar);

		int height = CommonUtils.getStatusBarHeight(R.color.background_status_bar, this);
		int visibility = View.VISIBLE;
		// On KitKat and later the status bar spacer takes the measured height; on earlier versions
		// it is hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mStatusBar.setHeight(height);
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}
		mStatusBar.setVisibility(visibility);

		findViewById(R.id.header_layout).setBackgroundResource(R.color.main);
		((TextView) findViewById(R.id.txtTitle)).setText(R.string.app_name);

		findViewById(R.id.btnReturn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						returnToHome();
					}
				});

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		statusText = (TextView) findViewById(R.id.statusText);
		progressFraction = (TextView) findViewById(R.id.progressAsFraction);
		progressPercentage = (TextView) findViewById(R.id.progressAsPercentage);
		averageSpeedText = (TextView) findViewById(R.id.progressAverageSpeed);
		timeRemainingText = (TextView) findViewById(R.id.progressTimeRemaining);
		dashboardView = findViewById(R.id.downloaderDashboard);
		approveCellularView = findViewById(R.id.approveCellular);
		pauseButton = (Button) findViewById(R.id.pauseButton);
		wifiSettingsButton = (Button) findViewById(R.id.wifiSettingsButton);

		View btnRefresh = findViewById(R.id.btnUseOnline);
		
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				returnToHome();
			}
		});
		
		pauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != downloaderClient) {
					if (paused) {
						downloaderClient.requestContinueDownload();
					} else {
						downloaderClient.requestPauseDownload();
					}
				}
				// The label flips even when no service proxy exists yet.
				setPaused(!paused);
			}
		});

		wifiSettingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(
						android.provider.Settings.ACTION_WIFI_SETTINGS));
			}
		});

		Button resumeOnCell = (Button) findViewById(R.id.resumeOverCellular);
		resumeOnCell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// allow downloading over cellular
				downloaderClient.setDownloadFlags(1);
				// After the flag change, the download continues over cellular and the prompt is
				// hidden.
				downloaderClient.requestContinueDownload();
				approveCellularView.setVisibility(View.GONE);
			}
		});
	}
	
	final void returnToHome() {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			// The notification id is the hash of that string; any failure to cancel it is ignored.
			mNotificationManager.cancel("DownloadNotification"
					.hashCode());
		} catch (Exception e) {
		}

		Intent goHome = new Intent(this, HomeActivity.class);
		// CLEAR_TOP returns to an existing HomeActivity instance instead of stacking a new one,
		// and finish removes this screen.
		goHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		goHome.putExtra("show_ask", false);
		startActivity(goHome);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back always routes through returnToHome instead of the default finish.
		returnToHome();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Keeps the screen on during the download and extraction.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setupViews();

		// Only warns about the missing network; setup continues, and the dialog's OK button leads
		// home through onBackPressed.
		if (!CommonUtils.isNetworkAvailable(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle(R.string.error_title);
			builder.setMessage(R.string.error_no_network);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.btnOK,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							onBackPressed();
						}
					});

			builder.show();
		}
		if (!allFilesPresent(this)) {
			try {
				Intent intent = getIntent();

				// Copies the launch action and categories, so the download notification reopens
				// this activity the same way it was first started.
				Intent intentToLaunchThisActivityFromNotification = new Intent(
						this, getClass());
				intentToLaunchThisActivityFromNotification
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				intentToLaunchThisActivityFromNotification
						.setAction(intent.getAction());
				Set<String> categories = intent.getCategories();
				if (categories != null) {
					for (String category : categories) {
						intentToLaunchThisActivityFromNotification
								.addCategory(category);
					}
				}

				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
						intentToLaunchThisActivityFromNotification,
						PendingIntent.FLAG_UPDATE_CURRENT);

				// Request to start the download
				int startResult = DownloaderService.startDownloadServiceIfRequired(this, pendingIntent,
						SampleDownloaderService.class);

				// Setup Downloader
				if (startResult != DownloaderService.NO_DOWNLOAD_REQUIRED) {
					// Rebuilds the views and stub when a download was started.
					setupViews();
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
			// Returns without validating, because unpacking waits for the completed state from the
			// service.
			return;
		}
		// The files are already present, so unpacking starts at once.
		startValidation();
	}

	@Override
	protected void onDestroy() {
		this.destroyed = true;
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		if (null != clientStub) {
			// Connecting in onStart and disconnecting in onStop means service callbacks arrive
			// only while the activity is visible.
			clientStub.connect(this);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (null != clientStub) {
			clientStub.disconnect(this);
		}
		super.onStop();
	}
}
