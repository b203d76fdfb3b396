/*
 * Stand-in for the vehicle-tracking server that the app logs in to (Utility.API_CURRENT_LOCATION
 * and Utility.GET_COMMANDS). JDK only. It answers getcurrentlocation.aspx and getcommands.aspx,
 * username and password in the query, in the XML that ParseUtilities.getGeoPoint and getCommands
 * read, computed from the data file (vehicles.txt beside this file), which it reads again on every
 * request. Wrong credentials get a data set with no Table.
 *
 * Start: java stubs/server/tracker/TrackerServer.java PORT [DATAFILE]
 */
package tracker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackerServer {

	static final String[] VEHICLE_TAGS = { "vehiclename", "vehicleid", "Phoneno", "latitude", "longitude", "speed",
			"ignition", "timediff", "add", "acstatus", "dt" };
	static final String[] COMMAND_TAGS = { "command", "description" };

	public static void main(String[] args) throws IOException {
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/tracker/vehicles.txt");
		HttpServer server = start(Integer.parseInt(args[0]), data);
		System.out.println("Tracking server on http://127.0.0.1:" + server.getAddress().getPort() + "/ reading " + data);
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free one. */
	public static HttpServer start(int port, final Path data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/getcurrentlocation.aspx", new Answer(data, "vehicle", VEHICLE_TAGS));
		server.createContext("/getcommands.aspx", new Answer(data, "command", COMMAND_TAGS));
		server.start();
		return server;
	}

	static class Answer implements HttpHandler {
		final Path data;
		final String kind;
		final String[] tags;

		Answer(Path data, String kind, String[] tags) {
			this.data = data;
			this.kind = kind;
			this.tags = tags;
		}

		public void handle(HttpExchange exchange) throws IOException {
			Map<String, String> query = new HashMap<String, String>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
			byte[] body = answer(Files.readAllLines(data, StandardCharsets.UTF_8), query.get("username"),
					query.get("password")).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}

		/**
		 * Data lines: "user|name|password", "vehicle|user|" followed by VEHICLE_TAGS' values, and
		 * "command|" followed by COMMAND_TAGS' values; '#' starts a comment.
		 */
		String answer(List<String> lines, String user, String password) {
			boolean known = false;
			for (String line : lines) {
				String[] f = line.split("\\|", -1);
				known |= f.length == 3 && f[0].equals("user") && f[1].equals(user) && f[2].equals(password);
			}
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<NewDataSet>\n");
			for (String line : lines) {
				String[] f = line.split("\\|", -1);
				if (!known || !f[0].equals(kind))
					continue;
				int first = kind.equals("vehicle") ? 2 : 1;
				if (first == 2 && !f[1].equals(user))
					continue;
				xml.append("  <Table>\n");
				for (int i = 0; i < tags.length && first + i < f.length; i++)
					xml.append("    <").append(tags[i]).append('>').append(escape(f[first + i])).append("</")
							.append(tags[i]).append(">\n");
				xml.append("  </Table>\n");
			}
			return xml.append("</NewDataSet>\n").toString();
		}
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
