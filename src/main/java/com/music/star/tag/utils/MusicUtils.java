/*
 * Static helpers that read and change the device's shared audio library through the MediaStore
 * content provider: songs, albums, artists, genres, playlists and their members, plus album art
 * images and the media files themselves. Most query helpers share one pattern: build a projection,
 * run a ContentResolver query with the caller's selection and order, copy each row into a
 * SongData, AlbumData, ArtistData, GenreData or PlayListData, close the cursor on both the normal
 * and the failure path, and log errors instead of throwing, so the caller gets an empty or partial
 * result. Write helpers insert, update or delete provider rows and return row counts, Uris or
 * booleans. Overwriting or deleting media files through updateAudioFileQ, updateAudioFileListQ and
 * deleteAudioFileQ can start system consent dialogs on an Activity with request codes 30 and 31,
 * so their outcome reaches that Activity's result callback rather than the caller. The only shared
 * state is one zero-length id array.
 */
package com.music.star.tag.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentSender;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.google.android.gms.common.util.IOUtils;
import com.music.star.tag.data.AlbumData;
import com.music.star.tag.data.ArtistData;
import com.music.star.tag.data.GenreData;
import com.music.star.tag.data.PlayListData;
import com.music.star.tag.data.SongData;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Holder of static methods only; the methods that touch the provider receive the Context, Activity
 * or ContentResolver they need as a parameter, so nothing here depends on an instance or on
 * earlier calls.
 */
public class MusicUtils {
    /**
     * Three distinct int codes, 0, 1 and 2, for the all-song, album-song and playlist-song kinds
     * of list; any code compared against them relies on the values staying distinct.
     */
    public static final int ALL_SONG_LIST = 0;
    public static final int ALBUM_SONG_LIST = 1;
    public static final int PLAYLIST_SONG_LIST = 2;


    /**
     * Returned by getSongListForCursor and getSongListForPlaylist when there is no cursor to read;
     * because it has no elements, handing the same instance to every caller cannot carry changes
     * from one caller to another.
     */
    private static final long[] sEmptyList = new long[0];


