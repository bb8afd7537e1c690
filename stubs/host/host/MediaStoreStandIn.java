// Stands in for Android's media store provider (authority "media") under Robolectric: SQLite rows of real audio files read with jaudiotagger.
// Consent: create_delete_request/create_write_request answer a PendingIntent for a "host.CONSENT" intent; nothing is deleted until a test says yes with grant(activity).
package host;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreStandIn extends ContentProvider {

	public static final String CONSENT = "host.CONSENT";
	static final String AUDIO_COLS = "_data,_display_name,_size,mime_type,title,artist,artist_id,artist_key,album,album_id,album_key,"
			+ "album_artist,track,year,genre,genre_id,composer,duration,date_added,date_modified,is_music,is_ringtone,media_type";
	private static final String[] SCHEMA = {
			"CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT, _size INTEGER, mime_type TEXT,"
					+ " title TEXT, artist TEXT, artist_id INTEGER, artist_key TEXT, album TEXT, album_id INTEGER, album_key TEXT, album_artist TEXT,"
					+ " track INTEGER, year INTEGER, genre TEXT, genre_id INTEGER, composer TEXT, duration INTEGER, date_added INTEGER,"
					+ " date_modified INTEGER, is_music INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0, media_type INTEGER DEFAULT 0)",
			"CREATE TABLE album_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT, album_artist TEXT, album_art TEXT, UNIQUE(album, album_artist))",
			"CREATE TABLE artist_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)",
			"CREATE TABLE genre_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)",
			"CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT, date_added INTEGER, date_modified INTEGER)",
			"CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)",
			"CREATE VIEW audio_meta AS SELECT *, _id AS audio_id FROM files WHERE media_type=2",
			"CREATE VIEW album_info AS SELECT a._id AS _id, a._id AS album_id, a.album AS album, lower(a.album) AS album_key, a.album_artist AS artist,"
					+ " (SELECT r._id FROM artist_ids r WHERE r.artist=a.album_artist) AS artist_id, MIN(m.year) AS minyear, MAX(m.year) AS maxyear,"
					+ " COUNT(m._id) AS numsongs, a.album_art AS album_art FROM album_ids a JOIN audio_meta m ON m.album_id=a._id GROUP BY a._id",
			"CREATE VIEW artist_info AS SELECT r._id AS _id, r.artist AS artist, r.artist AS artist_key, COUNT(DISTINCT m.album_id) AS number_of_albums,"
					+ " COUNT(m._id) AS number_of_tracks FROM artist_ids r JOIN audio_meta m ON m.artist_id=r._id GROUP BY r._id",
			"CREATE VIEW genre_info AS SELECT _id, name FROM genre_ids g WHERE EXISTS (SELECT 1 FROM audio_meta m WHERE m.genre_id=g._id)",
			"CREATE VIEW playlist_members AS SELECT m." + AUDIO_COLS.replace(",", ",m.") + ", p._id AS _id, p.audio_id AS audio_id,"
					+ " p.playlist_id AS playlist_id, p.play_order AS play_order FROM audio_playlists_map p JOIN audio_meta m ON m._id=p.audio_id"};

	private static final int AUDIO = 1, AUDIO_ID = 2, ALBUMS = 3, ALBUM_ID = 4, ARTISTS = 5, ARTIST_ALBUMS = 6, GENRES = 7, GENRE_MEMBERS = 8,
			PLAYLISTS = 9, PLAYLIST_ID = 10, MEMBERS = 11, MEMBER_ID = 12, ALBUMART_ID = 13, FILES = 14, FILE_ID = 15, ALBUMART = 16;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String[] paths = {"*/audio/media", "*/audio/media/#", "*/audio/albums", "*/audio/albums/#", "*/audio/artists", "*/audio/artists/#/albums",
				"*/audio/genres", "*/audio/genres/#/members", "*/audio/playlists", "*/audio/playlists/#", "*/audio/playlists/#/members",
				"*/audio/playlists/#/members/#", "*/audio/albumart/#", "*/file", "*/file/#", "*/audio/albumart"};
		for (int i = 0; i < paths.length; i++) {
			MATCHER.addURI(MediaStore.AUTHORITY, paths[i], i + 1);
		}
	}
	private static final Pattern YEAR = Pattern.compile("^\\s*(\\d{4})"), NUMBER = Pattern.compile("^\\s*(\\d+)");

	private static volatile MediaStoreStandIn current;
	private SQLiteDatabase db;
	private File artDir;
	private Handler closeHandler;
	private int requests;

	@Override
	public boolean onCreate() {
		// Each provider instance starts from an empty in-memory database, so rows last only as
		// long as this instance, unlike the device's media database, which persists.
		db = SQLiteDatabase.create(null);
		for (String sql : SCHEMA) {
			db.execSQL(sql);
		}
		artDir = new File(getContext().getCacheDir(), "albumthumbs");
		artDir.mkdirs();
		if (current != null) {
			current.closeHandler.getLooper().quitSafely();
		}
		HandlerThread thread = new HandlerThread("media-stand-in");
		thread.start();
		closeHandler = new Handler(thread.getLooper());
		current = this;
		return true;
	}

	/** Scans every mp3/m4a/flac/ogg file under dir (recursively) into the current provider; returns how many were read. */
	public static int scanFolder(File dir) {
		int n = 0;
		File[] files = dir.listFiles();
		if (files == null) {
			return 0;
		}
		Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				n += scanFolder(f);
			} else if (mimeType(f) != null && current.scan(f) != null) {
				n++;
			}
		}
		return n;
	}

	/** The user's yes to the last consent request the activity started: deletes for a delete request, then RESULT_OK to the activity. */
	public static void grant(Activity activity) {
		ShadowActivity shadow = Shadows.shadowOf(activity);
		ShadowActivity.IntentSenderRequest request = shadow.getLastIntentSenderRequest();
		Intent consent = Shadows.shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
		if ("create_delete_request".equals(consent.getStringExtra("method"))) {
			for (Uri uri : consent.<Uri>getParcelableArrayListExtra("uris")) {
				current.deleteMedia(uri);
			}
		}
		shadow.callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> seg = uri.getPathSegments();
		String table, where = null, arg = null;
		switch (MATCHER.match(uri)) {
			case AUDIO: table = "audio_meta"; break;
			case AUDIO_ID: table = "audio_meta"; where = "_id=?"; arg = seg.get(3); break;
			case ALBUMS: table = "album_info"; break;
			case ALBUM_ID: table = "album_info"; where = "_id=?"; arg = seg.get(3); break;
			case ARTISTS: table = "artist_info"; break;
			case ARTIST_ALBUMS: table = "album_info"; where = "_id IN (SELECT album_id FROM audio_meta WHERE artist_id=?)"; arg = seg.get(3); break;
			case GENRES: table = "genre_info"; break;
			case GENRE_MEMBERS: table = "audio_meta"; where = "genre_id=?"; arg = seg.get(3); break;
			case PLAYLISTS: table = "playlists"; break;
			case PLAYLIST_ID: table = "playlists"; where = "_id=?"; arg = seg.get(3); break;
			case MEMBERS: table = "playlist_members"; where = "playlist_id=?"; arg = seg.get(3); break;
			case FILES: table = "files"; break;
			case FILE_ID: table = "files"; where = "_id=?"; arg = seg.get(2); break;
			default: return null;
		}
		return db.query(table, projection, and(where, selection), args(arg, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		List<String> seg = uri.getPathSegments();
		switch (MATCHER.match(uri)) {
			case PLAYLISTS:
				return ContentUris.withAppendedId(uri, db.insert("playlists", null, values));
			case MEMBERS:
				values.put("playlist_id", Long.parseLong(seg.get(3)));
				return ContentUris.withAppendedId(uri, db.insert("audio_playlists_map", null, values));
			case FILES:
				return ContentUris.withAppendedId(uri, db.insert("files", null, values));
			case ALBUMART:
				long albumId = values.getAsLong("album_id");
				db.execSQL("UPDATE album_ids SET album_art=? WHERE _id=?", new Object[]{values.getAsString("_data"), albumId});
				return ContentUris.withAppendedId(uri, albumId);
			default:
				return null;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		List<String> seg = uri.getPathSegments();
		switch (MATCHER.match(uri)) {
			case PLAYLIST_ID:
				return db.update("playlists", values, and("_id=?", selection), args(seg.get(3), selectionArgs));
			case ALBUM_ID:
				ContentValues art = new ContentValues();
				art.put("album_art", values.getAsString("album_art"));
				return db.update("album_ids", art, "_id=?", new String[]{seg.get(3)});
			case MEMBER_ID:
				return "true".equals(uri.getQueryParameter("move")) ? move(seg.get(3), Integer.parseInt(seg.get(5)), values.getAsInteger("play_order")) : 0;
			default:
				return 0;
		}
	}

	// play_order values are the positions: the member at "from" goes to "to", the ones between shift by one.
	private synchronized int move(String playlistId, int from, int to) {
		Cursor c = db.rawQuery("SELECT _id FROM audio_playlists_map WHERE playlist_id=? AND play_order=?", new String[]{playlistId, "" + from});
		long id = c.moveToFirst() ? c.getLong(0) : -1;
		c.close();
		if (id < 0) {
			return 0;
		}
		if (from < to) {
			db.execSQL("UPDATE audio_playlists_map SET play_order=play_order-1 WHERE playlist_id=? AND play_order>? AND play_order<=?", new Object[]{playlistId, from, to});
		} else {
			db.execSQL("UPDATE audio_playlists_map SET play_order=play_order+1 WHERE playlist_id=? AND play_order>=? AND play_order<?", new Object[]{playlistId, to, from});
		}
		db.execSQL("UPDATE audio_playlists_map SET play_order=? WHERE _id=?", new Object[]{to, id});
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		List<String> seg = uri.getPathSegments();
		switch (MATCHER.match(uri)) {
			case AUDIO_ID:
				// Only the row goes here; the file stays on disk and the album art is not
				// refreshed, whereas Android's media store also deletes the file behind a deleted
				// media row.
				return db.delete("files", and("media_type=2 AND _id=?", selection), args(seg.get(3), selectionArgs));
			case PLAYLIST_ID:
				db.delete("audio_playlists_map", "playlist_id=?", new String[]{seg.get(3)});
				return db.delete("playlists", and("_id=?", selection), args(seg.get(3), selectionArgs));
			case MEMBERS:
				return db.delete("audio_playlists_map", and("playlist_id=?", selection), args(seg.get(3), selectionArgs));
			case ALBUMART_ID:
				ContentValues art = new ContentValues();
				art.putNull("album_art");
				return db.update("album_ids", art, "_id=?", new String[]{seg.get(3)});
			case FILE_ID:
				return db.delete("files", and("_id=?", selection), args(seg.get(2), selectionArgs));
			default:
				return 0;
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		int match = MATCHER.match(uri);
		String path = null;
		if (match == AUDIO_ID) {
			path = DatabaseUtils.stringForQuery(db, "SELECT ifnull(max(_data),'') FROM audio_meta WHERE _id=?", new String[]{uri.getLastPathSegment()});
		} else if (match == ALBUMART_ID) {
			path = DatabaseUtils.stringForQuery(db, "SELECT ifnull(max(album_art),'') FROM album_ids WHERE _id=?", new String[]{uri.getLastPathSegment()});
			mode = "r";
		}
		if (path == null || path.isEmpty() || !new File(path).exists()) {
			throw new FileNotFoundException(uri.toString());
		}
		final File file = new File(path);
		if ("r".equals(mode)) {
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		}
		try {
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode), closeHandler, e -> scan(file));
		} catch (java.io.IOException e) {
			throw new FileNotFoundException(e.toString());
		}
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle result = new Bundle();
		if ("scan_file".equals(method)) {
			result.putParcelable(Intent.EXTRA_STREAM, scan(new File(arg)));
		} else if ("create_delete_request".equals(method) || "create_write_request".equals(method)) {
			ClipData clip = extras.getParcelable(MediaStore.EXTRA_CLIP_DATA);
			ArrayList<Uri> uris = new ArrayList<>();
			for (int i = 0; i < clip.getItemCount(); i++) {
				uris.add(clip.getItemAt(i).getUri());
			}
			Intent consent = new Intent(CONSENT).putExtra("method", method).putParcelableArrayListExtra("uris", uris);
			result.putParcelable("result", PendingIntent.getActivity(getContext(), ++requests, consent, PendingIntent.FLAG_IMMUTABLE));
		} else {
			return super.call(method, arg, extras);
		}
		return result;
	}

	@Override
	public String getType(Uri uri) {
		// Every Uri gets a null type here, unlike Android's media store, which reports MIME types
		// for its audio and file Uris.
		return null;
	}

	// the deletion a granted delete request stands for: the file and its row
	private synchronized void deleteMedia(Uri uri) {
		Cursor c = db.rawQuery("SELECT _data, album_id FROM audio_meta WHERE _id=?", new String[]{uri.getLastPathSegment()});
		if (c.moveToFirst()) {
			new File(c.getString(0)).delete();
			db.delete("files", "_id=?", new String[]{uri.getLastPathSegment()});
			refreshArt(c.getLong(1));
		}
		c.close();
	}

	/** Reads the file's tags and inserts or updates its row (a missing file loses its row); returns the row's Uri, or null. */
	synchronized Uri scan(File file) {
		String path = file.getAbsolutePath();
		Cursor c = db.rawQuery("SELECT _id, album_id FROM files WHERE _data=?", new String[]{path});
		long id = c.moveToFirst() ? c.getLong(0) : -1, oldAlbum = id < 0 ? -1 : c.getLong(1);
		c.close();
		ContentValues v = new ContentValues();
		try {
			if (!file.exists() || mimeType(file) == null) {
				throw new FileNotFoundException(path);
			}
			org.jaudiotagger.audio.AudioFile audio = AudioFileIO.read(file);
			Tag tag = audio.getTag();
			String name = file.getName();
			String title = field(tag, FieldKey.TITLE, name.substring(0, name.lastIndexOf('.')));
			String artist = field(tag, FieldKey.ARTIST, MediaStore.UNKNOWN_STRING);
			String album = field(tag, FieldKey.ALBUM, file.getParentFile().getName());
			String albumArtist = field(tag, FieldKey.ALBUM_ARTIST, artist);
			String genre = field(tag, FieldKey.GENRE, null);
			v.put("_data", path);
			v.put("_display_name", name);
			v.put("_size", file.length());
			v.put("mime_type", mimeType(file));
			v.put("title", title);
			v.put("artist", artist);
			v.put("artist_id", idOf("artist_ids", "artist", artist));
			// artist_key and album_key are just the lowercased names here, whereas Android fills
			// them with collation keys as built by MediaStore.Audio.keyFor.
			v.put("artist_key", artist.toLowerCase(Locale.ROOT));
			v.put("album", album);
			v.put("album_id", albumId(album, albumArtist));
			v.put("album_key", album.toLowerCase(Locale.ROOT));
			v.put("album_artist", albumArtist);
			v.put("track", number(NUMBER, field(tag, FieldKey.TRACK, null)));
			v.put("year", number(YEAR, field(tag, FieldKey.YEAR, null)));
			v.put("genre", genre);
			v.put("genre_id", genre == null ? null : idOf("genre_ids", "name", genre));
			v.put("composer", field(tag, FieldKey.COMPOSER, null));
			v.put("duration", Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
			v.put("date_modified", file.lastModified() / 1000);
			// Every scanned file counts as music and never as a ringtone, whereas Android's
			// scanner sets these flags from the folder a file sits in.
			v.put("is_music", 1);
			v.put("media_type", 2);
		} catch (Exception e) {
			if (id >= 0) {
				db.delete("files", "_id=?", new String[]{"" + id});
				refreshArt(oldAlbum);
			}
			return null;
		}
		if (id >= 0) {
			db.update("files", v, "_id=?", new String[]{"" + id});
		} else {
			// date_added is set only on first insert, from the file's modification time in
			// seconds, unlike Android, which records when the media store added the file.
			v.put("date_added", file.lastModified() / 1000);
			id = db.insert("files", null, v);
		}
		refreshArt(v.getAsLong("album_id"));
		if (oldAlbum >= 0 && oldAlbum != v.getAsLong("album_id")) {
			refreshArt(oldAlbum);
		}
		return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
	}

	// the album's art is the first embedded artwork among its files (by track), written to a file that album_art names
	private void refreshArt(long albumId) {
		byte[] art = null;
		Cursor c = db.rawQuery("SELECT _data FROM audio_meta WHERE album_id=? ORDER BY track", new String[]{"" + albumId});
		while (art == null && c.moveToNext()) {
			try {
				Tag tag = AudioFileIO.read(new File(c.getString(0))).getTag();
				Artwork artwork = tag == null ? null : tag.getFirstArtwork();
				art = artwork == null ? null : artwork.getBinaryData();
			} catch (Exception e) {
				// unreadable file: no art from it
			}
		}
		c.close();
		File out = new File(artDir, albumId + ".img");
		out.delete();
		String path = null;
		if (art != null) {
			try (FileOutputStream os = new FileOutputStream(out)) {
				os.write(art);
				path = out.getAbsolutePath();
			} catch (Exception e) {
				out.delete();
			}
		}
		db.execSQL("UPDATE album_ids SET album_art=? WHERE _id=?", new Object[]{path, albumId});
	}

	private long idOf(String table, String column, String value) {
		db.execSQL("INSERT OR IGNORE INTO " + table + " (" + column + ") VALUES (?)", new Object[]{value});
		return DatabaseUtils.longForQuery(db, "SELECT _id FROM " + table + " WHERE " + column + "=?", new String[]{value});
	}

	private long albumId(String album, String albumArtist) {
		db.execSQL("INSERT OR IGNORE INTO album_ids (album, album_artist) VALUES (?, ?)", new Object[]{album, albumArtist});
		return DatabaseUtils.longForQuery(db, "SELECT _id FROM album_ids WHERE album=? AND album_artist=?", new String[]{album, albumArtist});
	}

	private static String field(Tag tag, FieldKey key, String fallback) {
		String value = tag == null ? "" : tag.getFirst(key);
		return value == null || value.trim().isEmpty() ? fallback : value.trim();
	}

	private static Integer number(Pattern pattern, String text) {
		Matcher m = pattern.matcher(text == null ? "" : text);
		return m.find() ? Integer.valueOf(m.group(1)) : null;
	}

	static String mimeType(File f) {
		String n = f.getName().toLowerCase(Locale.ROOT);
		return n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".m4a") ? "audio/mp4" : n.endsWith(".flac") ? "audio/flac" : n.endsWith(".ogg") ? "audio/ogg" : null;
	}

	private static String and(String a, String b) {
		return a == null ? b : b == null || b.isEmpty() ? a : a + " AND (" + b + ")";
	}

	private static String[] args(String first, String[] rest) {
		if (first == null) {
			return rest;
		}
		String[] all = new String[1 + (rest == null ? 0 : rest.length)];
		all[0] = first;
		if (rest != null) {
			System.arraycopy(rest, 0, all, 1, rest.length);
		}
		return all;
	}
}
