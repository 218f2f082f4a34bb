/*
 * Hosts the Cocos2d-x game and exposes static Java entry points for native code: login, payment,
 * clipboard, sharing, in-game web views, storage checks and self-update. onCreate must run first,
 * because it sets the static context, mActivity, databaseMgr, mHandlerDownload and mAlipayClient
 * that those static methods use. During an update, downloadPackage shows a progress dialog through
 * mHandlerDownload and starts a Download thread. That thread resumes from the byte offset saved
 * under "DllastPos", renames the temporary file to the APK, checks its package name, opens the
 * installer and kills the process. Lifecycle callbacks forward to BDGameSDK, TalkingDataGA and the
 * ad and analytics pages.
 */
package com.ct.dxggj.qcplay.bd91;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.velbedor.Utils;
import com.velbedor.alipay.AlipayClient;
import com.velbedor.alipay.AlipayListener;
import com.velbedor.db.DatabaseManager;
import com.ct.dxggj.qcplay.DK.baidu.R;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The activity keeps a reference to itself in the static fields context and mActivity. Every
 * static method below therefore assumes an instance has already passed through onCreate.
 */
public class Game extends Cocos2dxActivity {

	/**
	 * Both file names are appended straight to the caller's directory string, so strPath must end
	 * with a separator. Download writes into APK_TMP and renames it to APK_NAME once the stream
	 * ends.
	 */
	public static final String APK_NAME = "pet2.apk";
	public static final String APK_TMP = "pet2.tmp";
	/**
	 * This handler is built in the static initializer, so it is bound to the looper of the thread
	 * that initializes the class.
	 */
	private static Handler mHandler;
	//// begin sdcard
	private static final String DB_PATH = Environment
			.getExternalStorageDirectory().toString() + "/ct_yv/bd91";
	/**
	 * These codes reach native code through setFail. CheckFailReason raises NOSDCARD and NOSPACE
	 * itself.
	 */
	public final static int NOSDCARD = 1; // 没有sdcard，请确保有sdcard.
	public final static int NOSPACE = 2; // 空间不足.
	public final static int UNKWON = 3; // 未知错误，请联系客服.
	public final static int FILEERROR = 4; // 文件非正常错误，请重试.
	/**
	 * onCreate resets this to 0, and InitGamePathInSdcard sets it to 1 only when external storage
	 * is mounted. Native code reads it through getSdcardType.
	 */
	private static int sdcardtype = 0;
	private static int PartnerPlatformTag = 1;
	/**
	 * Stays "/" unless storage is mounted during onCreate.
	 */
	private static String GamePathInSdcard = "/";
	/**
	 * Both version defaults are overwritten by InitGameVersion during onCreate.
	 */
	private static int KidsAppVersion = 1; // pet version
	private static int KidsResVersion = 1; // yvori & pet version
	private static final String CompanyProduction = "com.ct.dxggj.qcplay";
	private static final String PartnerPlatform = "bd91";
	private static final String GAMETAG = "com.ct.dxggj.qcplay.bd91";
	
	public static Activity mActivity;

	public static final int MSG_DOWNLOAD_START = 200;
	public static final int MSG_DOWNLOAD_POSITION = 201;
	public static final int MSG_DOWNLOAD_COMPLETE = 202;
	public static final int MSG_DOWNLOAD_ERROR = 203;
	public static final String MSG_KEY_DOWNLOAD_FILESIZE = "downloadsize";
	public static final String MSG_KEY_DOWNLOAD_POSITION = "downloadpos";
	/**
	 * Shared between the dialog's cancel button and the Download thread. downloadPackage clears it
	 * before a thread starts, and Download checks it before opening the stream and before writing
	 * each chunk.
	 */
	private static boolean mCanceled = false;
	/**
	 * Absolute byte offset in the temporary file, including any part resumed from an earlier run.
	 * It is persisted as "DllastPos" so an interrupted download can continue.
	 */
	private static int iDownloadFilePosition = 0;
	/**
	 * These three are created only when MSG_DOWNLOAD_START is handled, so the later download
	 * messages depend on that message arriving first.
	 */
	private AlertDialog mDlgDownload;
	private TextView mDlgDlTv;
	private ProgressBar mDlgDlProgressBar;
	//// end sdcard

	private static final String AppVersionInfo = "1.6.3";     
	private static final String ResVersionInfo = "1.1.4"; // version for assert
	private SharedPreferences preferences;
	public static Game context;
	public static final String s_listFile = "base_res";
	public static String sdcardPath;
	private GLSurfaceView surfaceView;
	public static int s_percent = 0; // 当前进度、错误编号

	public static int s_total = 0; // 文件总数 >>
	public static int s_count = 0; // 当前第几个文件 >>

	public static boolean s_isFail = false; // 下载存在错误
	/**
	 * Measured in bytes. CheckFailReason divides it by 1024 twice to compare it with free space in
	 * MB.
	 */
	public static long s_needSpace = 0; // 计算需要的存储空间