    /**
     * Moves one playlist member to a new position with a single update. The member is addressed by
     * its current position appended as a path segment to the playlist's members Uri, the move=true
     * query parameter asks the provider to treat the update as a reorder, and the target position
     * travels in PLAY_ORDER; for example from 3 and to 0 give a Uri ending in members/3?move=true
     * with PLAY_ORDER 0.
     */
    public static boolean moveItem(ContentResolver resolver, long playlistId, int from, int to) {
        final Uri uri = MediaStore.Audio.Playlists.Members
                .getContentUri("external", playlistId).buildUpon()
                .appendEncodedPath(String.valueOf(from))
                .appendQueryParameter("move", "true")
                .build();

        final ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, to);
        // True when the provider reports at least one changed row; a position that does not exist
        // gives a count of 0 and therefore false.
        return resolver.update(uri, values, null, null) != 0;
    }

    /**
     * Copies the whole stream into a new file in the platform temp directory, named with the
     * prefix mytt and the suffix tmp, and returns that file. If the copy throws, the exception
     * propagates after the finally block has closed the output stream, so the caller gets no File
     * even though the empty or partial file stays on disk; removing the file later is left to
     * whoever holds it.
     */
    public static File convertInputStreamToTmpFile(InputStream inputStream) throws IOException {
        File tempFile = File.createTempFile("mytt", "tmp");
        OutputStream os = new FileOutputStream(tempFile);
        try {
            IOUtils.copyStream(inputStream, os);
        } finally {
            os.close();
        }
        return tempFile;
    }

    /**
     * Returns a file named fileName inside a starmusic directory on external storage when that
     * storage is mounted, or inside the app's cache directory otherwise. createNewFile leaves an
     * existing file untouched, so a second call with the same name returns the earlier file with
     * its old contents rather than an empty one.
     */
    public static File getTmpFile(Context context, String fileName) throws Exception {
        File dir;
        // MEDIA_MOUNTED is the read-write state; a read-only mount reports a different state and
        // therefore falls back to the cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory(), "starmusic");
        } else {
            dir = context.getCacheDir();
        }

        // mkdirs also creates any missing parent directories; its boolean result is not checked
        // here, so a failure to create the directory shows up as the IOException thrown by
        // createNewFile below.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File tmpFile = new File(dir, fileName);
        tmpFile.createNewFile();
        return tmpFile;
    }

    /**
     * Inserts a playlist row and returns its Uri, which getPlayListDataForUri can read back. Both
     * timestamps are in seconds, as MediaStore keeps them.
     */
    public static Uri createPlaylist(Context context, String name) throws Exception {
        Uri playlistUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;

        final ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.PlaylistsColumns.NAME, name);
        // Both timestamps come from separate clock reads divided by 1000, which truncates to whole
        // seconds, for example 5,999 ms becomes 5; a second boundary falling between the two reads
        // can make them differ by one.
        values.put(MediaStore.Audio.PlaylistsColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Audio.PlaylistsColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);

        // insert hands back the new row's Uri, or null when the provider does not create the row;
        // the value goes to the caller unchanged, so a null must be handled before it is passed to
        // getPlayListDataForUri.
        Uri newPlaylistUri = context.getContentResolver().insert(playlistUri, values);
        Logger.i("uri", "newPlaylistUri:" + newPlaylistUri);

        return newPlaylistUri;
    }

    /**
     * Renames the playlist with the given id and sets its DATE_MODIFIED to the current time in
     * seconds, leaving DATE_ADDED as it was. Returns the provider's count of updated rows, so 0
     * means no playlist has that id.
     */
    public static int updatePlaylist(Context context, String playListName, long playlistId) throws Exception {
        Uri playlistUri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistId);

        final ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.PlaylistsColumns.NAME, playListName);
        values.put(MediaStore.Audio.PlaylistsColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);

        return context.getContentResolver().update(playlistUri, values, null, null);
    }

    /**
     * Removes the cached album art entry for one album from the albumart table, addressed as that
     * table's Uri with the album id appended. albumId must be decimal text; otherwise
     * Long.parseLong throws NumberFormatException, which propagates through the declared throws
     * clause. Returns the number of deleted rows, and deleteAlbumArtForDB calls it only after
     * getAlbumPath has reported a non-empty art path.
     */
    public static int deleteAlbum(Context context, String albumId) throws Exception {
        Uri imageUri = Uri.parse("content://media/external/audio/albumart");
        final Uri localUri = ContentUris.withAppendedId(imageUri, Long.parseLong(albumId));

        return context.getContentResolver().delete(localUri, null, null);
    }

    /**
     * Registers imagePath as the art for one album by inserting a row into the albumart table that
     * pairs the numeric album id with the image path in the _data column. Returns true when the
     * provider answers with a Uri for the new row and false when insert returns null; provider
     * exceptions and a non-numeric albumId propagate to the caller.
     */
    public static boolean updateAlbum(Context context, String imagePath, String albumId) throws Exception {
        Uri imageUri = Uri.parse("content://media/external/audio/albumart");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Albums.ALBUM_ID, Long.parseLong(albumId));
        values.put(MediaStore.Audio.Media.DATA, imagePath);
        Uri newUri = context.getContentResolver().insert(imageUri, values);
        return newUri != null;
    }

    /**
     * Writes imagePath directly into the ALBUM_ART column of the album's own row, unlike
     * updateAlbum, which goes through the albumart table; getAlbumPath and getAlbumInfoForDB read
     * this column back. Returns the number of album rows updated, 0 for an unknown id.
     */
    public static int updateAlbumPath(Context context, String imagePath, long albumId) throws Exception {
        Uri albumUri = ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumId);

        final ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AlbumColumns.ALBUM_ART, imagePath);

        return context.getContentResolver().update(albumUri, values, null, null);
    }

    /**
     * Deletes the playlist row with the given id and returns the provider's deleted-row count, 0
     * when no playlist has that id.
     */
    public static int deletePlayList(Context context, long playListId) throws Exception {
        Uri playlistUri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playListId);


        return context.getContentResolver().delete(playlistUri, null, null);
    }

    /**
     * Appends one song to the end of a playlist: it reads the highest PLAY_ORDER among the current
     * members and inserts the song one above it. With members at orders 1 to 7 the new row gets 8.
     * Because getSongListForPlaylistDB sorts by PLAY_ORDER descending, a song added here is listed
     * first there, while getSongListForPlaylist, which sorts ascending, places it last.
     */
    public static void addSongToPlaylist(Context context, long playListId, long songId) {
        //播放列表 的列 名
        String[] cols = new String[]{
                MediaStore.Audio.Playlists.Members.PLAY_ORDER
        };


        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playListId);

        //按 play_order 排序 的{最后1首}  的   play_order
        Cursor cursor = context.getContentResolver().query(uri, cols, null, null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC LIMIT 1");

        // Stays 0 when the playlist has no members, so the first song of an empty playlist gets
        // order 1.
        int base = 0;

        // moveToFirst is false for an empty member list; otherwise the single row holds the
        // current maximum, because the sort order was given as descending with LIMIT 1 appended.
        if (cursor.moveToFirst()) {
            base = cursor.getInt(0);
        }

        // The cursor is closed before the insert so no read cursor is held while the provider
        // changes the same table.
        cursor.close();

        ContentValues values = new ContentValues();
        // base + 1 keeps orders increasing, so the new song sorts after every existing member in
        // ascending PLAY_ORDER.
        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + 1);
        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songId);

        context.getContentResolver().insert(uri, values);
    }

    /**
     * Appends a batch of songs after the current highest PLAY_ORDER with one bulkInsert and
     * returns how many rows the provider inserted. Orders are handed out in reverse: with base 5
     * and songs A, B, C, A gets 5 + 3 = 8, B gets 7 and C gets 6, so when getSongListForPlaylistDB
     * sorts by PLAY_ORDER descending the batch reads A, B, C, the order it was given in.
     */
    public static int addSongsToPlaylist(long playListId, ArrayList<SongData> songList, Context context) throws Exception {
        //播放列表 的列 名
        String[] cols = new String[]{
                MediaStore.Audio.Playlists.Members.PLAY_ORDER
        };


        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playListId);

        //按 play_order 排序 的{最后1首}  的   play_order
        Cursor cursor = context.getContentResolver().query(uri, cols, null, null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC LIMIT 1");

        // Zero when the playlist is empty, so the batch then occupies orders 1 through the list
        // size.
        int base = 0;

        if (cursor.moveToFirst()) {
            base = cursor.getInt(0);
        }

        cursor.close();

        //批量 插入
        ContentValues[] contentValues = new ContentValues[songList.size()];
        // The size is read once and reused for the array length, the loop bound and the order
        // formula, so the list must not change while this method runs.
        int size = songList.size();
        for (int i = 0; i < size; i++) {
            contentValues[i] = new ContentValues();
            // size - i + base runs from base + size for the first song down to base + 1 for the
            // last, so every new order lies above the previous maximum and no two songs of the
            // batch share one.
            contentValues[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, size - i + base);
            contentValues[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songList.get(i).getId());
        }

        // bulkInsert returns the number of rows the provider accepted, which a caller can compare
        // with songList.size() to detect a partial insert.
        return context.getContentResolver().bulkInsert(uri, contentValues);
    }

    /**
     * Deletes one membership row from a playlist. playListSongId is the member row's own _ID, as
     * getSongListForPlaylistDB stores it in playlist_song_id, not the song's audio id, so when a
     * song appears in the playlist twice only the chosen entry is removed.
     */
    public static void removeSongFromPlaylist(Context context, long playListId, long playListSongId) throws Exception {
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playListId);
        context.getContentResolver().delete(uri, MediaStore.Audio.Playlists.Members._ID + " = " + playListSongId, null);
    }

    /**
     * Overwrites the media file behind one audio id with the bytes of tempFile by opening the
     * item's content Uri in write mode w and copying into it. Returns true only after the whole
     * copy finished. From API level Q, when the app lacks write access the provider throws
     * RecoverableSecurityException; the method then launches the system consent dialog and returns
     * false, so the write has to be repeated once the Activity receives a positive result.
     */
    public static boolean updateAudioFileQ(Activity activity, String musicId, File tempFile) {
        Boolean result = false;

        // 音频可供访问的Uri ，第二个参数是播放的id ，利用Uri和concat获得Uri路径
        String uri_path = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString() + "/" + musicId;

        // Both streams start as null so the finally block can tell which ones were actually opened
        // and close only those.
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(tempFile);
            // Opening the output is the step that raises SecurityException when the app may not
            // write this item, so no bytes are copied before access has been confirmed.
            os = activity.getContentResolver().openOutputStream(Uri.parse(uri_path), "w");
            Logger.i("frzmind", "!!!!!!!!!!! 2  FileUtils.copy");
            FileUtils.copy(is, os);
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            // RecoverableSecurityException was added at API level Q, so below Q the exception is
            // rethrown before the instanceof test and the cast are reached.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                throw new RuntimeException(e.getMessage(), e);
            }
            // A plain SecurityException offers no user action to request access, so it is turned
            // into an unchecked RuntimeException that escapes the method instead of producing
            // false.
            if (!(e instanceof RecoverableSecurityException)) {
                throw new RuntimeException(e.getMessage(), e);
            }
            // 鉴权弹出系统框
            IntentSender intentSender = ((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender();
            try {
                // The user's answer goes to this Activity's onActivityResult under request code
                // 30; the method does not wait for it and still returns false.
                activity.startIntentSenderForResult(intentSender, 30,
                        null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failure closing the input still lets the output be
            // closed; close errors are logged and never change the returned value.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }

        return result;
    }

    /**
     * The same copy as updateAudioFileQ without the consent path: every exception,
     * SecurityException included, falls into the generic handlers, is printed and leads to false.
     * It therefore fits callers that already hold write access to the item, for example after the
     * batch request started by updateAudioFileListQ has been granted.
     */
    public static boolean updateAudioFileQForMutil(Activity activity, String musicId, File tempFile) {
        Boolean result = false;

        // 音频可供访问的Uri ，第二个参数是播放的id ，利用Uri和concat获得Uri路径
        String uri_path = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString() + "/" + musicId;

        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(tempFile);
            // A SecurityException raised here is not rethrown or turned into a dialog; it is
            // printed by the generic catch below and the method returns false.
            os = activity.getContentResolver().openOutputStream(Uri.parse(uri_path), "w");
            Logger.i("frzmind", "!!!!!!!!!!! 1  FileUtils.copy");
            FileUtils.copy(is, os);
            // result becomes true only when FileUtils.copy returned normally, so a copy cut short
            // by an IOException leaves it false.
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }

            // As in updateAudioFileQ, the two streams are closed independently and a close failure
            // is only logged.
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }

        return result;
    }

    public static void saveAudioFileQ() {
        ContentValues values = new ContentValues();

        //1. 标记文件名
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, "audio_111.mp3");

        //2. 文件类型
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
        }
    }

    /**
     * Opens every audio item in the library in turn and reads each stream byte by byte to its end,
     * discarding the data; nothing is returned. An item that cannot be opened is reported through
     * printStackTrace and the loop moves on to the next row, and a null or empty cursor is logged
     * under the tag TAG.
     */
    public static void readAudioFileQ(Context context) {
        InputStream is = null;  //  输入流

        //1. 文档uri/表uri
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        //2. 查询的列
        String projection[] = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.MIME_TYPE};
        Cursor cursor = context.getContentResolver().query(uri, projection,
                null, null, null);

        // The null check runs before moveToFirst, so a query that produced no cursor takes the
        // else branch instead of throwing.
        if (null != cursor && cursor.moveToFirst()) {
            do {
                //确定是哪个文件资源
                String content_uri = uri.toString() + "/" + cursor.getString(0);

                try {
                    is = context.getContentResolver().openInputStream(Uri.parse(content_uri));
                    // The loop body is empty on purpose of draining: read returns -1 only at the
                    // end of the data, so the loop stops exactly when the whole item has been
                    // read.
                    while (is.read() != -1) {
                    }  //循环取值
                    is.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a read error the normal close above was skipped, so the stream is closed
                    // here, with any error from that close ignored.
                    try {
                        if (is != null) is.close();
                    } catch (IOException ignored) {
                    }
                }

            } while (cursor.moveToNext());
        } else {
            Log.e("TAG", "cursor null or cursor is empty");
        }
        // The cursor is closed after the loop in both branches, including the empty-cursor case.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Asks the user, through the system delete dialog, to remove the given songs' media items.
     * Each SongData id becomes a content Uri under the external audio table, createDeleteRequest
     * wraps all of them in one PendingIntent, and the dialog's outcome reaches the Activity's
     * onActivityResult with request code 31. A null list produces a request with no Uris, and
     * exceptions are only printed.
     */
    public static void deleteAudioFileQ(Activity activity, ArrayList<SongData> musicList) {
        //1. 文档uri/表uri
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        try {
            List<Uri> uriList = new ArrayList<>();

            if (musicList != null) {
                for (int i = 0; i < musicList.size(); i++) {
                    SongData songData = musicList.get(i);
                    // Appending the id as a path segment gives the same Uri that
                    // ContentUris.withAppendedId would build, for example id 42 becomes the
                    // external audio media Uri followed by /42.
                    uriList.add(Uri.parse(uri.toString() + "/" + songData.getId()));

                }
            }

            Logger.i("frzmind", "file delete : ");
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(activity.getContentResolver(), uriList);
            // startIntentSenderForResult only launches the dialog; the files are removed later by
            // the system if the user agrees, not by the time this method returns.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 31,
                    null, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFromMediaScanner(String path, Context context) {


        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                return;
            }

            path = Uri.parse(path).getPath();

            Logger.i("frzmind", "deleteFromMediaScanner : " + path);
            // The path is bound through the ? placeholder, so it is matched exactly as text; the
            // null projection returns all columns of each matching row.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
            // Only the first matching row is deleted; its id is taken from column 0 of the result.
            if (cursor.moveToNext()) {
                int audioId = cursor.getInt(0);
                //删除的是根据AUDIO的id删除的
                Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId);
                Logger.i("frzmind", "deleteFromMediaScanner complete  " + audioId);

                // The row is deleted through its own content Uri, built from the id, rather than
                // with a selection on the path.
                context.getContentResolver().delete(uri, null, null);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same version gate as deleteFromMediaScanner, but the row is found by its _ID. The query
     * first confirms that a row with musicId exists, so an unknown id makes no delete call; when
     * it exists, the row is deleted through its content Uri. Every exception, including a failed
     * query, is printed and swallowed.
     */
    public static void deleteFromMediaScannerById(String musicId, Context context) {
        try {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                return;
            }

            Logger.i("frzmind", "deleteFromMediaScanner musicId : " + musicId);
            // Only _ID is requested because the lookup serves purely as an existence check before
            // the delete.
            String[] projection = new String[]{MediaStore.Audio.Media._ID};
            String selection = MediaStore.Audio.Media._ID + "=?";
            String[] selectionArgs = new String[]{musicId};
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, null);
            if (cursor.moveToNext()) {
                int audioId = cursor.getInt(0);
                //删除的是根据AUDIO的id删除的
                Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId);
                Logger.i("frzmind", "deleteFromMediaScanner complete  " + audioId);

                context.getContentResolver().delete(uri, null, null);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests write access to all given songs at once through the system dialog created by
     * createWriteRequest, reported back to the Activity under request code 30. Once the user
     * grants it, each file can be overwritten without further prompts, for example with
     * updateAudioFileQForMutil, which has no consent path of its own. A null list produces a
     * request with no Uris, and exceptions are only printed.
     */
    public static void updateAudioFileListQ(Activity activity, ArrayList<SongData> musicList) {
        //1. 文档uri/表uri
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        try {
            List<Uri> uriList = new ArrayList<>();

            if (musicList != null) {
                for (int i = 0; i < musicList.size(); i++) {
                    SongData songData = musicList.get(i);
                    uriList.add(Uri.parse(uri.toString() + "/" + songData.getId()));
                }
            }

            // One PendingIntent covers the whole list, so the user answers a single dialog for
            // every song in it.
            PendingIntent pendingIntent = MediaStore.createWriteRequest(activity.getContentResolver(), uriList);
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 30,
                    null, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the full-size album art for an album id from the albumart content Uri through a
     * read-only file descriptor. Returns null when the provider has no art for that album, the
     * file cannot be opened, or decoding fails; every exception is logged rather than thrown.
     */
    public static Bitmap getAlbumBitmap(Context context, long album_id) {
        Bitmap bm = null;
        try {
            Uri selectedAudio = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), album_id);
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(selectedAudio, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            // Passing null options decodes at full resolution, so large art produces a large
            // bitmap; getAlbumBitmap with a path and reqWidth is the down-sampling variant.
            bm = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, null);
            // The descriptor is closed only after decoding has consumed it, since closing it
            // earlier would invalidate the FileDescriptor the decoder reads from.
            parcelFileDescriptor.close();
        } catch (Exception e) {
            Logger.error(e);
        }
        return bm;
    }

    /**
     * Loads an image file scaled down by a power-of-two sample size chosen from the image bounds
     * and reqWidth. Returns null when the file does not exist or when any step throws.
     */
    public static Bitmap getAlbumBitmap(String path, int reqWidth) {
        Bitmap bm = null;
        try {
            File file = new File(path);
            Logger.d("frzmind", "getAlbumBitmap : "+path );

            if(!file.exists()) {
                return null;
            }

            Logger.d("frzmind", "getAlbumBitmap 1 ");

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
            // allocates no pixels, so the size is known before committing memory.
            options.inJustDecodeBounds = true;
            FileInputStream isBm = new FileInputStream(file);
            BitmapFactory.decodeStream(isBm, null, options);
            // The bounds pass consumes the stream, so the file is opened again below for the real
            // decode.
            isBm.close();

            Logger.d("frzmind", "getAlbumBitmap 2 ");
            //得到图片的原始的宽，高
            int width = options.outWidth;
            int height = options.outHeight;
            // With a 1000x800 image and reqWidth 200: 500 and 400 both reach 200, so the size
            // becomes 500x400 and sampleSize 2; 250 and 200 still reach it, giving 250x200 and
            // sampleSize 4; 125 is below 200, so the loop stops and the image decodes at about
            // 250x200. An image already smaller than twice reqWidth on either side keeps
            // sampleSize 1.
            int sampleSize = 1;
            // 宽和高都不小于所需值的两倍时，继续缩小
            while (width / 2 >= reqWidth
                    && height / 2 >= reqWidth) {   // 计算图片缩放比例
                width /= 2;
                height /= 2;
                // Doubling keeps sampleSize a power of two, the only kind of value the decoder
                // applies exactly.
                sampleSize *= 2;
            }

            Logger.d("frzmind", "getAlbumBitmap 3 ");
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // A fresh Options object is used so inJustDecodeBounds is false and the second pass
            // really allocates the bitmap.
            newOpts.inSampleSize = sampleSize;
            isBm = new FileInputStream(file);

            bm = BitmapFactory.decodeStream(isBm, null, newOpts);
            isBm.close();
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
        return bm;
    }

    /**
     * Reads the first album row matching the caller's selection and order into an AlbumData. It
     * never returns null: with no match, or on any error, the fresh, unfilled AlbumData comes
     * back, so a caller has to inspect its fields to tell a miss from a hit.
     */
    public static AlbumData getAlbumInfoForDB(Context context, String where, String[] where_val, String order_by) {
        AlbumData albumData = new AlbumData();

        String[] projection = new String[]{
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ALBUM_KEY,
                MediaStore.Audio.Albums.FIRST_YEAR,
                MediaStore.Audio.Albums.LAST_YEAR,
                MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.ARTIST_ID,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS,
                MediaStore.Audio.Albums.ALBUM_ART};
        Cursor cursor = null;

        try {
            // where and where_val go straight to the provider, so the number of ? placeholders in
            // where must equal where_val's length; null for both selects every album.
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, where, where_val,
                    order_by
            );

            if (cursor != null) {
                // getColumnIndexOrThrow raises IllegalArgumentException for a column the cursor
                // lacks; it is caught below and logged, leaving the AlbumData unfilled.
                int id_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID);
                int album_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
                int year_min_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.FIRST_YEAR);
                int year_max_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.LAST_YEAR);
                int artist_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST);
                int artist_id_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST_ID);
                int numsongs_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
                int albumart_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART);

                // Only the first row is used, so with several matches the caller's order_by
                // decides which album is returned.
                if (cursor.moveToNext()) {
                    albumData.setId(cursor.getLong(id_idx));
                    albumData.setAlbum(cursor.getString(album_idx));
                    albumData.setMinyear(cursor.getString(year_min_idx));
                    albumData.setMaxyear(cursor.getString(year_max_idx));
                    albumData.setArtist(cursor.getString(artist_idx));
                    albumData.setArtist_id(cursor.getString(artist_id_idx));
                    albumData.setNumsongs(cursor.getString(numsongs_idx));
                    albumData.setAlbum_art(cursor.getString(albumart_idx));
                }
            }
            // Closing here and setting the variable to null stops the finally block from closing
            // the cursor a second time; the finally block closes it only when an exception skipped
            // this step. The same pattern recurs in the query helpers below.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return albumData;
    }

    /**
     * Lists every album matching the selection, in the order given by order_by, one AlbumData per
     * row. An exception part-way through keeps the albums already added and logs the failure, so
     * the list can be partial.
     */
    public static ArrayList<AlbumData> getAlbumListForDB(Context context, String where, String[] where_val, String order_by) {
        ArrayList<AlbumData> albumList = new ArrayList<>();

        String[] projection = new String[]{
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ALBUM_KEY,
                MediaStore.Audio.Albums.FIRST_YEAR,
                MediaStore.Audio.Albums.LAST_YEAR,
                MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.ARTIST_ID,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS,
                MediaStore.Audio.Albums.ALBUM_ART};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, where, where_val,
                order_by
            );

            if (cursor != null) {
                int id_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID);
                int album_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
                int year_min_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.FIRST_YEAR);
                int year_max_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.LAST_YEAR);
                int artist_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST);
                int artist_id_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST_ID);
                int numsongs_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
                int albumart_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART);

                // moveToNext starts before the first row, so the loop visits every row exactly
                // once and runs zero times for an empty result.
                while (cursor.moveToNext()) {
                    AlbumData albumData = new AlbumData();

                    albumData.setId(cursor.getLong(id_idx));
                    albumData.setAlbum(cursor.getString(album_idx));
                    albumData.setMinyear(cursor.getString(year_min_idx));
                    albumData.setMaxyear(cursor.getString(year_max_idx));
                    albumData.setArtist(cursor.getString(artist_idx));
                    albumData.setArtist_id(cursor.getString(artist_id_idx));
                    albumData.setNumsongs(cursor.getString(numsongs_idx));
                    albumData.setAlbum_art(cursor.getString(albumart_idx));

                    albumList.add(albumData);
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return albumList;
    }

    /**
     * Builds a lookup from album _ID to AlbumData for the matching albums. The key comes from the
     * same column as the AlbumData id, so map.get(album.getId()) finds the object again; HashMap
     * iteration order is unrelated to order_by.
     */
    public static HashMap<Long, AlbumData> getAlbumListMapForDB(Context context, String where, String[] where_val, String order_by) {
        HashMap<Long, AlbumData> albumMap = new HashMap<>();

        String[] projection = new String[]{
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ALBUM_KEY,
                MediaStore.Audio.Albums.FIRST_YEAR,
                MediaStore.Audio.Albums.LAST_YEAR,
                MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.ARTIST_ID,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS,
                MediaStore.Audio.Albums.ALBUM_ART};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, where, where_val,
                order_by
            );

            if (cursor != null) {
                int id_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID);
                int album_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
                int year_min_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.FIRST_YEAR);
                int year_max_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.LAST_YEAR);
                int artist_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST);
                int artist_id_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST_ID);
                int numsongs_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
                int albumart_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART);

                while (cursor.moveToNext()) {
                    AlbumData albumData = new AlbumData();

                    albumData.setId(cursor.getLong(id_idx));
                    albumData.setAlbum(cursor.getString(album_idx));
                    albumData.setMinyear(cursor.getString(year_min_idx));
                    albumData.setMaxyear(cursor.getString(year_max_idx));
                    albumData.setArtist(cursor.getString(artist_idx));
                    albumData.setArtist_id(cursor.getString(artist_id_idx));
                    albumData.setNumsongs(cursor.getString(numsongs_idx));
                    albumData.setAlbum_art(cursor.getString(albumart_idx));

                    // A repeated key would replace the earlier entry, so the map holds at most one
                    // AlbumData per album id.
                    albumMap.put(cursor.getLong(id_idx), albumData);
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return albumMap;
    }

    /**
     * Lists the albums one artist appears on, using the artist-scoped albums Uri. Above API level
     * P the album id is requested from ALBUM_ID, otherwise from _ID, and the same version test
     * later picks the matching column index, so the two checks have to change together. Every
     * AlbumData gets artist_id from the parameter as decimal text, since the projection carries no
     * artist id column.
     */
    public static ArrayList<AlbumData> getAlbumListForArtistDB(Context context, String where, String[] where_val, String order_by, long artist_id) {
        ArrayList<AlbumData> albumList = new ArrayList<>();

        String[] projection = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            projection = new String[]{
                    MediaStore.Audio.Artists.Albums.ALBUM_ID,
                    MediaStore.Audio.Artists.Albums.ALBUM,
                    MediaStore.Audio.Artists.Albums.ALBUM_KEY,
                    MediaStore.Audio.Artists.Albums.FIRST_YEAR,
                    MediaStore.Audio.Artists.Albums.LAST_YEAR,
                    MediaStore.Audio.Artists.Albums.ARTIST,
                    MediaStore.Audio.Artists.Albums.NUMBER_OF_SONGS};
        } else {
            projection = new String[]{
                    MediaStore.Audio.Artists.Albums._ID,
                    MediaStore.Audio.Artists.Albums.ALBUM,
                    MediaStore.Audio.Artists.Albums.ALBUM_KEY,
                    MediaStore.Audio.Artists.Albums.FIRST_YEAR,
                    MediaStore.Audio.Artists.Albums.LAST_YEAR,
                    MediaStore.Audio.Artists.Albums.ARTIST,
                    MediaStore.Audio.Artists.Albums.NUMBER_OF_SONGS};
        }

        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Artists.Albums.getContentUri("external", artist_id),projection, where, where_val,
                    order_by
            );

            if (cursor != null) {
                // The -1 start is always replaced by the version-dependent lookup below before any
                // row is read.
                int id_idx = -1;
                int album_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.Albums.ALBUM);
                int year_min_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.Albums.FIRST_YEAR);
                int year_max_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.Albums.LAST_YEAR);
                int artist_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.Albums.ARTIST);
                int numsongs_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.Albums.NUMBER_OF_SONGS);

                // Mirrors the projection choice above; asking for the column that was not
                // requested would make getColumnIndexOrThrow throw and leave the list empty.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    id_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.Albums.ALBUM_ID);
                } else {
                    id_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.Albums._ID);
                }

                while (cursor.moveToNext()) {
                    AlbumData albumData = new AlbumData();

                    albumData.setId(cursor.getLong(id_idx));
                    albumData.setAlbum(cursor.getString(album_idx));
                    albumData.setMinyear(cursor.getString(year_min_idx));
                    albumData.setMaxyear(cursor.getString(year_max_idx));
                    albumData.setArtist(cursor.getString(artist_idx));
                    albumData.setNumsongs(cursor.getString(numsongs_idx));
                    // Concatenating with an empty string turns the long into its decimal text, for
                    // example 12 becomes "12".
                    albumData.setArtist_id("" + artist_id);

                    albumList.add(albumData);
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return albumList;
    }

    /**
     * Collects the distinct albums that contain songs of one genre by walking the genre's member
     * rows, each of which carries per-song album and artist data. Rows are taken in provider order
     * and only the first row for each album id becomes an entry, so an album with five songs in
     * the genre is listed once. Each row's duplicate check scans the whole list, so the cost grows
     * with rows times albums.
     */
    public static ArrayList<AlbumData> getAlbumListForGenreId(Context context, String where, String[] where_val, String order_by, long genre_id) {
        ArrayList<AlbumData> albumList = new ArrayList<>();

        String[] projection = new String[] {
                MediaStore.Audio.Genres.Members._ID,
                MediaStore.Audio.Genres.Members.ALBUM_ID,
                MediaStore.Audio.Genres.Members.ARTIST_ID,
                MediaStore.Audio.Genres.Members.ALBUM,
                MediaStore.Audio.Genres.Members.ARTIST};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                MediaStore.Audio.Genres.Members.getContentUri("external", genre_id), projection, where, where_val,
                order_by
            );

            if (cursor != null) {
                int track_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.Members._ID);
                int albumid_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.Members.ALBUM_ID);
                int artistid_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.Members.ARTIST_ID);
                int album_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.Members.ALBUM);
                int artist_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.Members.ARTIST);

                while (cursor.moveToNext()) {
                    AlbumData albumData = new AlbumData();

                    // The album id, not the member row id, becomes the AlbumData id, since it is
                    // the value used to decide whether the album is already listed.
                    albumData.setId(cursor.getLong(albumid_idx));
                    // Adding "" turns the long artist id into decimal text, matching the string
                    // form setArtist_id takes elsewhere.
                    albumData.setArtist_id(cursor.getLong(artistid_idx) + "");
                    albumData.setAlbum(cursor.getString(album_idx));
                    albumData.setArtist(cursor.getString(artist_idx));

                    //현재 album_id를 기준으로 필터링한다.
                    if(!isContainAlbum(albumList, cursor.getLong(albumid_idx))) {
                        // Because the check runs before adding, the first song of each album
                        // determines that album's artist and name in the result.
                        albumList.add(albumData);
                    }
                    Logger.d("frzmind", "albumid :~~~~~~~ " + albumData.getId() +" " + cursor.getLong(albumid_idx));
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return albumList;
    }

    /**
     * Linear search for an album with the given id; returns false for an empty list.
     * getAlbumListForGenreId calls it once per row to keep one entry per album.
     */
    public static boolean isContainAlbum(ArrayList<AlbumData> albumList, long albumId){
        for(int i=0; i<albumList.size(); i++){
            long temp = albumList.get(i).getId();
            if(temp == albumId){
                return true;
            }
        }
        return false;
    }

    /**
     * Lists all genres sorted by name ascending and skips rows whose name is NULL.
     */
    public static ArrayList<GenreData> getGenreForDB(Context context, String where) {
        ArrayList<GenreData> genreList = new ArrayList<>();

        String[] projection = new String[] {
                MediaStore.Audio.Genres._ID,
                MediaStore.Audio.Genres.NAME};
        String order_by = MediaStore.Audio.Genres.NAME + " ASC";
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, projection, null, null,
                order_by
            );

            if (cursor != null) {
                int id_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID);
                int name_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME);

                while (cursor.moveToNext()) {
                    GenreData genreData = new GenreData();

                    genreData.setId(cursor.getLong(id_idx));
                    genreData.setName(cursor.getString(name_idx));

                    // The GenreData is built before this test, but a row without a name is left
                    // out of the list.
                    if (cursor.getString(name_idx) != null) {
                        genreList.add(genreData);
                    }
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return genreList;
    }

    /**
     * Lists artists matching the raw where clause, in order_by order, with their album and track
     * counts. No selection arguments are passed, so where must be self-contained, with values
     * written into the text rather than ? placeholders.
     */
    public static ArrayList<ArtistData> getArtistListForDB(Context context, String where, String order_by) {
        ArrayList<ArtistData> artistList = new ArrayList<>();

        String[] projection = new String[] {
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, where, null,
                order_by
            );

            if (cursor != null) {
                int id_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID);
                int artist_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST);
                int num_albums_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
                int num_tracks_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);

                while (cursor.moveToNext()) {
                    ArtistData artistData = new ArtistData();

                    artistData.setId(cursor.getLong(id_idx));
                    artistData.setArtist(cursor.getString(artist_idx));
                    artistData.setNumbersAlbum(cursor.getInt(num_albums_idx));
                    artistData.setNumbersTrack(cursor.getInt(num_tracks_idx));

                    artistList.add(artistData);
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return artistList;
    }

    /**
     * The same artist query as getArtistListForDB without ordering, returned as a map keyed by
     * artist _ID for direct lookup by id.
     */
    public static HashMap<Long, ArtistData> getArtistListMapForDB(Context context, String where) {
        HashMap<Long, ArtistData> artistMap = new HashMap<>();

        String[] projection = new String[] {
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, where, null,
                null
            );

            if (cursor != null) {
                int id_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID);
                int artist_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST);
                int num_albums_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
                int num_tracks_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);

                while (cursor.moveToNext()) {
                    ArtistData artistData = new ArtistData();

                    artistData.setId(cursor.getInt(id_idx));
                    artistData.setArtist(cursor.getString(artist_idx));
                    artistData.setNumbersAlbum(cursor.getInt(num_albums_idx));
                    artistData.setNumbersTrack(cursor.getInt(num_tracks_idx));

                    // The key is read with getLong, so lookups take a Long artist id.
                    artistMap.put(cursor.getLong(id_idx), artistData);
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return artistMap;
    }


    /**
     * Loads one song by its media _ID, or returns null when no row matches or the query fails
     * before a row is read.
     */
    public static SongData getSongDataForDB(Context context, String song_id) {
        SongData songData = null;

        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.MIME_TYPE,
                "_display_name"
        };
        // song_id is bound through the ? placeholder, so it is sent as text and never parsed as a
        // number here.
        String where = MediaStore.Audio.Media._ID + "=?";
        String[] where_val = new String[] {
                song_id
        };
        Cursor cursor = null;

        try {
            if("".equals(where_val)) {
                return null;
            }

            // The query has no sort order because _ID is unique and at most one row can match.
            cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, where_val,
                null
            );

            if (cursor != null) {
                // getColumnIndex, unlike getColumnIndexOrThrow, returns -1 for a column the cursor
                // lacks instead of throwing at this point.
                int track_idx = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int album_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int albumid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int artist_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int artistid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
                int title_idx = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int track_idx_no = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
                int year_idx = cursor.getColumnIndex(MediaStore.Audio.Media.YEAR);
                int data_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int date_added_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
                int date_modified_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED);
                int mime_type_idx = cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE);
                int display_name_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);

                // Only the first row is read; songData stays null when there is none.
                if (cursor.moveToNext()) {
                    songData = new SongData();

                    songData.setId(cursor.getLong(track_idx));
                    songData.setAlbum(cursor.getString(album_idx));
                    songData.setAlbum_id(cursor.getString(albumid_idx));
                    songData.setArtist(cursor.getString(artist_idx));
                    songData.setArtist_id(cursor.getString(artistid_idx));
                    songData.setTitle(cursor.getString(title_idx));
                    songData.setTrack(cursor.getString(track_idx_no));
                    songData.setYear(cursor.getString(year_idx));
                    songData.setData(cursor.getString(data_idx));
                    songData.setDate_added(cursor.getString(date_added_idx));
                    songData.setDate_modified(cursor.getString(date_modified_idx));
                    songData.setDisplay_name(cursor.getString(display_name_idx));
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return songData;
    }

    /**
     * Copies one audio item's bytes into the app's private files directory under filename,
     * replacing any file already there, and returns that File. When the content Uri cannot be
     * opened, the method returns null because targetFile has not been set yet; if the copy fails
     * after the target was created, the partly written File is still returned. canRead is only
     * logged and does not affect the result.
     */
    public static File getAudioFileByIdQ(Context context, String musicId, String filename) {
        OutputStream os = null;
        InputStream inputStream = null;
        File targetFile = null;

        try {
            //1. 문서 uri/표 uri
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            //2. 확인
            String content_uri = uri.toString() + "/" + musicId;

            inputStream = context.getContentResolver().openInputStream(Uri.parse(content_uri));

            // inputStreamToFile
            targetFile = new File(context.getFilesDir(), filename);
            // FileOutputStream truncates an existing file of the same name, so a stale copy is
            // fully overwritten.
            os = new FileOutputStream(targetFile);

            Logger.i("frzmind", "!!!!!!!!!!! 3  FileUtils.copy");
            FileUtils.copy(inputStream, os);
            if (targetFile.canRead()) {
                Logger.i("frzmind", "file read true " + targetFile.getAbsolutePath());
            } else {
                Logger.i("frzmind", "file read false " + targetFile.getAbsolutePath());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The input and output are closed separately, so a failure closing one still closes
            // the other; close errors are only logged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }


        return targetFile;
    }

    /**
     * Counts songs matching the selection by requesting the raw expression COUNT(*) as the only
     * column, so the provider returns a single row whose first column is the count. Returns 0 when
     * no row comes back or the query fails. order_by is passed along but cannot change the value
     * of a single-row count.
     */
    public static int getSongCountForDB(Context context, String where, String[] where_val, String order_by) {
        int songCount = 0;

        String[] projection = new String[] {
                "COUNT(*) cnt"
        };
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, where_val,
                order_by
            );

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Column 0 is the only column in the result, the COUNT(*) value aliased as
                    // cnt.
                    songCount = cursor.getInt(0);
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return songCount;
    }

    /**
     * Artist counterpart of getSongCountForDB over the artists table; where is used without
     * arguments, so it cannot contain ? placeholders.
     */
    public static int getArtistCountForDB(Context context, String where, String order_by) {
        int artistCount = 0;

        String[] projection = new String[] {
                "COUNT(*) cnt"
        };
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, where, null,
                    order_by
            );

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    artistCount = cursor.getInt(0);
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return artistCount;
    }

    /**
     * Album counterpart of getSongCountForDB over the albums table, with where_val bound to the ?
     * placeholders in where.
     */
    public static int getAlbumCountForDB(Context context, String where, String[] where_val, String order_by) {
        int albumCount = 0;

        String[] projection = new String[] {
                "COUNT(*) cnt"
        };
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, where, where_val,
                order_by
            );

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    albumCount = cursor.getInt(0);
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return albumCount;
    }

    /**
     * Lists matching songs as SongData in order_by order, including display names. An exception
     * during iteration logs the failure and returns the songs read so far.
     */
    public static ArrayList<SongData> getSongListForDB(Context context, String where, String[] where_val, String order_by) {
        ArrayList<SongData> songList = new ArrayList<>();

        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.ARTIST_KEY,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.IS_MUSIC,
                MediaStore.Audio.Media.IS_RINGTONE,
        };
        Cursor cursor = null;

        try {
            // where and where_val are handed to the provider unchanged; null for both lists every
            // audio item, not only music.
            cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, where_val,
                order_by
            );

            if (cursor != null) {
                int track_idx = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int album_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int albumid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int artist_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int artistid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
                int artistkey_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_KEY);
                int title_idx = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int track_idx_no = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
                int year_idx = cursor.getColumnIndex(MediaStore.Audio.Media.YEAR);
                int data_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int date_added_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
                int date_modified_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED);
                int display_name_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
                int is_music_idx = cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC);
                int is_ringtone_idx = cursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE);

                while (cursor.moveToNext()) {
                    SongData songData = new SongData();

                    songData.setId(cursor.getLong(track_idx));
                    songData.setAlbum(cursor.getString(album_idx));
                    songData.setAlbum_id(cursor.getString(albumid_idx));
                    songData.setArtist(cursor.getString(artist_idx));
                    songData.setArtist_id(cursor.getString(artistid_idx));
                    songData.setArtist_key(cursor.getString(artistkey_idx));
                    songData.setTitle(cursor.getString(title_idx));
                    songData.setTrack(cursor.getString(track_idx_no));
                    songData.setYear(cursor.getString(year_idx));
                    songData.setData(cursor.getString(data_idx));
                    songData.setDate_added(cursor.getString(date_added_idx));
                    songData.setDate_modified(cursor.getString(date_modified_idx));
                    songData.setDisplay_name(cursor.getString(display_name_idx));

                    songList.add(songData);
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return songList;
    }

    /**
     * Map variant of getSongListForDB keyed by media _ID and without DISPLAY_NAME; the HashMap
     * does not keep the order given by order_by.
     */
    public static HashMap<Long, SongData> getSongListMapForDB(Context context, String where, String[] where_val, String order_by) {
        HashMap<Long, SongData> songMap = new HashMap<>();

        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.ARTIST_KEY,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATE_MODIFIED
        };
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, where_val,
                order_by
            );

            if (cursor != null) {
                int track_idx = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int album_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int albumid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int artist_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int artistid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
                int artistkey_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_KEY);
                int title_idx = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int track_idx_no = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
                int year_idx = cursor.getColumnIndex(MediaStore.Audio.Media.YEAR);
                int data_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int date_added_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
                int date_modified_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED);

                while (cursor.moveToNext()) {
                    SongData songData = new SongData();

                    songData.setId(cursor.getLong(track_idx));
                    songData.setAlbum(cursor.getString(album_idx));
                    songData.setAlbum_id(cursor.getString(albumid_idx));
                    songData.setArtist(cursor.getString(artist_idx));
                    songData.setArtist_id(cursor.getString(artistid_idx));
                    songData.setArtist_key(cursor.getString(artistkey_idx));
                    songData.setTitle(cursor.getString(title_idx));
                    songData.setTrack(cursor.getString(track_idx_no));
                    songData.setYear(cursor.getString(year_idx));
                    songData.setData(cursor.getString(data_idx));
                    songData.setDate_added(cursor.getString(date_added_idx));
                    songData.setDate_modified(cursor.getString(date_modified_idx));

                    // The key is read again from the _ID column, the same value stored as the
                    // SongData id, so the map is keyed by song id.
                    songMap.put(cursor.getLong(track_idx), songData);
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return songMap;
    }

    /**
     * Groups all music files, rows with IS_MUSIC=1, by the year and month they were added. The
     * query sorts by DATE_ADDED descending and the LinkedHashMap keeps keys in first-insertion
     * order, so months run from newest to oldest and songs inside a month also from newest to
     * oldest. Each song's date_added is replaced by a yyyy-MM-dd string in the configured locale
     * instead of the raw seconds value.
     */
    public static LinkedHashMap<String, ArrayList<SongData>> getSongListCalendarForDB(Context context) {
        LinkedHashMap<String, ArrayList<SongData>> songListByMonth = new LinkedHashMap<>();

        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.ARTIST_KEY,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATE_MODIFIED
        };
        Cursor cursor = null;

        try {
            // IS_MUSIC=1 leaves out ringtones, alarms and other non-music audio that the media
            // table also holds.
            String selection = MediaStore.Audio.Media.IS_MUSIC + "=1";
            String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";
            cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null,
                sortOrder
            );

            if (cursor != null) {
                int track_idx = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int album_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int albumid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int artist_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int artistid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
                int artistkey_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_KEY);
                int title_idx = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int track_idx_no = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
                int year_idx = cursor.getColumnIndex(MediaStore.Audio.Media.YEAR);
                int data_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int date_added_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
                int date_modified_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED);

                // yearList mirrors the map's key set; a month is added to both the first time a
                // song from it appears.
                ArrayList<String> yearList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // The locale is read for each row and passed to SimpleDateFormat, so both the
                    // month keys and the day strings use the configured locale, which can change
                    // the digits they contain.
                    Resources resources = context.getResources();
                    Locale locale = resources.getConfiguration().locale;

                    // DATE_ADDED holds seconds while Date takes milliseconds, hence the
                    // multiplication by 1000; for example 90 seconds becomes 90,000 ms.
                    String yearMonth = new SimpleDateFormat("yyyy-MM", locale).format(new java.util.Date(cursor.getLong(date_added_idx)*1000));
                    // Because rows arrive newest first, the first song of each month creates its
                    // key, and later songs of that month find it already present.
                    if(!yearList.contains(yearMonth)) {
                        yearList.add(yearMonth);
                        songListByMonth.put(yearMonth, new ArrayList<>());
                    }

                    SongData songData = new SongData();
                    songData.setId(cursor.getLong(track_idx));
                    songData.setAlbum(cursor.getString(album_idx));
                    songData.setAlbum_id(cursor.getString(albumid_idx));
                    songData.setArtist(cursor.getString(artist_idx));
                    songData.setArtist_id(cursor.getString(artistid_idx));
                    songData.setArtist_key(cursor.getString(artistkey_idx));
                    songData.setTitle(cursor.getString(title_idx));
                    songData.setTrack(cursor.getString(track_idx_no));
                    songData.setYear(cursor.getString(year_idx));
                    songData.setData(cursor.getString(data_idx));
                    songData.setDate_modified(cursor.getString(date_modified_idx));
                    // If formatting fails, date_added falls back to the raw seconds text from the
                    // cursor, so consumers can receive either form.
                    try {
                        String yearMonthDay = new SimpleDateFormat("yyyy-MM-dd", context.getResources().getConfiguration().locale).format(new java.util.Date(cursor.getLong(date_added_idx) * 1000));
                        songData.setDate_added(yearMonthDay);
                    } catch (Exception e) {
                        songData.setDate_added(cursor.getString(date_added_idx));
                        Logger.error(e);
                    }

                    // The key was inserted above for every new month, so this branch runs for
                    // every row; put stores the same list instance back under its key.
                    if (songListByMonth.containsKey(yearMonth)) {
                        ArrayList<SongData> songDataArrayList = songListByMonth.get(yearMonth);
                        if(songDataArrayList != null) {
                            songDataArrayList.add(songData);
                            songListByMonth.put(yearMonth, songDataArrayList);
                        }
                    }
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return songListByMonth;
    }

