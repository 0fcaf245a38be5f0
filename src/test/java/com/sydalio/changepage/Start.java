/*
 * The start: Robolectric plays the Android host and opens MainActivity_CP as the launcher does.
 *   mvn -B -q test-compile exec:java -Dexec.args="DATA_FOLDER [SECONDS]"
 * Before the start the data folder is stored as the config preference filePath and the Wi-Fi
 * address is set to 192.168.55.10; Log output and each new toast are printed, and the main looper
 * runs for SECONDS (default 600) or until the app exits. Each line typed on standard input is a tap:
 * a view id of the main screen (btnConDis, btnSetConfig, btnExit, principalImg, principalVideo), or
 * else the start of a text shown in the open dialog or folder chooser ("WiFi Port", "Confirm", the
 * path, a folder name, "Select", "Yes"); a number sets the dialog's port picker.
 * Not part of the test run: surefire's default names leave it out.
 */
package com.sydalio.changepage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class Start {

  public static void main(String[] args) {
    // Robolectric loads this class again in its sandbox, so the arguments travel as a property.
    System.setProperty("start.args", String.join("\n", args));
    Result result = new JUnitCore().run(Start.class);
    for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** The host's part: the data folder as preference, Wi-Fi on address; then the launcher's start. */
  static ActivityController<MainActivity_CP> launch(String dataFolder, String address) throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    if (dataFolder != null) {
      app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
          .putString("filePath", dataFolder).commit();
    }
    setWifiAddress(address);
    return Robolectric.buildActivity(MainActivity_CP.class).setup();
  }

  static void setWifiAddress(String address) throws Exception {
    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(info).setInetAddress(InetAddress.getByName(address));
    WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    shadowOf(wifi).setConnectionInfo(info);
  }

  private Activity main, chooser;
  private IntentForResult request;

  @Test
  public void run() throws Exception {
    String[] args = System.getProperty("start.args", "").split("\n");
    ShadowLog.stream = System.out;
    BlockingQueue<String> typed = new LinkedBlockingQueue<>();
    Thread reader = new Thread(() -> {
      try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
        for (String line; (line = in.readLine()) != null; ) typed.add(line.trim());
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    reader.setDaemon(true);
    reader.start();
    ActivityController<MainActivity_CP> controller =
        launch(args[0].isEmpty() ? null : args[0], "192.168.55.10");
    main = controller.get();
    long end = System.currentTimeMillis() + 1000L * (args.length > 1 ? Integer.parseInt(args[1]) : 600);
    int toasts = 0;
    while (!main.isFinishing() && System.currentTimeMillis() < end) {
      String line = typed.poll(50, TimeUnit.MILLISECONDS);
      if (line != null && !line.isEmpty()) tap(line);
      shadowOf(Looper.getMainLooper()).idle();
      if (ShadowToast.shownToastCount() > toasts) {
        toasts = ShadowToast.shownToastCount();
        System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
      }
      IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
      if (started != null) {
        request = started;
        chooser = Robolectric.buildActivity(
            Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class),
            started.intent).setup().get();
        printScreen();
      }
      if (chooser != null && chooser.isFinishing()) {
        shadowOf(main).receiveResult(request.intent, shadowOf(chooser).getResultCode(),
            shadowOf(chooser).getResultIntent());
        chooser = null;
        shadowOf(Looper.getMainLooper()).idle();
        printScreen();
      }
    }
    if (!main.isFinishing()) main.finish();
    controller.pause().stop().destroy();
  }

  private void tap(String line) {
    int id = main.getResources().getIdentifier(line, "id", main.getPackageName());
    View top = topWindow();
    View target = id != 0 && top == main.getWindow().getDecorView() ? main.findViewById(id) : find(top, line);
    if (line.matches("\\d+") && find(top, NumberPicker.class) != null) {
      ((NumberPicker) find(top, NumberPicker.class)).setValue(Integer.parseInt(line));
    } else if (target != null) {
      target.performClick();
    } else {
      System.out.println("[start] nothing to tap: " + line);
      return;
    }
    shadowOf(Looper.getMainLooper()).idle();
    printScreen();
  }

  private View topWindow() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
    return (chooser != null ? chooser : main).getWindow().getDecorView();
  }

  static View find(View view, Object what) {
    if (!view.isShown()) return null;
    if (what instanceof Class ? ((Class<?>) what).isInstance(view)
        : view instanceof TextView && ((TextView) view).getText().toString().startsWith((String) what)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), what);
        if (found != null) return found;
      }
    }
    return null;
  }

  private void printScreen() {
    StringBuilder texts = new StringBuilder();
    collect(topWindow(), texts);
    System.out.println("[screen]" + texts);
  }

  private static void collect(View view, StringBuilder texts) {
    if (!view.isShown()) return;
    if (view instanceof NumberPicker) texts.append(" | picker ").append(((NumberPicker) view).getValue());
    else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.append(" | ").append(((TextView) view).getText());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
  }
}
