/*
 * Checks the connection cycle against a server socket on loopback. Connecting as the user does
 * makes the app greet the server and start two PrincipalThread threads, and either disconnecting
 * or exiting must stop both threads and close the socket. Other tests check the refusals the app
 * gives before it connects, and that the Wi-Fi state broadcast raises a toast only while the app
 * is connected.
 */
package com.sydalio.changepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Connect and disconnect with the server on loopback, the Wi-Fi receiver, exit. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends LoopbackAppTest {

  /** Connects as the user does and returns the app's threads, started by the tap (an earlier test's may still be ending). */
  private List<Thread> connect() throws Exception {
    // Live threads are snapshotted before the tap, so that threads left over from an earlier test
    // are not counted as started by it.
    Set<Thread> earlier = Thread.getAllStackTraces().keySet();
    connectAsUser("T01000101=p1.png\n");
    List<Thread> threads = new ArrayList<>();
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      // Only PrincipalThread instances that are new and still running count, and the tap must have
      // started exactly two of them.
      if (thread instanceof PrincipalThread && thread.isAlive() && !earlier.contains(thread)) threads.add(thread);
    }
    assertEquals(2, threads.size());
    return threads;
  }

  private static void assertStopped(List<Thread> threads) throws Exception {
    for (Thread thread : threads) {
      // Waits at most 3 s for each thread, and the assertion message is the thread's class name,
      // so a failure shows which thread kept running.
      thread.join(3000);
      assertFalse(thread.getClass().getSimpleName(), thread.isAlive());
    }
  }

  @Test
  public void connectSendsIdentificationAndDisconnectStopsBothThreads() throws Exception {
    List<Thread> threads = connect();
    assertEquals(R.drawable.disconnect, StartTest.shownResource(activity, R.id.btnConDis));
    // Once connected, the bottom bar is hidden, and tapping the image is expected to bring it
    // back.
    assertEquals(View.INVISIBLE, activity.findViewById(R.id.layoutBottom).getVisibility());

    tap(R.id.principalImg);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutBottom).getVisibility());
    tap(R.id.btnConDis);
    assertStopped(threads);
    // closedByTablet reads end of stream, so this holds only once the app has closed its side of
    // the socket.
    assertTrue(server.closedByTablet());
    assertEquals(R.drawable.connect, StartTest.shownResource(activity, R.id.btnConDis));
    assertEquals(R.drawable.appa_portrait, StartTest.shownResource(activity, R.id.principalImg));
  }

  @Test
  public void connectIsRefusedOffTheServerNetworkWithoutTableOrAddress() throws Exception {
    // No TblPointer.txt is written, and Wi-Fi starts at an address outside the server's network.
    // Each tap then meets a different refusal as the address changes.
    launch(null, "10.0.0.5");
    tap(R.id.btnConDis);
    assertEquals("Please connect to Wi-Fi PP_SERVER", ShadowToast.getTextOfLatestToast());
    Start.setWifiAddress("192.168.55.10");
    tap(R.id.btnConDis);
    assertEquals("Plese select the correct folder", ShadowToast.getTextOfLatestToast());
    Start.setWifiAddress("0.0.0.0");
    tap(R.id.btnConDis);
    // After all three refusals the app must still be disconnected and must still show the connect
    // icon.
    assertEquals("Unable to verify the connection to PP-SERVER", ShadowToast.getTextOfLatestToast());
    assertFalse(GestConnessione.connesso);
    assertEquals(R.drawable.connect, StartTest.shownResource(activity, R.id.btnConDis));
  }

  @Test
  public void receiverWarnsOnlyWhileConnectedWhenWifiLeavesTheServerNetwork() throws Exception {
    launch("T01000101=p1.png\n", "10.0.0.5");
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    // The broadcast is delivered on the main looper, hence the idle before counting toasts. While
    // disconnected, the app must stay silent.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, ShadowToast.shownToastCount());
    // The first activity is torn down here because connect() launches a new one into controller,
    // and closeApp destroys only the last one.
    controller.pause().stop().destroy();

    connect();
    // Moving Wi-Fi off the server's network while connected must raise the lost-connection toast.
    Start.setWifiAddress("10.0.0.5");
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Connection to PP-SERVER lost", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void exitStopsTheThreadsAndFinishes() throws Exception {
    List<Thread> threads = connect();
    tap(R.id.principalImg);
    // Exit must finish the activity, clear connesso, stop both threads and close the socket.
    tap(R.id.btnExit);
    assertTrue(activity.isFinishing());
    assertFalse(GestConnessione.connesso);
    assertStopped(threads);
    assertTrue(server.closedByTablet());
  }
}
