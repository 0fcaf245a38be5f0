/*
 * Base thread holding the server endpoint, a Handler for reporting to the UI and flags that
 * subclasses poll; threadAttivo keeps a subclass loop running until ferma clears it.
 */
package com.sydalio.changepage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class PrincipalThread extends Thread {

	Handler handler;
	
	// The system property changepage.server points the client at another address (tests: 127.0.0.1).
	public static final String SERVER_IP = System.getProperty("changepage.server", "192.168.55.1"); 
	
	// volatile: the UI thread sets these while the thread loops polling them.
	protected volatile boolean pauseToContinue;
	protected volatile boolean threadAttivato;
	protected volatile boolean threadAttivo;
	
	public static int SERVER_PORT = 5000;
		
	public PrincipalThread(Handler hand) {
		
		this.handler = hand;
		this.pauseToContinue = false;
		
		this.threadAttivato = false;
		this.threadAttivo = true; 
	}
	
	protected void attivaThread(){
		this.threadAttivato = true;
		pauseToContinue = false;
		
	}
	
	public void disattivaThread(){
		threadAttivato = false;
	}

	protected void riattivaThread(){
		this.threadAttivato = true;
		pauseToContinue = true;
	}
	
	/**
	 * Wraps valMsg in a Bundle under key tipoMsg and posts it to the handler, so the receiving
	 * side tells message kinds apart by key.
	 */
	protected void notifyMessage(String tipoMsg,String valMsg) {
		
		Message msg = handler.obtainMessage();
		
		Bundle b = new Bundle();
		
		b.putString(tipoMsg, valMsg);
		msg.setData(b);
		
		handler.sendMessage(msg);
	}
	
	public void ferma() {
		
		this.threadAttivo = false;
		
	}
}
