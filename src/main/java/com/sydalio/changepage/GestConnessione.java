/*
 * Holds the local network address prefix and a shared connection flag.
 */
package com.sydalio.changepage;

public class GestConnessione {
  public static final String networkIpAddress = "192.168.55.";
  public static boolean connesso = false;
}
