/*
 * Stand-in for PP-SERVER, the server on the tablets' Wi-Fi network that commands ChangePage: not the
 * real server, just enough of its side of the protocol to drive the app on this machine.
 * Run: java stubs/PpServer.java [port] [device]   (defaults 5000 and 01; listens on 127.0.0.1)
 * It accepts one tablet, sends the 6-character greeting whose characters 2-3 are the device number,
 * prints the identification line the tablet answers with, then sends each packet typed on standard
 * input (hex text, e.g. 1100010000030032) behind its length in bytes as two hex digits.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class PpServer {

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 5000;
    String device = args.length > 1 ? args[1] : "01";
    try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
      System.out.println("PP-SERVER stand-in waiting on 127.0.0.1:" + port);
      try (Socket tablet = server.accept()) {
        Writer out = new OutputStreamWriter(tablet.getOutputStream(), StandardCharsets.US_ASCII);
        out.write("00" + device + "00");
        out.flush();
        BufferedReader in = new BufferedReader(
            new InputStreamReader(tablet.getInputStream(), StandardCharsets.US_ASCII));
        System.out.println("identification: " + in.readLine());
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; ) {
          String packet = line.trim().toUpperCase();
          if (packet.isEmpty() || packet.length() % 2 != 0) {
            System.out.println("not sent: a packet is an even number of hex digits");
            continue;
          }
          String framed = String.format("%02X", packet.length() / 2) + packet;
          out.write(framed);
          out.flush();
          System.out.println("sent: " + framed);
        }
      }
    }
  }
}
