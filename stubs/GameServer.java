// Stand-in for the game server, which is not part of this project: it serves the client's protocol
// (../README.md, "Protocol") from the files in a data folder and prints one line for each request
// and command it receives. Run: java stubs/GameServer.java PORT stubs/data
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class GameServer {
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = Paths.get(args[1]);
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("game server stand-in on port " + port + ", data from " + data);
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket, data)).start();
            }
        }
    }

    /** Greets one client from login.txt, then answers its requests and prints its commands. */
    static void serve(Socket socket, Path data) {
        String client = "client " + socket.getPort();
        try (Socket open = socket;
             DataInputStream in = new DataInputStream(new BufferedInputStream(open.getInputStream()));
             DataOutputStream out = new DataOutputStream(new BufferedOutputStream(open.getOutputStream()))) {
            // login.txt: player id, scene id, then a contact a line: name and status
            List<String> login = new ArrayList<>();
            for (String line : Files.readAllLines(data.resolve("login.txt"))) {
                if (!line.trim().isEmpty()) {
                    login.add(line.trim());
                }
            }
            List<String> contacts = login.subList(2, login.size());
            out.writeInt(Integer.parseInt(login.get(0)));
            out.writeInt(Integer.parseInt(login.get(1)));
            out.writeShort(contacts.size());
            for (String contact : contacts) {
                int space = contact.lastIndexOf(' ');
                out.writeUTF(contact.substring(0, space));
                out.writeByte(Integer.parseInt(contact.substring(space + 1)));
            }
            out.flush();
            System.out.println(client + " connected: greeting sent, player " + login.get(0)
                    + ", scene " + login.get(1) + ", " + contacts.size() + " contacts");
            for (int code = in.read(); code >= 0; code = in.read()) {
                if (code == 0) {
                    short id = in.readShort();
                    byte[] effect = readIfThere(data.resolve(id + ".bin"));
                    byte[] sheet = readIfThere(data.resolve(id + ".png"));
                    System.out.println(client + " request " + id + ": answered with " + effect.length
                            + " bytes of effect data, " + sheet.length + " bytes of sprite sheet");
                    out.writeShort(id);
                    out.writeInt(effect.length);
                    out.write(effect);
                    out.writeInt(sheet.length);
                    out.write(sheet);
                    out.flush();
                } else {
                    int a = in.readInt();
                    int b = in.readInt();
                    int c = in.readInt();
                    System.out.println(client + " command " + code + " " + a + " " + b + " " + c);
                }
            }
            System.out.println(client + " closed");
        } catch (IOException e) {
            System.out.println(client + " dropped: " + e);
        }
    }

    static byte[] readIfThere(Path file) throws IOException {
        return Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
    }
}