/**
 * Plain song query for calendar views: matching songs in order_by order, with date_added left as
 * the raw DATE_ADDED seconds text, unlike getSongListCalendarForDB, which formats it.
 */
public static ArrayList<SongData> getCalendarSongListForDB(Context context, String where, String[] where_val, String order_by) {
    ArrayList<SongData> songList = new ArrayList<>();

    String[] projection = new String[] {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.ARTIST_KEY,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.YEAR,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.DISPLAY_NAME,
    };
    Cursor cursor = null;

    try {
        cursor = context.getContentResolver().query(
               MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, where, where_val,
                order_by
        );

        if (cursor != null) {
            int track_idx = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int album_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            int albumid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            int artist_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int artistid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
            int artistkey_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_KEY);
            int title_idx = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int track_idx_no = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
            int year_idx = cursor.getColumnIndex(MediaStore.Audio.Media.YEAR);
            int data_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            int date_added_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
            int date_modified_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED);
            int display_name_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);

            while (cursor.moveToNext()) {
                SongData songData = new SongData();

                songData.setId(cursor.getLong(track_idx));
                songData.setAlbum(cursor.getString(album_idx));
                songData.setAlbum_id(cursor.getString(albumid_idx));
                songData.setArtist(cursor.getString(artist_idx));
                songData.setArtist_id(cursor.getString(artistid_idx));
                songData.setArtist_key(cursor.getString(artistkey_idx));
                songData.setTitle(cursor.getString(title_idx));
                songData.setTrack(cursor.getString(track_idx_no));
                songData.setYear(cursor.getString(year_idx));
                songData.setData(cursor.getString(data_idx));
                songData.setDate_added(cursor.getString(date_added_idx));
                songData.setDate_modified(cursor.getString(date_modified_idx));
                songData.setDisplay_name(cursor.getString(display_name_idx));

                songList.add(songData);
            }
        }
        if(cursor != null) {
            cursor.close();
            cursor = null;
        }
    } catch (Exception e) {
        Logger.error(e);
    } finally {
        if(cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    return songList;
}

    /**
     * Runs the song query, then keeps only the songs whose added date, formatted as yyyy-MM-dd in
     * the configured locale from the DATE_ADDED seconds, contains dateFragment. The test is plain
     * text containment, so a fragment can match any part of the formatted date. date_added on each
     * kept SongData stays the raw seconds text.
     */
    public static ArrayList<SongData> getCalendarSongListForQ(Context context, String where, String[] where_val, String order_by, String dateFragment) {
        ArrayList<SongData> songList = new ArrayList<>();

        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.ARTIST_KEY,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.DISPLAY_NAME,
        };
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection, where, where_val,
                    order_by
            );

            if (cursor != null) {
                int track_idx = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int album_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int albumid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int artist_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int artistid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
                int artistkey_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_KEY);
                int title_idx = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int track_idx_no = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
                int year_idx = cursor.getColumnIndex(MediaStore.Audio.Media.YEAR);
                int data_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int date_added_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
                int date_modified_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED);
                int display_name_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);

                while (cursor.moveToNext()) {
                    SongData songData = new SongData();

                    songData.setId(cursor.getLong(track_idx));
                    songData.setAlbum(cursor.getString(album_idx));
                    songData.setAlbum_id(cursor.getString(albumid_idx));
                    songData.setArtist(cursor.getString(artist_idx));
                    songData.setArtist_id(cursor.getString(artistid_idx));
                    songData.setArtist_key(cursor.getString(artistkey_idx));
                    songData.setTitle(cursor.getString(title_idx));
                    songData.setTrack(cursor.getString(track_idx_no));
                    songData.setYear(cursor.getString(year_idx));
                    songData.setData(cursor.getString(data_idx));
                    songData.setDate_added(cursor.getString(date_added_idx));
                    songData.setDate_modified(cursor.getString(date_modified_idx));
                    songData.setDisplay_name(cursor.getString(display_name_idx));

                    Resources resources = context.getResources();
                    Locale locale = resources.getConfiguration().locale;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
                    // The seconds are multiplied by 1000 because Date takes milliseconds, as in
                    // getSongListCalendarForDB.
                    String yearMonthDay = simpleDateFormat.format(new java.util.Date(cursor.getLong(date_added_idx) * 1000));
                    // The filter runs after the SongData has been filled, so each rejected row
                    // still costs a full read.
                    if(yearMonthDay.contains(dateFragment)) {
                        songList.add(songData);
                    }
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return songList;
    }

    /**
     * Lists songs whose files sit directly inside folderPath. The caller's selection decides which
     * rows are read; the loop then drops rows lying in subfolders by comparing each path's last
     * slash position with the length of folderPath, and fills file_name with the part of the path
     * after that slash.
     */
    public static ArrayList<SongData> getSongListForFolderDB(Context context, String where, String[] where_val, String order_by, String folderPath) {
        // Computed once before the loop because every row compares its last slash position with
        // this length.
        int folderPathLength = folderPath.length();
        ArrayList<SongData> songList = new ArrayList<>();

        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.ARTIST_KEY,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.DISPLAY_NAME,
        };
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, where_val,
                order_by
            );

            if (cursor != null) {
                int track_idx = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int album_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int albumid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int artist_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int artistid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
                int artistkey_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_KEY);

                int title_idx = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int track_idx_no = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
                int year_idx = cursor.getColumnIndex(MediaStore.Audio.Media.YEAR);
                int data_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int date_added_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
                int date_modified_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED);
                int display_name_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);

                while (cursor.moveToNext()) {
                    // When the DATA value is null, lastIndexOf throws; the exception is logged and
                    // the row is kept, because the continue that skips subfolder rows is never
                    // reached.
                    try {
                        int lastSlash = cursor.getString(data_idx).lastIndexOf("/");
                        // Keeps only files that sit directly in the folder. A path whose last '/'
                        // lies beyond the length of folderPath is in a subfolder and is
                        // skipped. With "/music/a" (length 8), "/music/a/x.mp3" has its last slash
                        // at 8 and is kept; "/music/a/b/x.mp3" has it at 10 and is skipped.
                        boolean isInSubfolder = lastSlash > folderPathLength;
                        if (isInSubfolder) {   //현재경로 서브 경로는 불필요한 filter로 걸러주기
                            continue;
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    }

                    SongData songData = new SongData();

                    songData.setId(cursor.getLong(track_idx));
                    songData.setAlbum(cursor.getString(album_idx));
                    songData.setAlbum_id(cursor.getString(albumid_idx));
                    songData.setArtist(cursor.getString(artist_idx));
                    songData.setArtist_id(cursor.getString(artistid_idx));
                    songData.setArtist_key(cursor.getString(artistkey_idx));

                    songData.setTitle(cursor.getString(title_idx));
                    songData.setTrack(cursor.getString(track_idx_no));
                    songData.setYear(cursor.getString(year_idx));
                    songData.setData(cursor.getString(data_idx));
                    songData.setDate_added(cursor.getString(date_added_idx));
                    songData.setDate_modified(cursor.getString(date_modified_idx));
                    songData.setDisplay_name(cursor.getString(display_name_idx));

                    //filename 을 가져온다
                    String path = "";
                    String filename = "";

                    try {
                        path = cursor.getString(data_idx);

                        // The text after the last slash is the file name, for example
                        // /music/a/x.mp3 yields x.mp3; a path without a slash has lastIndexOf -1,
                        // so the whole path becomes the name.
                        if (path != null && !"".equals(path)) {
                            filename = path.substring(path.lastIndexOf("/") + 1, path.length());
                        }

                        // file_name is set even when the path was null or empty, in which case it
                        // stays the empty string assigned above.
                        songData.setFile_name(filename);
                    } catch (Exception e) {
                        Logger.error(e);
                    }

                    songList.add(songData);
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return songList;
    }

    /**
     * Lists the songs of one genre by querying that genre's members Uri, whose rows carry the same
     * audio columns as the media table, so the usual SongData mapping applies unchanged.
     */
    public static ArrayList<SongData> getSongListForGenreDB(Context context, String where, String[] where_val, String order_by, long genre_id) {
        ArrayList<SongData> songList = new ArrayList<>();

        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.ARTIST_KEY,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.DISPLAY_NAME
        };
        Cursor cursor = null;

        try {
            // The caller's selection and order apply within the genre's members, so where can only
            // narrow the genre's songs further.
            cursor = context.getContentResolver().query(
                MediaStore.Audio.Genres.Members.getContentUri("external", genre_id), projection, where, where_val,
                order_by
            );

            if (cursor != null) {
                int track_idx = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int album_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int albumid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int artist_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int artistid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
                int artistkey_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_KEY);
                int title_idx = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int track_idx_no = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
                int year_idx = cursor.getColumnIndex(MediaStore.Audio.Media.YEAR);
                int data_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int date_added_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
                int date_modified_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED);
                int display_name_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);

                while (cursor.moveToNext()) {
                    SongData songData = new SongData();

                    songData.setId(cursor.getLong(track_idx));
                    songData.setAlbum(cursor.getString(album_idx));
                    songData.setAlbum_id(cursor.getString(albumid_idx));
                    songData.setArtist(cursor.getString(artist_idx));
                    songData.setArtist_id(cursor.getString(artistid_idx));
                    songData.setArtist_key(cursor.getString(artistkey_idx));
                    songData.setTitle(cursor.getString(title_idx));
                    songData.setTrack(cursor.getString(track_idx_no));
                    songData.setYear(cursor.getString(year_idx));
                    songData.setData(cursor.getString(data_idx));
                    songData.setDate_added(cursor.getString(date_added_idx));
                    songData.setDate_modified(cursor.getString(date_modified_idx));
                    songData.setDisplay_name(cursor.getString(display_name_idx));

                    songList.add(songData);
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return songList;
    }

    /**
     * Lists playlists with a non-empty name, highest id first. The positional log calls read
     * columns 1 and 3, which in this projection are DATA and DATE_ADDED, so reordering the
     * projection changes what is logged.
     */
    public static ArrayList<PlayListData> getPlayListForDB(Context context, String where) {
        ArrayList<PlayListData> playListDataList = new ArrayList<>();

        String[] projection = new String[] {
                MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.DATA,
                MediaStore.Audio.Playlists.NAME,
                MediaStore.Audio.Playlists.DATE_ADDED,
                MediaStore.Audio.Playlists.DATE_MODIFIED
        };
        Cursor cursor = null;

        try {
            // Rows with an empty NAME are excluded, and a NULL name is excluded as well, because
            // comparing NULL with != is never true in SQL.
            String selection = MediaStore.Audio.Playlists.NAME + " != ''";
            // Sorting by _ID descending lists the most recently inserted playlists first, since
            // new rows receive higher ids.
            String sortOrder = MediaStore.Audio.Playlists._ID + " DESC";

            cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);
            if (cursor != null) {
                int id_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
                int data_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.DATA);
                int name_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME);
                int date_added_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.DATE_ADDED);

                while (cursor.moveToNext()) {
                    PlayListData pd = new PlayListData();
                    pd.setId(cursor.getLong(id_idx));
                    pd.setData(cursor.getString(data_idx));
                    pd.setName(cursor.getString(name_idx));
                    pd.setDate_added(cursor.getString(date_added_idx));

                    Logger.i("audio_db", "~~ " + cursor.getInt(id_idx));
                    Logger.i("audio_db", "|| " + cursor.getString(1));
                    Logger.i("audio_db", "|| " + cursor.getString(name_idx));
                    Logger.i("audio_db", "|| " + cursor.getString(3));

                    playListDataList.add(pd);
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return playListDataList;
    }

    /**
     * Reads back one playlist from a row Uri such as the one createPlaylist returns. Returns null
     * only when the query produces no cursor; with no matching row or on an error it returns an
     * empty PlayListData, so the two kinds of failure look different to the caller.
     */
    public static PlayListData getPlayListDataForUri(Context context, Uri pl_uri) {
        PlayListData playListData = new PlayListData();
        String[] projection = new String[] {
                MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.DATA,
                MediaStore.Audio.Playlists.NAME,
                MediaStore.Audio.Playlists.DATE_ADDED,
                MediaStore.Audio.Playlists.DATE_MODIFIED
        };
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(pl_uri, projection, null, null, null);

            // Returning from inside the try still runs the finally block, where the cursor is null
            // and nothing is closed.
            if (cursor == null) {
                return null;
            }

            int id_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
            int data_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.DATA);
            int name_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME);
            int date_added_idx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.DATE_ADDED);

            // Only the first row is read; a row Uri addresses a single playlist.
            if (cursor.moveToNext()) {
                PlayListData pd = new PlayListData();
                pd.setId(cursor.getLong(id_idx));
                pd.setData(cursor.getString(data_idx));
                pd.setName(cursor.getString(name_idx));
                pd.setDate_added(cursor.getString(date_added_idx));

                Logger.i("audio_db", "~~ " + cursor.getInt(id_idx));
                Logger.i("audio_db", "|| " + cursor.getString(1));
                Logger.i("audio_db", "|| " + cursor.getString(name_idx));
                Logger.i("audio_db", "|| " + cursor.getString(3));

                playListData = pd;
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return playListData;
    }

    /**
     * Lists a playlist's songs in descending PLAY_ORDER, so a batch added by addSongsToPlaylist
     * appears in the order it was given and a song added by addSongToPlaylist appears first. Each
     * SongData takes its id from AUDIO_ID, the actual song, while playlist_song_id keeps the
     * member row _ID that removeSongFromPlaylist needs, and playlist_order and playlist_id record
     * position and owner. Only rows flagged IS_MUSIC=1 are returned.
     */
    public static ArrayList<SongData> getSongListForPlaylistDB(Context context, String pId, long play_list_id) {
        ArrayList<SongData> songList = new ArrayList<>();

        String[] projection = new String[] {
                MediaStore.Audio.Playlists.Members._ID,
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.ALBUM,
                MediaStore.Audio.Playlists.Members.ALBUM_ID,
                MediaStore.Audio.Playlists.Members.ARTIST,
                MediaStore.Audio.Playlists.Members.ARTIST_ID,
                MediaStore.Audio.Playlists.Members.ARTIST_KEY,
                MediaStore.Audio.Playlists.Members.TITLE,
                MediaStore.Audio.Playlists.Members.TRACK,
                MediaStore.Audio.Playlists.Members.YEAR,
                MediaStore.Audio.Playlists.Members.DATA,
                MediaStore.Audio.Playlists.Members.DATE_ADDED,
                MediaStore.Audio.Playlists.Members.DATE_MODIFIED,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER
        };

        String where = MediaStore.Audio.Media.IS_MUSIC + "=1";
        String orderBy = MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC";

        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Playlists.Members.getContentUri("external", play_list_id),
                    projection, where, null, orderBy);

            if (cursor != null) {
                int track_idx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members._ID);
                int id_idx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
                int album_idx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM);
                int albumid_idx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM_ID);
                int artist_idx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST);
                int artistid_idx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST_ID);
                int artistkey_idx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST_KEY);
                int title_idx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE);
                int track_idx_no = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.TRACK);
                int year_idx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.YEAR);
                int data_idx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DATA);
                int date_added_idx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DATE_ADDED);
                int date_modified_idx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DATE_MODIFIED);
                int playorder_idx = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER);

                while (cursor.moveToNext()) {
                    SongData s = new SongData();

                    // The id comes from AUDIO_ID so that the SongData points at the song itself
                    // and can be played or looked up like any media row.
                    s.setId(cursor.getLong(id_idx));
                    s.setAlbum(cursor.getString(album_idx));
                    s.setAlbum_id(cursor.getString(albumid_idx));
                    s.setArtist(cursor.getString(artist_idx));
                    s.setArtist_id(cursor.getString(artistid_idx));
                    s.setArtist_key(cursor.getString(artistkey_idx));
                    s.setTitle(cursor.getString(title_idx));
                    s.setTrack(cursor.getString(track_idx_no));
                    s.setYear(cursor.getString(year_idx));
                    s.setData(cursor.getString(data_idx));
                    s.setDate_added(cursor.getString(date_added_idx));
                    s.setDate_modified(cursor.getString(date_modified_idx));
                    s.setPlaylist_order(cursor.getInt(playorder_idx));
                    s.setPlaylist_id(play_list_id);
                    // The member row _ID differs from the audio id and is unique per entry, which
                    // is what lets one of two copies of the same song be removed alone.
                    s.setPlaylist_song_id(cursor.getLong(track_idx));

                    //여기서 중복 허용한다
                    songList.add(s);
                }
            }

            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return songList;
    }

    /**
     * Fetches SongData for each id in songIdList with one query per id, keeping the order of the
     * array; ids without a media row are skipped, so the result can be shorter than the input. An
     * exception stops the loop and returns what was collected so far.
     */
    public static ArrayList<SongData> getSongDataListForDB(Context context, long[] songIdList) {
        ArrayList<SongData> songList = new ArrayList<>();

        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.ARTIST_KEY,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATE_MODIFIED
        };
        Cursor cursor = null;

        try {
            for(int i=0; i<songIdList.length; i++) {
                String where = MediaStore.Audio.Media._ID + "=?";
                // Concatenating with "" turns each long id into the decimal text that the ?
                // placeholder binds.
                String[] where_val = { songIdList[i]+"" };
                // The previous iteration's cursor is closed before the variable is replaced, and
                // the last one is closed after the loop, so at most one cursor is open at a time.
                if(cursor != null) {
                    cursor.close();
                }
                cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, where_val, null);

                int track_idx = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int album_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int albumid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int artist_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int artistid_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
                int artistkey_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_KEY);
                int title_idx = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int track_idx_no = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
                int year_idx = cursor.getColumnIndex(MediaStore.Audio.Media.YEAR);
                int data_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int date_added_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
                int date_modified_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED);

                // A single row at most, since _ID is unique; an id with no row adds nothing.
                if (cursor.moveToNext()) {
                    SongData songData = new SongData();

                    songData.setId(cursor.getLong(track_idx));
                    songData.setAlbum(cursor.getString(album_idx));
                    songData.setAlbum_id(cursor.getString(albumid_idx));
                    songData.setArtist(cursor.getString(artist_idx));
                    songData.setArtist_id(cursor.getString(artistid_idx));
                    songData.setArtist_key(cursor.getString(artistkey_idx));
                    songData.setTitle(cursor.getString(title_idx));
                    songData.setTrack(cursor.getString(track_idx_no));
                    songData.setYear(cursor.getString(year_idx));
                    songData.setData(cursor.getString(data_idx));
                    songData.setDate_added(cursor.getString(date_added_idx));
                    songData.setDate_modified(cursor.getString(date_modified_idx));

                    songList.add(songData);
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return songList;
    }

    /**
     * Flattens a cursor into an array of audio ids, one per row in cursor order. It prefers the
     * playlist members' AUDIO_ID column and falls back to the media _ID column when the cursor has
     * no AUDIO_ID, so it serves both member cursors and plain media cursors. A null cursor gives
     * the shared empty array; any other cursor is left open for the caller to close.
     */
    public static long[] getSongListForCursor(Cursor cursor) {
        if (cursor == null) {
            return sEmptyList;
        }
        int len = cursor.getCount();
        long[] list = new long[len];
        // For an empty cursor moveToFirst returns false, but len is 0, so the loop below reads no
        // row.
        cursor.moveToFirst();
        int colidx = -1;
        try {
            colidx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);
        } catch (IllegalArgumentException ex) {
            // Reached only when AUDIO_ID is missing; if _ID is missing too, this second lookup
            // throws IllegalArgumentException to the caller.
            colidx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        }
        for (int i = 0; i < len; i++) {
            list[i] = cursor.getLong(colidx);
            cursor.moveToNext();
        }
        return list;
    }

    /**
     * Returns the song ids of a playlist in ascending PLAY_ORDER, the reverse of the listing order
     * of getSongListForPlaylistDB, and unlike that method with no IS_MUSIC filter.
     * getSongListForCursor reads the AUDIO_ID column from the result and does not close the
     * cursor, so it is closed here.
     */
    public static long[] getSongListForPlaylist(Context context, long playListId) {
        final String[] ccols = new String[]{
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.ARTIST_KEY,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATE_MODIFIED
        };
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playListId), ccols, null, null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        // A null cursor, as when the query cannot run, gives the shared empty array instead of
        // throwing.
        if (cursor != null) {
            long[] list = getSongListForCursor(cursor);
            cursor.close();
            return list;
        }
        return sEmptyList;
    }

    /**
     * Deletes every media row whose DATA equals one of oldPaths. It builds a selection with one
     * placeholder per path and binds the array itself as the arguments; for three paths the
     * selection is _data=? OR _data=? OR _data=?. Each matching row is then deleted through its
     * own content Uri. A null or empty array does nothing, and provider errors propagate to the
     * caller.
     */
    public static void removeAllForPaths(String[] oldPaths, Context context) throws Exception {
        final String[] ccols = new String[]{
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.TITLE
        };

        if (oldPaths != null && oldPaths.length != 0) {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String where = "";
            for (String oldPath : oldPaths) {
                // The OR is added only between terms, so the clause has no leading connector and
                // exactly oldPaths.length placeholders to match the bound arguments.
                if(!where.equals("")) {
                    where += " OR " ;
                }
                where +=  MediaStore.MediaColumns.DATA +  "=?";
            }

            Cursor cursor = context.getContentResolver().query(uri, ccols, where, oldPaths, null);
            final int _idCol = cursor.getColumnIndex(MediaStore.MediaColumns._ID);

            // For an empty result isAfterLast is already true after moveToFirst, so the loop body
            // never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int _id = cursor.getInt(_idCol);

                // Each row is deleted by its id, so paths that match no row simply contribute
                // nothing.
                Uri entryUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, _id);
                context.getContentResolver().delete(entryUri, null, null);

                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    /**
     * Lists the distinct directories that contain music files, taken from each file's DATA path up
     * to its last slash, so /music/a/x.mp3 contributes /music/a. Rows are sorted by DATA, so
     * directories come out in path order, each added by its first file. A row whose path is null
     * or has no slash throws inside the per-row try, is logged and contributes nothing.
     */
    public static ArrayList<String> getSongDirListForDB(Context context) {
        ArrayList<String> songDirList = new ArrayList<>();

        String[] projection = new String[] {
                MediaStore.Audio.Media.DATA,
        };
        String where = MediaStore.Audio.Media.IS_MUSIC + "=1";
        String order_by = MediaStore.Audio.Media.DATA;
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, null,
                order_by
            );

            if (cursor != null) {
                int data_idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

                while (cursor.moveToNext()) {
                    String path = "";
                    try {
                        path = cursor.getString(data_idx);
                        // substring up to the last slash drops the file name and the slash itself;
                        // with no slash the end index is -1 and substring throws.
                        String dirStr = path.substring(0, path.lastIndexOf("/"));   //取最后一个/之前的目录

                        // contains scans the list, so building it takes about rows times
                        // directories comparisons.
                        if (!songDirList.contains(dirStr)) {
                            songDirList.add(dirStr);
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return songDirList;
    }

    /**
     * Returns the ALBUM_ID of the song with the given media id as text. The result starts as an
     * empty string and only the first row is appended before the break, so a song that is not
     * found yields an empty string rather than null.
     */
    public static String getAlbumId(Context context, String musicIdStr) {

        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID,
        };
        String[] selectionArgs = new String[]{musicIdStr};
        Cursor cursor = null;
        String albumId = "";

        try {
            if ("".equals(selectionArgs)) {
                return null;
            }

            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media._ID + "=?", selectionArgs,
                    null
            );

            if (cursor != null) {
                int album_idx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);

                while (cursor.moveToNext()) {
                    albumId += cursor.getString(album_idx);
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            // Returning inside the try still runs finally; the cursor is already null there, so
            // nothing is closed twice.
            return albumId;
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return albumId;
    }

    /**
     * Reads the ALBUM_ART path stored on an album row. Returns an empty string when no album has
     * that id or on error, and null when the row exists but its art column is NULL;
     * deleteAlbumArtForDB and getAlbumArtUri test for both.
     */
    public static String getAlbumPath(Context context, String albumId) {

        String[] projection = new String[]{
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.AlbumColumns.ALBUM_ART,
        };
        Cursor cursor = null;
        String albumPath = "";

        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Albums._ID + "=?", new String[]{albumId},
                    null
            );

            int path_idx = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART);

            // Only the first row is read; _ID is unique, so there is at most one.
            if (cursor.moveToNext()) {
                albumPath = cursor.getString(path_idx);
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return albumPath;
    }

    /**
     * Returns the art path of one album by this artist: the query keeps albums whose album_art is
     * not null and sorts by album _ID descending, so the album with the highest id wins. Returns
     * null when the artist has no album with art, when no cursor comes back, or when artist_id is
     * not a number, in which case the NumberFormatException is logged.
     */
    public static String getAlbumPathForArtistId(Context context, String artist_id) {
        Cursor cursor = null;
        String filePath = null;

        try {
            String[] projection = new String[]{
                    MediaStore.Audio.Artists.Albums._ID,
                    MediaStore.Audio.Artists.Albums.ALBUM_ART,
            };

            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Artists.Albums.getContentUri("external", Long.parseLong(artist_id)),
                    projection, "album_art is not null",
                    null, MediaStore.Audio.Artists.Albums._ID + " DESC"
            );

            if (cursor == null) {
                return filePath;
            }

            int albumart_idx = cursor.getColumnIndex(MediaStore.Audio.Artists.Albums.ALBUM_ART);

            // moveToFirst picks the top row of the descending order, the album with the highest
            // _ID that has art.
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(albumart_idx);
            }
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return filePath;
    }

    /**
     * Companion of getAlbumPathForArtistId with the same selection and order, returning that
     * album's _ID as text, so the two calls pick the same album as long as the library does not
     * change between them. Returns null in the same cases.
     */
    public static String getAlbumIdForArtistId(Context context, String artist_id) {
        Cursor cursor = null;
        String albumId = null;

        try {
            String[] projection = new String[]{
                    MediaStore.Audio.Artists.Albums._ID,
                    MediaStore.Audio.Artists.Albums.ALBUM_ART,
            };
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Artists.Albums.getContentUri("external", Long.parseLong(artist_id)),
                    projection, "album_art is not null",
                    null, MediaStore.Audio.Artists.Albums._ID + " DESC"
            );

            if (cursor == null) {
                return albumId;
            }

            int album_idx = cursor.getColumnIndex(MediaStore.Audio.Artists.Albums._ID);

            if (cursor.moveToFirst()) {
                albumId = cursor.getString(album_idx);
            }

            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if(cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return albumId;
    }

    /**
     * Removes the album art entry of the album a song belongs to. It looks up the song, then the
     * album's ALBUM_ART path, and calls deleteAlbum only when that path is non-empty, so albums
     * without stored art cause no delete. If the song does not exist, getSongDataForDB returns
     * null, the getAlbum_id call throws, and the exception is logged.
     */
    public static void deleteAlbumArtForDB(Context context, String musicId) {
        try {
            String albumId = getSongDataForDB(context, musicId).getAlbum_id();
            String albumPath = MusicUtils.getAlbumPath(context, albumId);


            // Both a null path from a NULL column and an empty path from a missing album row stop
            // the delete.
            if(albumPath != null && !"".equals(albumPath)) {
                MusicUtils.deleteAlbum(context, albumId);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Chooses the Uri an image loader can use for an album's art: a file Uri when the album row's
     * ALBUM_ART path points to an existing file, otherwise the albumart content Uri for the id,
     * which for album 12 ends in albumart/12. Errors inside are logged rather than thrown.
     */
    public static Uri getAlbumArtUri(Context context, long album_id) throws Exception {
        Uri uri = null;
        String albumArtPath = "";

        try {
            albumArtPath = getAlbumPath(context, album_id + "");
            // The empty branch leaves uri null for a missing or empty path, so the content Uri
            // below is used instead.
            if(albumArtPath == null || "".equals(albumArtPath)) {
            } else {
                File file = new File(albumArtPath);
                // An ALBUM_ART path whose file no longer exists is ignored, falling back to the
                // content Uri.
                if(file.exists()) {
                    uri = Uri.fromFile(file);
                }
            }

            if(uri == null) {
                uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), album_id);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return uri;
    }

    /**
     * Drops Picasso's cached image for the Uri getAlbumArtUri returns for this album, so the next
     * load of that Uri fetches the art again, for example after updateAlbum or updateAlbumPath
     * changed it. Only entries cached under that exact Uri are affected, and a non-numeric albumId
     * is logged, not thrown.
     */
    public static void invalidateImageForId(Context context, String albumId) {
        try {
            Uri albumArtUri = getAlbumArtUri(context, Long.parseLong(albumId));
            Picasso.get().invalidate(albumArtUri);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Like invalidateImageForId, but tries the given albumPath first: a file Uri for that path
     * when the file exists, otherwise the Uri getAlbumArtUri builds for albumId. Only the cache
     * entry for the chosen Uri is dropped, so an image cached under the other form stays cached.
     */
    public static void invalidateImageForPath(Context context, String albumPath, String albumId) {
        Uri uri = null;

        try {
            if(albumPath == null || "".equals(albumPath)) {

            } else {
                File file = new File(albumPath);
                if(file.exists()) {
                    uri = Uri.fromFile(file);
                }
            }

            // The fallback parses albumId, so a non-numeric id ends in the catch below and nothing
            // is invalidated.
            if(uri == null) {
                uri = getAlbumArtUri(context, Long.parseLong(albumId));
            }

            Picasso.get().invalidate(uri);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
