/*
 * Decodes a hex-text packet into a component vector. The String overload of setTutteComponenti
 * cuts the text into device ID, song number, command and payload, then passes the vector to the
 * Vector overload, which stores the first three and turns payload entries into decimal tempi.
 * pacchettoIdentificazione and ricevuto are static: all instances share them and each construction
 * resets both.
 */
package com.sydalio.changepage;

import android.util.Log;

import java.util.Vector;

final class Pacchetto{
	
	private Vector<String> componenti = new Vector<String>();
	private Vector<String> tempi; 
	private String dispID,comando,pacchettoString="";
	private int numFrame;
	private String numCanzone;
	public static String pacchettoIdentificazione;
	public static Boolean ricevuto;
	
	Pacchetto(){
		pacchettoIdentificazione="";
		tempi =new Vector<String>();
		ricevuto=false;
	}
	public Vector<String> getComponenti(){
		return componenti;
		
	}
	public void setComponente(int ind, String val){
		componenti.setElementAt(val, ind);
	}
	
	public String getComponente(int ind){
		return componenti.elementAt(ind);
	}
	
	public Vector<String> getTempi(){
		return tempi;
		
	}
	public String getTempo(int ind) {
		return tempi.elementAt(ind);
	}
	public int getNumFrame(){
		return numFrame;
		
	}
	public String getNumDispositivo(){
		return dispID;
	}
	
	public String getNumCanzone(){
		return numCanzone;
	}
	
	public String getComando(){
		return comando;
	}
	
	public void setComando(String comando){
		this.comando=comando;
	}
	
	public String getPacchettoIdentificazione(){
		return pacchettoIdentificazione;
	}
	
	public void setPacchettoIdentificazione(String pac){
		pacchettoIdentificazione=pac;
	}

	public String getPacchetto(){
		return pacchettoString;
	}

	/**
	 * Needs at least three elements; conversion starts at index 4 and a final "1" is always added,
	 * so five elements give two tempi.
	 */
	public void setTutteComponenti (Vector<String> comp){
		
		componenti=comp;
		dispID=componenti.elementAt(0);
		numCanzone=componenti.elementAt(1);
		comando=componenti.elementAt(2);
		tempi.clear();
		for(int i=4;i<componenti.size();i++) tempi.add(Integer.toString(Integer.parseInt(componenti.elementAt(i), 16)));
		
		tempi.add(Integer.toString(1));
	}
	
	public boolean setTutteComponenti (String comp){
		pacchettoString=comp;
		Vector<String> pack=new Vector<String>();
		String pacch=comp;
		
		// Up to four characters carry only a command; the device ID comes from Dispositivo.dispID
		// and the song number is "00".
		if(pacchettoString.length()<=4){
			pack.add(Dispositivo.dispID);
			pack.add("00");
			pack.add(pacch.substring(0, 2));
			
		}
		else{ 
			
			// Example "1A0003060002": "1" sets videoTablet to "T", then the fields are "0A",
			// "0003" and command "06", and "02" adds two "0" entries.
			switch(pacch.substring(0, 1)){
			case "1":
				Dispositivo.videoTablet="T";
				break;
			case "2":
				Dispositivo.videoTablet="I";
				break;
			case "3":
				Dispositivo.videoTablet="V";
				break;
			}
		
			
			pack.add("0"+pacch.substring(1, 2));
			
			pack.add( pacch.substring(2, 6));
			
			String comando=pacch.substring(6, 8);
			pack.add(comando);
			
			if(comando.matches("06") || comando.matches("86") || comando.matches("08")){
				Log.i("pachh substring", "subs: "+ (Integer.parseInt(pacch.substring(8, 10), 16)));
				for(int i=0; i<Integer.parseInt(pacch.substring(8, 10), 16); i++) pack.add("0");
			}
			else{
				Log.i("pacch", pacch);
				pacch=pacch.substring(8);
				// Cut into groups of four characters; a remainder not divisible by four throws.
				while(pacch.length()>0){
					pack.add(pacch.substring(0, 4));
					pacch=pacch.substring(4);
				}
			}
		}
		
		setTutteComponenti(pack);
		
		return true;
	}
	
	public Boolean getRicevuto(){
		return ricevuto;
	}
	
	public void setRicevuto(Boolean ric){
		ricevuto=ric;
	}

	public void setNumFrame(int size) {
		numFrame=size;
		
	}
}
