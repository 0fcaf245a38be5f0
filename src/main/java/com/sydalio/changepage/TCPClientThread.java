/*
 * TCP client that connects to the server and runs a stage machine driven by identificazione: stage
 * 0 reports the connection, stage 1 reads a six-character greeting, takes its device number and
 * sends the identification string, and later stages poll for length-prefixed packets and pass them
 * to MainActivity_CP.gPac. The loop runs until ferma clears threadAttivo, then closes the socket.
 */
package com.sydalio.changepage;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

public class TCPClientThread extends PrincipalThread implements Runnable  {

	private String hackMessage="010000FF";
	
	private byte identificazione=0;

	private boolean filePathSet;

	private InetAddress serverAddr;
	private PrintWriter out; 
	private Socket socket;

	InputStream inputStream;

	public TCPClientThread(Handler hand){
		super(hand);
	}


	  public void run(){
		  try {  
			  serverAddr = InetAddress.getByName(SERVER_IP);
			  // Read once at start, so the static identification must be set before the thread
			  // starts.
			  String message = Pacchetto.pacchettoIdentificazione;

			  socket = new Socket(serverAddr, SERVER_PORT);
			  // One reader for the whole connection, so bytes it has buffered are not lost between cycles.
			  BufferedReader in=new BufferedReader(new InputStreamReader(socket.getInputStream()));

			  while (threadAttivo){

				  try {
					
					Thread.sleep(100);
					
					if(identificazione==0){
						notifyMessage("logClient", "-Connessione");
						identificazione++;
					}
					else if(identificazione==1){		    			 
						char[] buff=new char[6];

						leggiTutto(in, buff);
						String str=new String(buff);
						notifyMessage("logClient", "-Ricevuti byte: " +str);

						// Characters 2-3 of the greeting become the device number and go into the
						// hack message, e.g. "07" gives "010007FF".
						Dispositivo.dispNumber=str.substring(2, 4);

						hackMessage="0100"+Dispositivo.dispNumber+"FF";

						Log.i("dispNumber", "dispNumebr = " + Dispositivo.dispNumber);
						Log.i("stringa", str);

						out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
						out.println(message);
						Log.i("identificazione", message);
						notifyMessage("logServer","-Mandata identificazione: "+message);
						identificazione++;

					}
					else{		    
						char[] buff=new char[2];
						// ready() keeps the loop from blocking when no data waits, so threadAttivo
						// is rechecked every cycle. It only says that a character waits, so the prefix
						// and the body are then read in full, however the segments split them.
						if(in.ready()){
							leggiTutto(in, buff);
							String str=new String(buff);
							// The two hex characters give a byte count, doubled for hex text: "0A"
							// means 20 characters follow.
							int lunghPacc=Integer.parseInt(str, 16)*2;
							char[] buffPacc=new char[lunghPacc];
							leggiTutto(in, buffPacc);
							String strPacc=new String(buffPacc);


							Log.i("stringa", str+ strPacc);
							if(strPacc!=null){ 
								MainActivity_CP.gPac.setNuovoPacchetto(strPacc);
							}
							notifyMessage("logClient",strPacc);
						}
					}
					Thread.sleep(100);
				} catch(Exception e){
					 
					// Errors inside one cycle are reported and the loop continues; errors while
					// connecting end run.
					notifyMessage("log","C: Error1: " + e.toString());
				} 
			  }

			  socket.close();
			  notifyMessage("log","C: Thread fermato.");
			
		  }catch(Exception e){
			  
			  notifyMessage("log","C: Error2: " + e.toString());
			  
		  } 

	  }


	  /** Reads until buff is full, as one read may return fewer characters than asked for. */
	  private static void leggiTutto(BufferedReader in, char[] buff) throws IOException {
		  for (int letti = 0; letti < buff.length; ) {
			  int n = in.read(buff, letti, buff.length - letti);
			  if (n < 0) throw new EOFException();
			  letti += n;
		  }
	  }

	  public void ferma(){

		  super.ferma();
		  serverAddr=null;
	  }
	  
	  public boolean isFilePathSet(){
		  return filePathSet;
	  }
	  
	  /**
	   * Waits ten seconds, then sends the hack message; out is assigned only in stage 1, so this
	   * relies on the thread having reached it.
	   */
	  public void sendHack() throws SystemException{
		  try {
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		  if(!socket.isClosed()){
			  Log.i(getName(),"Invio hack per fine ricezione comando ["+this.hackMessage+"]");
			  out.println(this.hackMessage);
			  
			  if(out.checkError()){
				  Log.e(getName(), "Errore durane l'invio dell'hack");
				  throw new SystemException("Errore durante l'invio dell'hack");
			  }
		  }
		  else{
			  this.notifyMessage("log", "Impossibile inviare hack connessione non disponibile");
			  throw new SystemException("Socket chiuso impossibile inviare messaggio");
		  }
	  }
}
