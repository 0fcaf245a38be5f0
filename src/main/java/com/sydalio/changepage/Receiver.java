/*
 * Broadcast receiver that, while GestConnessione.connesso is set, checks the device's Wi-Fi
 * address and shows a toast when it lies outside the server's subnet or cannot be read.
 */
package com.sydalio.changepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteOrder;

public class Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
				
		try{
			
			if(GestConnessione.connesso){
				
				if (!isConnectedetToPPServer(context))	
					Toast.makeText(context, "Connection to PP-SERVER lost", Toast.LENGTH_LONG).show();
			}		
		} catch (UnknownHostException e){
			Toast.makeText(context, "Unable to connect to PP-SERVER", Toast.LENGTH_LONG).show();
		}
	}			

	public static boolean isConnectedetToPPServer(Context context) throws UnknownHostException {
		
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
		
		// Reversed on little-endian hosts so that toByteArray, which is big-endian, lists the
		// octets in address order.
		if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)){
		ipAddress = Integer.reverseBytes(ipAddress);
		}

		// getByAddress accepts only 4- or 16-byte arrays; toByteArray can return other lengths (a
		// zero address gives one byte), and then UnknownHostException is logged and rethrown to
		// onReceive.
		byte[] ipByteArray = BigInteger.valueOf(ipAddress).toByteArray();

		String ipAddressString;
		try {
			ipAddressString = InetAddress.getByAddress(ipByteArray).getHostAddress();	
			Log.i("WiFi Connection", "IpAddress = "+ipAddressString);
			return ipAddressString!=null && ipAddressString.startsWith(GestConnessione.networkIpAddress);
		} 
		catch (UnknownHostException ex){
			Log.e("WIFIIP", "Unable to get host address.");
			throw ex;
		}
	}
	
}
