// Stands in for the device around the app: content providers the OS starts, a music library, a media player, the network services.
package host;

import android.database.Cursor;
import android.provider.MediaStore;

import com.squareup.picasso.PicassoProvider;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Host {

	private static StandInServer server;
	private static File musicDir;

	/** Per test (Robolectric resets providers): providers, a fresh copy of the sample music scanned, the player shim, the server. */
	public static void setUp() {
		try {
			Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
			Robolectric.setupContentProvider(PicassoProvider.class);
			Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
			musicDir = Files.createTempDirectory("startag-music").toFile().getCanonicalFile();
			copy(new File(System.getProperty("music.dir", "stubs/music")), musicDir);
			MediaStoreStandIn.scanFolder(musicDir);
			MediaPlayerShim.install();
			synchronized (Host.class) {
				if (server == null) {
					server = new StandInServer(new File("stubs/data"));
				}
			}
			System.setProperty("startag.lyrics.url", server.base() + StandInServer.LYRICS_PATH);
			System.setProperty("startag.search.url", server.base());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The folder holding this test's copies of the sample music. */
	public static File musicDir() {
		return musicDir;
	}

	/** The media store id of the song whose file is musicDir()/fileName, or -1. */
	public static long songId(String fileName) {
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[]{"_id"}, "_data=?", new String[]{new File(musicDir, fileName).getPath()}, null)) {
			return c != null && c.moveToFirst() ? c.getLong(0) : -1;
		}
	}

	/** The stand-in server's base URL. */
	public static String serverBase() {
		return server.base();
	}

	// copies keep their names; each copy's time (which becomes its date_added) is the date in its tag, at noon UTC
	private static void copy(File from, File to) throws IOException {
		to.deleteOnExit();
		File[] files = from.listFiles();
		if (files == null) {
			throw new IOException("no music folder: " + from.getAbsolutePath());
		}
		for (File f : files) {
			File target = new File(to, f.getName());
			if (f.isDirectory()) {
				target.mkdir();
				copy(f, target);
			} else {
				Files.copy(f.toPath(), target.toPath());
				target.setLastModified(tagDate(f, f.lastModified()));
				target.deleteOnExit();
			}
		}
	}

	private static long tagDate(File f, long fallback) {
		try {
			Tag tag = AudioFileIO.read(f).getTag();
			return LocalDate.parse(tag.getFirst(FieldKey.YEAR).trim().substring(0, 10)).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
		} catch (Exception e) {
			return fallback;
		}
	}
}
