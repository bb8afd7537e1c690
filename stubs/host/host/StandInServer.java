// Stands in for the lyrics SOAP service (GetResembleLyric2), the album-search web API and its images: an HTTP server on 127.0.0.1 over stubs/data.
package host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

public class StandInServer {

	public static final String LYRICS_PATH = "/alsongwebservice/service1.asmx";
	private final File data;
	private final HttpServer http;

	public StandInServer(File dataDir) throws IOException {
		data = dataDir;
		// Unlike the remote services, this listens only on loopback at a port the system picks, so
		// callers must build their URLs from base().
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext(LYRICS_PATH, this::lyrics);
		http.createContext("/v1/search", this::search);
		http.createContext("/images/", this::image);
		http.start();
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	// entries of lyrics.json whose title and artist contain the ones asked, as strLyric items
	private void lyrics(HttpExchange ex) throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document req = f.newDocumentBuilder().parse(ex.getRequestBody());
			if (req.getElementsByTagNameNS("*", "GetResembleLyric2").getLength() == 0) {
				throw new IllegalArgumentException("only GetResembleLyric2 is served");
			}
			String title = text(req, "strTitle"), artist = text(req, "strArtistName");
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
					+ "<soap:Body><GetResembleLyric2Response><GetResembleLyric2Result>");
			for (JsonElement e : load("lyrics.json")) {
				JsonObject o = e.getAsJsonObject();
				if (contains(o.get("title").getAsString(), title) && contains(o.get("artist").getAsString(), artist)) {
					sb.append("<item><strTitle>").append(esc(o.get("title").getAsString())).append("</strTitle><strArtistName>")
							.append(esc(o.get("artist").getAsString())).append("</strArtistName><strLyric>")
							.append(esc(o.get("lyric").getAsString())).append("</strLyric></item>");
				}
			}
			send(ex, 200, "text/xml; charset=utf-8", sb.append("</GetResembleLyric2Result></GetResembleLyric2Response></soap:Body></soap:Envelope>")
					.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(ex, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	// albums.json entries matching the most words of q (album or artist), with absolute image URLs on this server
	private void search(HttpExchange ex) throws IOException {
		String q = "";
		String query = ex.getRequestURI().getRawQuery();
		for (String p : query == null ? new String[0] : query.split("&")) {
			if (p.startsWith("q=")) {
				q = URLDecoder.decode(p.substring(2), "UTF-8");
			}
		}
		JsonArray items = new JsonArray();
		JsonArray catalogue = load("albums.json");
		String[] words = q.toLowerCase(Locale.ROOT).trim().split("\\s+");
		for (int want = words.length; want > 0 && items.size() == 0; want--) {
			for (JsonElement e : catalogue) {
				JsonObject o = e.getAsJsonObject();
				String text = (o.get("album").getAsString() + " " + o.get("artist").getAsString()).toLowerCase(Locale.ROOT);
				int hits = 0;
				for (String w : words) {
					hits += !w.isEmpty() && text.contains(w) ? 1 : 0;
				}
				if (hits == want) {
					JsonObject image = new JsonObject();
					// Image URLs point back at this server rather than at a remote image host, so
					// the app's cover fetches end up in image() below.
					image.addProperty("url", base() + "/" + o.get("image").getAsString());
					JsonObject item = new JsonObject();
					item.addProperty("name", o.get("album").getAsString());
					item.add("images", new JsonArray());
					item.getAsJsonArray("images").add(image);
					items.add(item);
				}
			}
		}
		JsonObject albums = new JsonObject();
		albums.add("items", items);
		JsonObject reply = new JsonObject();
		reply.add("albums", albums);
		send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void image(HttpExchange ex) throws IOException {
		// Only the last path segment is used, and every file is sent as image/png whatever its
		// actual format.
		File f = new File(new File(data, "images"), new File(ex.getRequestURI().getPath()).getName());
		if (f.isFile()) {
			send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
		} else {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	private JsonArray load(String name) throws IOException {
		try (Reader r = new FileReader(new File(data, name), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(r, JsonArray.class);
		}
	}

	private static String text(Document d, String name) {
		return d.getElementsByTagNameNS("*", name).getLength() == 0 ? "" : d.getElementsByTagNameNS("*", name).item(0).getTextContent();
	}

	private static boolean contains(String have, String asked) {
		return have.toLowerCase(Locale.ROOT).contains(asked.toLowerCase(Locale.ROOT).trim());
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
