package com.sydalio.changepage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** The server's side of the connection for tests: one tablet on 127.0.0.1, PrincipalThread.SERVER_PORT set to it. */
class LoopbackServer implements AutoCloseable {

  private final ServerSocket server;
  private Socket tablet;
  private BufferedReader in;

  LoopbackServer() throws Exception {
    server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    server.setSoTimeout(5000);
    PrincipalThread.SERVER_PORT = server.getLocalPort();
  }

  /** Accepts the tablet, greets it as device 01 and returns the identification line it answers. */
  String greet() throws Exception {
    tablet = server.accept();
    tablet.setSoTimeout(5000);
    tablet.getOutputStream().write("000100".getBytes(StandardCharsets.US_ASCII));
    in = new BufferedReader(new InputStreamReader(tablet.getInputStream(), StandardCharsets.US_ASCII));
    return in.readLine();
  }

  /**
   * Sends one packet of hex text behind its length in bytes, as two hex digits; given cuts, in
   * pieces split there in the framed text, 300 ms apart.
   */
  void send(String packet, int... cuts) throws Exception {
    String framed = String.format("%02X", packet.length() / 2) + packet;
    int from = 0;
    for (int cut : cuts) {
      tablet.getOutputStream().write(framed.substring(from, cut).getBytes(StandardCharsets.US_ASCII));
      Thread.sleep(300);
      from = cut;
    }
    tablet.getOutputStream().write(framed.substring(from).getBytes(StandardCharsets.US_ASCII));
  }

  /** True once the tablet has closed its side. */
  boolean closedByTablet() throws Exception {
    return in.read() == -1;
  }

  @Override
  public void close() throws Exception {
    if (tablet != null) tablet.close();
    server.close();
  }
}
