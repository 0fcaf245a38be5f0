/*
 * Steps through a song's pages on a timer. Each page ID is sent with notifyMessage, then the
 * thread waits out the gap to the next cumulative interval before moving on. settaPagine loads the
 * IDs and intervals, and attivaThread restarts from page zero. Clearing the inherited
 * threadAttivato flag cuts the wait short and leaves the remainder in timeSleep, so a later resume
 * with pauseToContinue set finishes that remainder before the next page.
 */
package com.sydalio.changepage;

import android.os.Handler;
import android.util.Log;

import java.util.Vector;

public final class CambiaPaginaThread extends PrincipalThread {
  private String[] pagine;
  private long[] intervalli;
  private int indPag = 0;
  private long intervalloPrec = 0;
  long timeSleep = 0;

  public CambiaPaginaThread(Handler hand) {
    super(hand);
  }

  public void run() {
    while (threadAttivo) {
      if (threadAttivato) {
        if (pauseToContinue) {
          // completa la pausa residua prima di riprendere
          try {
            while (timeSleep > 0 && threadAttivato) {
              Thread.sleep(100);
              timeSleep -= 100;
            }
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          pauseToContinue = false;
          continue;
        }
        notifyMessage("pagina",pagine[indPag]);
        // Intervals are cumulative tenths of a second, so the gap is the difference times 100 ms:
        // with intervals 50 and 120 the first page waits 5000 ms and the second 7000 ms.
        timeSleep = (intervalli[indPag] - intervalloPrec)*1000/10;
        Log.i("change page","pausa di "+timeSleep);
        try {
          // Sleeping in 150 ms steps lets a pause be noticed quickly, and the wait rounds up to
          // the next multiple of 150 ms.
          while (timeSleep > 0 && threadAttivato) {
            Thread.sleep(150);
            timeSleep -= 150;
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        intervalloPrec = intervalli[indPag];
        indPag++;
        if (indPag == pagine.length) threadAttivato = false;
        
      }
    }
  }
  
  public void attivaThread() {
    super.attivaThread();
    this.indPag = 0;
    this.intervalloPrec = 0;
  }
  
  public void play() {
    if (indPag < intervalli.length) riattivaThread();
  }
  public void settaPagine(String[] pag, long[] inter) {
    pagine = null;
    intervalli = null;
    this.pagine = pag;  
    this.intervalli = inter;
    this.indPag = 0;
  }
  public void settaPagine(Vector<String> tempi) {
    this.pagine = null;
    this.pagine = new String[tempi.size()];
    this.indPag = 0;
    this.intervalli = null;
    this.intervalli = new long[tempi.size()];
    for (int i = 0; i<tempi.size(); i++) {
      intervalli[i] = Long.parseLong(tempi.elementAt(i));
      // IDs are the 1-based index in uppercase hex, padded to two digits: index 9 gives "0A" and
      // index 15 gives "10".
      pagine[i] = Integer.toHexString(i+1).toUpperCase();
      if (pagine[i].length()<2) { pagine[i] = "0"+pagine[i]; }
    }
  }
  public void restart() {
    indPag = 0;
    intervalloPrec = 0;
    timeSleep = (intervalli[indPag] - intervalloPrec)*1000/10;
  }
  
}