	/**
	 * Assigned in onCreate. saveVerToDB dereferences it directly.
	 */
	private static DatabaseManager databaseMgr;

	// cocos2d
	static {
	
		// Loading both libraries in the static block binds the native methods before any instance
		// of the activity exists.
		System.loadLibrary("YvImSdk");
		System.loadLibrary("game");
		mHandler = new Handler(new Handler.Callback() {

			// The message contents are ignored, so any message (for example one from sayHello)
			// starts the SDK's exit flow. Only the exit callback finishes the activity and then
			// kills the process.
			public boolean handleMessage(Message msg) {

              
			            Log.d("handleMessage", " is call ");
						BDGameSDK.gameExit(mActivity, new OnGameExitListener() {
									public void onGameExit() {
										Log.d("handleMessage", " onGameExit is call");
										mActivity.finish();
										exitGame();
									}
								});
							   return true;
			}

		});

	}
	/**
	 * SharedPreferences key under which initSdcardPath stores the chosen storage root.
	 */
	private String read_path = "sdcard_path";
	private static AlertDialog mDialog = null;
	private static ClipboardManager clipboard = null;
	private StorageManager mStorageManager;
	private Method mMethodGetPaths;
	/**
	 * Empty until a successful login. payment sends it as the order's CP uid.
	 */
	private static String uid = "";
	/**
	 * A new lock is acquired in each onResume and released and cleared in onPause.
	 */
	private PowerManager.WakeLock mWakeLock;
	public Handler yayaLiveHandler = null;
	private ActivityAdPage mActivityAdPage;
	private ActivityAnalytics mActivityAnalytics;

	// 请勿修改该类有关内容：静态方法、对外接口
	
	private static final int REQUEST_CODE = 998;
	public static AlipayClient mAlipayClient;
	
	//openWebView>>
	static String openWeb_url;
	static int openWeb_x;
	static int openWeb_y; 
	static int openWeb_width;
	static int openWeb_heihgt; 
	/**
	 * Holds the view most recently added by openWebView, so closeWebView can remove it from
	 * framelayout.
	 */
	static View publicView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order here matters. mActivity is set before the announcement call that uses it,
		// Tools.init runs before any download code reads "DllastPos", and preferences is assigned
		// before initSdcardPath writes to it.
		super.onCreate(savedInstanceState);

		mActivity = this;
		
		//open notice
		BDGameSDK.getAnnouncementInfo(mActivity);
		
		// 传自己的类名
		Utils.nativeSetJniClassName(getClass().getName()
				.replace('.', '/'));
		// 设置db名称 根据sdk加载类名区分不同db名称，支持多个渠道多游戏同时在线
		Log.e("aaaa", DB_PATH);
		Utils.nativeSetYvPath(DB_PATH);
		// 初始化SDcard目录
		InitYvPathInSdcard();
		context = this;
		Tools.init(context);
		TalkingDataGA.sPlatformType = 1;
		InitGameVersion();
		// begin sdcard
		sdcardtype = 0; // 0-4

		InitGamePathInSdcard();
		preferences = getPreferences(MODE_PRIVATE);
		initSdcardPath();

		// 启动数据库操作类
		databaseMgr = new DatabaseManager(context);
		// The stored version goes down to native code. saveVerToDB later writes values coming back
		// from native code into the same table.
		int curVer = databaseMgr.getCurrentVersion();
		Log.e("#######从SQLITEDB取出当前的版本号为########",
				String.valueOf(curVer));
		Utils.nativeGetVerFromDB(curVer);

		setSuspendWindowChangeAccountListener(); // 启动账号切换
		setSessionInvalidListener(); // 登录过期

		// The OK button kills the process outright. Cancel only dismisses the dialog.
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.d("aaaaa", "AlertDialog.Builder1 --------");
				exitGame();
				return;
			}
		});
		mDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});

		// Created on the UI thread with no explicit looper, so the Download thread can post to it
		// and the dialog updates run on the main thread. Messages are handled in the order sent,
		// which guarantees that START has built mDlgDlTv before any later message touches it.
		mHandlerDownload = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String content = "";
				switch (msg.what) {
				case MSG_DOWNLOAD_START:
					View view = (LayoutInflater.from(Game.this)).inflate(
							R.layout.dialog_download_progress, null);
					Log.d("aaaaa", "AlertDialog.Builder2 --------");
					AlertDialog.Builder builder = new AlertDialog.Builder(Game.this);
					Log.d("aaaaa", "AlertDialog.Builder3 --------");
					mDlgDownload = builder
							.setTitle(R.string.download_res_ing)
							.setNegativeButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Cancelling saves the current offset under
											// "DllastPos" before the process is killed, so the
											// next downloadPackage resumes from it.
											Game.cancel();
											mDlgDownload = null;
											Tools.setIntegerForKey("DllastPos",
													iDownloadFilePosition);
											exitGame();
										}
									}).setView(view).show();
					
					Log.d("aaaaa", "AlertDialog.Builder4 --------");
					mDlgDlTv = (TextView) view
							.findViewById(R.id.tv_download);
					mDlgDlProgressBar = (ProgressBar) view
							.findViewById(R.id.pb_download);
					mDlgDlProgressBar.setProgress(0);
					mDlgDownload.setCancelable(false);

					break;

				case MSG_DOWNLOAD_POSITION: {
					Bundle b = msg.getData();
					long fileSize = b.getLong(MSG_KEY_DOWNLOAD_FILESIZE);
					long pos = b.getLong(MSG_KEY_DOWNLOAD_POSITION);
					// Sizes are shown in KB using integer division. For example, pos 512000 and
					// fileSize 2048000 display as 500 and 2000.
					content = String.format(
							context.getString(R.string.download_res_position),
							pos / 1024, fileSize / 1024);
					mDlgDlTv.setText(content);
					// Multiplying before dividing keeps the percentage exact in long arithmetic.
					// With the numbers above, 100*512000/2048000 gives 25.
					long progress = 100 * pos / fileSize;
					mDlgDlProgressBar.setProgress((int) progress);
				}
					break;

				case MSG_DOWNLOAD_COMPLETE:
					content = context.getString(R.string.download_res_complete);
					mDlgDlTv.setText(content);
					break;

				case MSG_DOWNLOAD_ERROR:
					content = context.getString(R.string.download_res_error);
					mDlgDlTv.setText(content);
					break;

				default:
					break;
				}
			}
		};

		// Apart from success and endGetTradNo, each callback posts a toast through runOnUiThread,
		// so the toast is shown from the UI thread whichever thread reports the event.
		mAlipayClient = new AlipayClient(Game.this,new AlipayListener() {

			@Override
			public void success() {
			}

			@Override
			public void fail(int mCode) {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								context,
								context.getResources().getString(R.string.payerrobymsg),
								Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void exception() {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								context,
								context.getResources().getString(R.string.payerrobymsg),
								Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void erro(final int mCode) {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								context,
								context.getResources().getString(R.string.payerrobycode)+ mCode,
								Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void startGetTradNo() {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								context,
								context.getResources().getString(R.string.paywaiting),
								Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void endGetTradNo() {

			}

			@Override
			public void startAlipay() {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								context,
								context.getResources().getString(R.string.startpay),
								Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void endUnnormal(final int mCode) {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								context,
								context.getResources().getString(R.string.payerrobymsg),
								Toast.LENGTH_LONG).show();
					}
				});
			}
		});
		
		mActivityAnalytics = new ActivityAnalytics(this);
		
		mActivityAdPage = new ActivityAdPage(this,new ActivityAdPage.Listener() {
			@Override
			public void onClose() {
				// Shown when the ad page reports that it has closed.
				Toast.makeText(getApplicationContext(), "继续游戏", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		PowerManager pManager = (PowerManager) getSystemService(POWER_SERVICE);
		// The lock is made non-reference-counted, so the single release in onPause frees it even
		// if acquire ran more than once. SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while
		// the game is in the foreground.
		mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "pet");
		mWakeLock.setReferenceCounted(false);
		mWakeLock.acquire();
		
		TalkingDataGA.onResume(this);
		mActivityAdPage.onResume();
		mActivityAnalytics.onResume();
		BDGameSDK.onResume(this); 
	}
	@Override
	protected void onPause() {
		super.onPause();
		Utils.nativePauseMusic();
		// Release the lock and null it, so a repeated onPause does nothing and onResume builds a
		// fresh lock.
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
		TalkingDataGA.onPause(this);
		
		mActivityAdPage.onPause();
		mActivityAnalytics.onPause();
		BDGameSDK.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		mActivityAdPage.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivityAdPage.onDestroy();
	}

	private void InitGameVersion() {

		// Fixed values replace the defaults of 1. Native code reads them through getKidsAppVersion
		// and getKidsResVersion.
		KidsAppVersion = 67075;  
		KidsResVersion = 65796;

	}

	public static String getIMEI() {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE); // 取出IMEI
		// Reads the device id through the static context, so it fails if onCreate has not run.
		return telephonyManager.getDeviceId();
	}
	
	/**
	 * Returns null when the package lookup throws NameNotFoundException.
	 */
	public static String getAppVersion() {
		PackageManager pm = context.getPackageManager();
	    String versionName = null;
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		 return versionName; 
	}
	
	public static String getMacAddress() {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String addreString = info.getMacAddress();
		if (addreString == null) {
			// When no MAC address is available, the current time in milliseconds is returned as a
			// decimal string, so the value differs on every call.
			addreString = String.valueOf(System.currentTimeMillis());
		}
		return addreString;
	}

	/**
	 * Returns "" when external storage is not mounted. Otherwise it creates the platform
	 * subdirectory under a fixed folder in the storage root and returns that path with a trailing
	 * "/".
	 */
	public static String createGameResDir(String strPlatForm) {
		String strResDir;
		// 判断是否存在SD卡
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (!sdCardExist) {
			return "";
		} else {
			File sdDir = null;
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			strResDir = sdDir.toString() + "/com.velbedor.hl.uc/"
					+ strPlatForm;
			File resDir = new File(strResDir);
			if (!resDir.exists()) {
				resDir.mkdirs();
			}
			strResDir += "/";
		}
		return strResDir;
	}

	public static String GetGamePathInSdcard() {
		return GamePathInSdcard;
	}

	/**
	 * Each launch ensures the directory exists and then deletes the entries directly inside it.
	 * File.delete removes only files and empty directories, so non-empty subdirectories are left
	 * in place.
	 */
	private void InitYvPathInSdcard() {
		File resDir = new File(DB_PATH);
		if (!resDir.exists()) {
			resDir.mkdirs();
		}
		if (resDir.isDirectory()) {
			File[] files = resDir.listFiles();
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		} else
			return;
	}

	/**
	 * With storage mounted, the result is "<root>/com.ct.dxggj.qcplay.bd91/", built from
	 * CompanyProduction and PartnerPlatform joined with a dot.
	 */
	private void InitGamePathInSdcard() {
		File sdDir = null;
		String strResDir;
		// 判断是否存在SD卡
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 返回外存根目录(SD卡)
			strResDir = sdDir.toString() + "/" + CompanyProduction + "."
					+ PartnerPlatform;
			File resDir = new File(strResDir);
			if (!resDir.exists()) {
				resDir.mkdirs();
			}
			GamePathInSdcard = strResDir + "/";
			System.out.println(GamePathInSdcard);
			sdcardtype = 1;
		}
	}

	public static int getSdcardType() {
		return sdcardtype;
	}

	// end sdcard

	public static int getKidsAppVersion() {
		return KidsAppVersion;
	}

	public static int getKidsResVersion() {
		return KidsResVersion;
	}

	public static String GetPartnerPlatform() {
		return PartnerPlatform;
	}

	/**
	 * Hands the URL to whatever activity handles ACTION_VIEW for it.
	 */
	public static void UpdateVersionbyWeb(String strWebUrl) {
		// 启动一个跳转界面
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(strWebUrl);
		intent.setData(content_url);
		context.startActivity(intent);
	}

	/**
	 * Asks the system package installer to open the APK at the given path.
	 */
	public static void setupAPK(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);

	}

	/**
	 * Opens WebActivity with the URL passed in the "data" extra.
	 */
	public static void OpenWebViewFullScreen(String URL) {
		Intent intent = new Intent();
		intent.setClass(context, WebActivity.class);
		intent.putExtra("data", URL);
		context.startActivity(intent);
	}

	// >> openWebViewInGame
	public static void openWebView(String url, int x, int y, int width, int height) {

		openWeb_url = url;
		openWeb_x = x;
		openWeb_y = y;
		openWeb_width = width;
		openWeb_heihgt = height;

		context.runOnUiThread(new Runnable() {

			public void run() {
				WebView webView = new WebView(context);

				webView.setVisibility(View.GONE);
				webView.setWebViewClient(new WebViewClient() {
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
					}
				});

				WebSettings s = webView.getSettings();
				s.setRenderPriority(WebSettings.RenderPriority.HIGH);
				s.setJavaScriptEnabled(true);

				// Below API 11 the view is placed inside a RelativeLayout covering x+width by
				// y+height, anchored to the bottom of framelayout. Newer versions place the
				// WebView directly using left and top margins.
				if (Integer.parseInt(android.os.Build.VERSION.SDK) < android.os.Build.VERSION_CODES.HONEYCOMB) {

					RelativeLayout rl = new RelativeLayout(context);
					FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(
							openWeb_x + openWeb_width, openWeb_y + openWeb_heihgt,
							Gravity.BOTTOM);
					RelativeLayout.LayoutParams rlpw = new RelativeLayout.LayoutParams(
							openWeb_width + 6, openWeb_heihgt + 6);
					rlpw.alignWithParent = true;
					rlpw.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					rlpw.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rl.setBackgroundColor(0);

					Display display = context.getWindowManager()
							.getDefaultDisplay();

					DisplayMetrics metrics = new DisplayMetrics();
					display.getMetrics(metrics);
					// Pushes the view up so its bottom edge sits at y+height. For example, with a
					// screen height of 800, y=100 and height=300, the margin is 400, so the bottom
					// lands at 800-400=400.
					rlpw.bottomMargin = metrics.heightPixels - openWeb_heihgt
							- openWeb_y;

					WebSettings webSettings = webView.getSettings();

					webView.getSettings().setUseWideViewPort(true);
					webView.getSettings().setLoadWithOverviewMode(true);

					webSettings
							.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

					rl.addView(webView, rlpw);
					rl.setBackgroundColor(0xff000000);
					framelayout.addView(rl, rlp);
					publicView = rl;

				} else {

					publicView = webView;
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							openWeb_width, openWeb_heihgt);
					params.leftMargin = openWeb_x;
					params.topMargin = openWeb_y;

					framelayout.addView(publicView, params);
				}

				webView.setVisibility(View.VISIBLE);

				webView.loadUrl(openWeb_url);

			}
		});
	}

	public static void closeWebView() {
		context.runOnUiThread(new Runnable() {
			public void run() {
				// Does nothing when no view is open, so repeated calls are harmless.
				if (publicView != null && framelayout != null) {
					publicView.setVisibility(View.GONE);
					framelayout.removeView(publicView);
					publicView = null;
				}
			}
		});
	}

	public static void exitGame() {
		// Kills the process at once, so no further lifecycle callbacks such as onDestroy run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public native static void exitApp();

	// cocos2d
	public boolean detectOpenGLES20() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion holds the major version in the upper 16 bits, so 0x20000 means OpenGL ES
		// 2.0 or higher.
		return (info.reqGlEsVersion >= 0x20000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results carrying any other request code are dropped without reaching the superclass.
		if (REQUEST_CODE == requestCode) {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	// begin sdcard
	public static void setFail(int code) {
		// Native code is told the code before s_isFail is set on the Java side.
		setFailTag(code); // 传递的是错误编号 1-4
		s_isFail = true;

	}

	public native static void setFailTag(int failCode);

	// 返回路径所在分区的可用空间，单位MB，路径不存在时为0
	public static long getAvailableMemoryByPath(String path) {

		long memory = 0;

		File file = new File(path);

		if (file.exists()) {

			StatFs statFs = new StatFs(path);

			long blockSize = statFs.getBlockSize();

			long blocks = statFs.getAvailableBlocks();

			memory = (blockSize * blocks) / 1024 / 1024;

		}

		return memory;

	}

	public String[] getVolumePaths() {
		String[] paths = null;
		try {
			// Calls StorageManager's getVolumePaths by reflection and returns null if the call
			// fails. mMethodGetPaths must first be set by StorageList.
			paths = (String[]) mMethodGetPaths.invoke(mStorageManager);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return paths;
	}

	/**
	 * Looks up the storage manager through the static context and returns null if getVolumePaths
	 * cannot be found.
	 */
	public String[] StorageList(Activity mainActivity) {

		if (null != context) {
			mStorageManager = (StorageManager) context
					.getSystemService(Context.STORAGE_SERVICE);

			try {
				mMethodGetPaths = mStorageManager.getClass().getMethod(
						"getVolumePaths");
				return getVolumePaths();
			} catch (NoSuchMethodException e) {

				e.printStackTrace();
			}
		}

		return null;
	}

	// 初始化路径
	public void initSdcardPath() {
		String defaultsdcardPath = "";
		// 判断是否存在SD卡
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			defaultsdcardPath = Environment.getExternalStorageDirectory()
					.toString();
		}

		// 获取多存储卡的设备，可能返回为null

		String[] paths = StorageList(this);

		if (!TextUtils.isEmpty(defaultsdcardPath) || (paths != null && paths.length > 0)) {

			long size = getAvailableMemoryByPath(defaultsdcardPath);

			if (size < 300 && paths != null) {

				for (String path : paths) {

					long tmpSize = getAvailableMemoryByPath(path);

					if (tmpSize > size) {

						size = tmpSize;

						defaultsdcardPath = path;

					}

				}

			}

			sdcardPath = defaultsdcardPath;

			preferences.edit().putString(read_path, sdcardPath).commit();
		}
	}

	public static String getDefaultSDcardFreeSize() {
		// Returns the free MB of the chosen root as a decimal string.
		long size = getAvailableMemoryByPath(sdcardPath);
		return size + ""; // MB
	}

	public static void CheckFailReason() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (!sdCardExist) {
			setFail(NOSDCARD);
		} else {
			long space = getAvailableMemoryByPath(sdcardPath);
			// Compares the needed MB with 110% of free MB. With 400 MB free the threshold is 440,
			// so a need of 500 MB sets NOSPACE and a need of 430 MB does not.
			if (s_needSpace / 1024 / 1024 > space * 1.1) {
				setFail(NOSPACE);
			}
		}
	}

	// end sdcard
	@Override
	public void finish() {
		Log.d("finish", " is call ");
		super.finish();
		// Closes the SDK float view after the superclass has started finishing the activity.
		BDGameSDK.closeFloatView(this);
	}
	
    public static void sayHello(String[] str) {
        // The handler ignores the payload, so this call always starts the exit flow.
        Message mes = new Message();
        mes.obj = str;
        mHandler.sendMessage(mes);
    }
    
	public static void copyStr(final String pstr) {
		Log.d("copy info ", pstr);
		context.runOnUiThread(new Runnable() {
			public void run() {
				clipboard = (ClipboardManager) context
						.getSystemService(CLIPBOARD_SERVICE);
				// Trims the text, then puts it on the clipboard from the UI thread.
				ClipData clip = ClipData.newPlainText(null, pstr.trim());
				clipboard.setPrimaryClip(clip);
			}
		});
	}

	public static void buy(final String subject,final String desp,final float price,final String orderId,int token,final String callbackUrl) {
		Log.d("aaaaa", "buy --------");
	    context.runOnUiThread(new Runnable() {
	        public void run() {
	            // The price is formatted to two decimals, so 6.0f is sent as "6.00".
	            mAlipayClient.pay(subject, desp, String.format("%.2f", price), orderId, callbackUrl);
	        }
	    });
	}
	
	private static void openFile(String name) {
		Log.e("OpenFile", name);
		File file = new File(name);
		Intent intent = new Intent();
		// NEW_TASK is added so the installer can be started with this intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void download(final String downloadUrl) {
		
		// 验证是否为合法URL
		if (URLUtil.isNetworkUrl(downloadUrl)) {
			Uri uri = Uri.parse(downloadUrl);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(it);
			context.finish();
		}
	}
	
	public static void shareToSns(String shareContent) {
		// Lets the user choose an app to share the plain text with.
		Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("text/plain"); // 纯文本
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
	    context.startActivity(intent);
	}
	
	public static void cancel() {
		mCanceled = true;
	}
	private static Handler mHandlerDownload = null;
	// 游戏升级下载流程： 提示用户OK->Download game updates pkg. ->解压更新替换配置文件->启动游戏引擎
	public static void downloadPackage(String downloadUrl, String strPath,
			String strVersionInfo) {

		// 显示获取进度
		iDownloadFilePosition = Tools.getIntegerForKey("DllastPos", 0);

		// START is posted before the arguments are checked, so the dialog exists before any ERROR
		// message that follows.
		mHandlerDownload.sendEmptyMessage(MSG_DOWNLOAD_START);
		if (null == downloadUrl || downloadUrl.length() == 0) {
			// 取消
			mHandlerDownload.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
			
			return;
		}
		if (null == strPath || strPath.length() == 0) {
			// 取消
			mHandlerDownload.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
			return;
		}

		try {
			mCanceled = false;

			// 判断apk是否存在，存在则覆盖，并更新标记

			String strAppName = strPath + APK_NAME;
			File file = new File(strAppName);
			// 判断pkg名字是否和内版本一致
			if (file.exists()) {
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageArchiveInfo(strAppName,
						PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					String strPackName = pi.packageName;
					String strVerInfo = pi.versionName;
					if (!context.getPackageName().equals(strPackName)
							|| strVersionInfo.compareTo(strVerInfo) != 0) { // 包名不一致
																			// //版本不一致
					} else // pkg正确
					{
						mHandlerDownload.sendEmptyMessage(MSG_DOWNLOAD_COMPLETE);
						openFile(strAppName); // 直接打开安装
						exitGame();
						return;
					}
				}

				file.delete();
			}

			// 新建下载线程
			Thread thread = new Download(downloadUrl, strPath);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on its own thread and talks to the UI only through mHandlerDownload. Its progress is
	 * kept in the static iDownloadFilePosition and under "DllastPos".
	 */
	public static class Download extends Thread {

		private String mUrl;
		private String mPath;

		// 请求包地址，请求存入文件路径
		public Download(String strUrl, String strPath) {
			mUrl = strUrl;
			mPath = strPath;
		}

		@Override
		public void run() {
			long fileSize = 0;
			long lastPos = 0;
			InputStream is = null;
			RandomAccessFile raf = null;
			boolean rafOpened = false;
			boolean inputOpened = false;

			try {
				// 下载请求
				URL Url = new URL(mUrl);
				URLConnection conn = Url.openConnection();

				// 文件路径是否存在
				File fPath = new File(mPath);
				if (!fPath.exists())
				{
					fPath.mkdirs();
				}

				// 临时文件
				String strTmpFile = mPath + APK_TMP;
				File file = new File(strTmpFile);
				// A missing temporary file means a fresh start at offset 0. An existing one
				// triggers a Range request from the saved offset; for example, an offset of
				// 1048576 sends "bytes=1048576-".
				if (!file.exists()) {
					file.createNewFile();
					Tools.setIntegerForKey("DllastPos", 0);
				} else // 文件存在，断点续传
				{
					lastPos = Tools.getIntegerForKey("DllastPos", 0);
					conn.setRequestProperty("RANGE", "bytes=" + lastPos + "-");
					Log.d("aaaaa", "1 lastPos " + lastPos);
				}
				conn.connect();
				// 服务器未按断点返回(非206)时，从头写入
				if (lastPos > 0 && ((HttpURLConnection) conn).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					lastPos = 0;
					Tools.setIntegerForKey("DllastPos", 0);
				}

				// For a ranged response this is the number of remaining bytes. A missing length
				// (-1) or zero is reported as an error.
				fileSize = conn.getContentLength();
				if (fileSize <= 0) {
					// 异常情况
					mHandlerDownload.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
					return;
				}
				if (mCanceled) {
					return;
				}
				is = conn.getInputStream();
				if (is == null) {
					mHandlerDownload.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
					return;
				}
				inputOpened = true;
				raf = new RandomAccessFile(strTmpFile, "rw");
				rafOpened = true;

				// Writing starts at the resume offset, or at 0 after a fresh start or a restart.
				raf.seek(lastPos);
				byte buf[] = new byte[4096];
				int iReadNum = 0;

				iDownloadFilePosition = Tools.getIntegerForKey("DllastPos", 0);
				// Adds the saved offset so progress is shown against the whole file. For example,
				// 1000000 bytes already saved plus 3000000 remaining gives 4000000, with the
				// position starting at 1000000.
				fileSize = fileSize + Tools.getIntegerForKey("DllastPos", 0);
				while ((iReadNum = is.read(buf)) != -1) {
					// On cancel the offset is saved and the thread returns. The finally block
					// saves it again after closing the file.
					if (mCanceled) {
						Tools.setIntegerForKey("DllastPos",
								iDownloadFilePosition);
						return;
					}
					raf.write(buf, 0, iReadNum);
					iDownloadFilePosition += iReadNum;

					// 显示获取进度
					Message msg = new Message();
					msg.what = MSG_DOWNLOAD_POSITION;
					Bundle b = new Bundle();

					b.putLong(MSG_KEY_DOWNLOAD_FILESIZE, fileSize);
					b.putLong(MSG_KEY_DOWNLOAD_POSITION, iDownloadFilePosition);
					msg.setData(b);
					mHandlerDownload.sendMessage(msg);

				}

				file = new File(strTmpFile);
				File newName = new File(mPath + APK_NAME);
				// The offset is cleared only after the rename, so "DllastPos" no longer points
				// into a finished file.
				file.renameTo(newName);

				iDownloadFilePosition = 0;
				Tools.setIntegerForKey("DllastPos", iDownloadFilePosition); // 清理标记

				// 判断pkg名字是否和本应用一致
				PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(
						mPath + APK_NAME, PackageManager.GET_ACTIVITIES);
				// Only the package name is checked here, not the version. A file that cannot be
				// parsed or belongs to another package is deleted.
				if (pi == null || !context.getPackageName().equals(pi.packageName)) {
					newName.delete();
					mHandlerDownload.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
					return;
				}
				// 显示下载成功
				mHandlerDownload.sendEmptyMessage(MSG_DOWNLOAD_COMPLETE);

				openFile(mPath + APK_NAME); // 打开安装
				exitGame();
			} catch (Exception e) {
				e.printStackTrace();

				mHandlerDownload.sendEmptyMessage(MSG_DOWNLOAD_ERROR);

			} finally {
				// Closes whatever was opened. After a failure the stored offset records how far
				// the write got, so the next run can resume.
				if (inputOpened) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (rafOpened) {
					try {
						raf.close();
						Tools.setIntegerForKey("DllastPos", iDownloadFilePosition); // 保存下载位置
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	//==add begin BD平台
	public static void updateCheck(){
    }
	
	// 初始化SDK
	public static void initSdk() {
	}
	
	public static void login(){
	        Log.i("bd91","bd91login");
	        // Code 0 stores the uid, shows the float view and passes the uid and token to native
	        // code. -21 and -20 show toasts, and any other code is ignored.
	        BDGameSDK.login(new IResponse<Void>() {
	            public void onResponse(int code, String msg, Void extra) {
	                // 登录结果回调
	            	String toastStr = null;
	                switch (code) {
	                    case 0: // 登录成功
	                    	Log.i("bd91", "LOGIN_SUCCESS");
	                        // 登陆成功后在此处取得UID与AccessToken，用于游戏服务器校验登陆信息
	                        Log.i("bd91", "UId = " + BDGameSDK.getLoginUid() + "/" + " token = " +BDGameSDK.getLoginAccessToken());
	                 
	                        String newuid = BDGameSDK.getLoginUid();
	         				String newtoken = BDGameSDK.getLoginAccessToken();
	         				uid = newuid;
	         				
		        			Log.d("showFloatView", "展示浮窗");
	                        BDGameSDK.showFloatView(mActivity);
	                        
	         				Utils.nativeLoginCallback(newuid, newtoken, 18);
	                        
	                        
	                        break;
	                    case -21: // 登录失败
	                        toastStr = "登录失败";
	                        Log.i("bd91", "LOGIN_FAIL");
	                        Toast.makeText(context, toastStr, Toast.LENGTH_LONG).show();
	                        break;
	                    case -20: // 取消登录
	                        toastStr = "取消登录";
		                    Log.i("bd91","LOGIN_CANCEL");
	                        Toast.makeText(context, toastStr, Toast.LENGTH_LONG).show();
	                        break;
	                }

	            }
	        }); 
	}

	public static void logout(){
		// Logs out of the SDK first, then notifies native code.
		BDGameSDK.logout();
	      Utils.nativeLogoutCallback();
	}
	
	public static void openMemberCenter(){
    }
    
	
	public static void payment(final String constId,final String subject,final String desp,final float price,final String orderId,final int rechargeType,final int token,String playerId,String notify_url){
		Log.d("支付调用java_payment", "notify_url");
	     // Converts the price to cents with rounding, so 6.0f becomes 600 and 0.1f becomes 10
	     // despite float error.
	     long p = Math.round(price * 100);
		 int exchangeRatio = 10;
	        
		 PayOrderInfo payOrderInfo = new PayOrderInfo();  // 构造订单
		 payOrderInfo.setCooperatorOrderSerial(orderId);
		 // 订单信息.这里传游戏内部自己定义的订单号码
		 payOrderInfo.setProductName(subject);//购买商品名称
		 // 此处人民币以分为单位
		 payOrderInfo.setTotalPriceCent(p);
		 payOrderInfo.setRatio(exchangeRatio);// 金额和游戏货币的兑换比例，此处为 1:10 
		 payOrderInfo.setExtInfo(desp);
		 payOrderInfo.setCpUid(uid);
		 Log.d("payment", orderId + "==" + subject + "==" + p + "==" + exchangeRatio + "==" + desp);
	  	    
	  	BDGameSDK.pay(payOrderInfo, null, new  IResponse<PayOrderInfo>() {
	  			public void onResponse(int resultCode, String resultDesc,  PayOrderInfo extraData) {
                      String resultStr = "";
                       switch (resultCode) {
                         case 0: // 支付成功
                               resultStr = "支付成功:"+resultDesc;
                               break;
                        case -30: // 取消支付
                               resultStr = "取消支付";
                               break;
                        case -31: // 支付失败
                        	   resultStr = "支付失败："+ resultDesc;
                               break;
                        case -32: // 订单已提交
                               resultStr = "订单已经提交，支付结果未知";
                               break;
                        default:
                               break;
                        }
                        // An unlisted result code shows an empty toast.
                        Toast.makeText(context, resultStr, Toast.LENGTH_LONG).show();
                       Log.d("支付结果", resultStr);
	  					}
	  				});
	  	  
		}

	private void setSuspendWindowChangeAccountListener() {
        Log.d("Game_", "setSuspendWindowChangeAccountListener");
		BDGameSDK.setSuspendWindowChangeAccountListener
		(new IResponse<Void>() {
            // Every result code, success included, calls nativeLogoutCallback, so native code
            // always resets its login state after an account switch.
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // 处理返回的结果
                switch(resultCode) {
                case 0: // 切换成功
                	 Toast.makeText(getApplicationContext(), "切换账号登录成功", Toast.LENGTH_LONG).show();
                     Utils.nativeLogoutCallback();
                     break;
                case -21: // 切换失败
               	 Toast.makeText(getApplicationContext(), "切换账号登录失败", Toast.LENGTH_LONG).show();
                Utils.nativeLogoutCallback();
                 break;
                default :
               	 Toast.makeText(getApplicationContext(), "切换账号登录失败", Toast.LENGTH_LONG).show();
                    Utils.nativeLogoutCallback();
                 break;
                }
            }
        });
    }
    
    private void setSessionInvalidListener() {
        Log.d("Game_", "setSessionInvalidListener");
    	BDGameSDK.setSessionInvalidListener
        (new IResponse<Void>() {
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
               // Only result code 0 triggers nativeLogoutCallback.
               if(resultCode == 0){
            	  //跳转到登录页面，重新进行登录操作
                Utils.nativeLogoutCallback();
               } 
            }
        });
    }
	public static void saveVerToDB(int curVer) {
		Log.e("#######从c++层传过来的DB版本号########", String.valueOf(curVer));
		// Requires onCreate to have created databaseMgr. The value is read back afterwards only
		// for the log.
		databaseMgr.updateVersionValue(curVer);
		Log.e("#######写入SQLITEDB版本号成功########",
				String.valueOf(databaseMgr.getCurrentVersion()));
	}
	
	public static void binding(String tt){
    }
	
	public static void goToPlayListActivity(){
	}
	 
	public void closeYayalive(){
	}
}
