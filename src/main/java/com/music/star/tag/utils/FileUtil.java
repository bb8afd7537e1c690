/*
 * Helps write audio files that may sit on removable SD storage. copyCacheFile copies a file into a
 * fixed cache file, and copyCacheFileToExtFile streams a file into a DocumentFile through the
 * content resolver. getExtSdCardPaths finds secondary storage roots, getExtSdCardFolder picks the
 * root holding a file, and getDocumentFile walks the file's relative path under each tree URI from
 * Utils.getExtUriForLollipop. getUriFromFile looks up, or else inserts, a MediaStore row for a
 * path.
 */
package com.music.star.tag.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FileUtil {

    /**
     * Every call reuses the cache name temp.mp3, so each copy overwrites the previous one. The
     * file is returned even when the copy failed, in which case it may be empty.
     */
    public static File copyCacheFile(Context context, String path) {
        File oldfile = new File(path);
        File newfile = new File(context.getCacheDir(), "temp.mp3");

        /** 기존 캐시 파일을 지우고 새로 만듦 */
        try {
            if (newfile.exists()) {
                newfile.delete();
            }
            newfile.createNewFile();
        } catch (Exception e) {
            Logger.error(e);
        }

        // Declared outside the try so that finally can close whatever was opened. Channels close
        // before their streams, and each close has its own try so that one failure does not skip
        // the rest.
        FileChannel outcha = null;
        FileChannel incha = null;
        FileOutputStream outs = null;
        FileInputStream ins = null;

        try {
            ins = new FileInputStream(oldfile);
            outs = new FileOutputStream(newfile);

            incha = ins.getChannel();
            outcha = outs.getChannel();

            incha.transferTo(0, incha.size(), outcha);
        } catch (Exception e) {
            Logger.error(e);
        } finally {

            /** 채널 닫아줌 */
            if (outcha != null) {
                try {
                    outcha.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
            if (incha != null) {
                try {
                    incha.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }

            /** 스트림 닫아줌 */
            if (outs != null) {
                try {
                    outs.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }

        return newfile;
    }

    //External Storage에 파일 복사
    public static void copyCacheFileToExtFile(Context context, File oldfile, DocumentFile newfile) {
        // The resolver's stream is cast to FileOutputStream to get a channel. If the provider
        // returns another stream type, the cast throws and the error is only logged.
        FileChannel outcha = null;
        FileChannel incha = null;
        FileOutputStream outs = null;
        FileInputStream ins = null;
        try {
            ins = new FileInputStream(oldfile);
            outs = (FileOutputStream) context.getContentResolver().openOutputStream(newfile.getUri());

            incha = ins.getChannel();
            outcha = outs.getChannel();

            incha.transferTo(0, incha.size(), outcha);
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            /** 채널 닫아줌 */
            if (outcha != null) {
                try {
                    outcha.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
            if (incha != null) {
                try {
                    incha.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
            /** 스트림 닫아줌 */
            if (outs != null) {
                try {
                    outs.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
    }

    /**
     * Returns the first SD root that is a string prefix of the file's canonical path. Returns null
     * when no root matches or the path cannot be resolved.
     */
    public static String getExtSdCardFolder(final File file, Context context) {
        final String[] extSdPaths = getExtSdCardPaths(context);
        try {
            for (int i = 0; i < extSdPaths.length; i++) {
                if (file.getCanonicalPath().startsWith(extSdPaths[i])) {
                    return extSdPaths[i];
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * getExternalFilesDirs gives the app directory on each volume. The primary one is skipped, and
     * each other path is cut before /Android/data to get its volume root. For example,
     * /storage/sdcard1/Android/data/app/files/external becomes /storage/sdcard1.
     */
    public static String[] getExtSdCardPaths(Context context) {
        List<String> paths = new ArrayList<>();
        for (File file : context.getExternalFilesDirs("external")) {
            if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    Logger.w("storage", "Unexpected external file dir: " + file.getAbsolutePath());
                } else {
                    String path = file.getAbsolutePath().substring(0, index);
                    try {
                        // If canonicalization fails, the raw path is logged and still added.
                        path = new File(path).getCanonicalPath();
                    } catch (IOException e) {
                        Logger.error(e);
                    }
                    paths.add(path);
                }
            }
        }
        return paths.toArray(new String[0]);
    }

    /**
     * Returns null when the file is not under an SD root, its path cannot be resolved, or no tree
     * URIs are stored.
     */
    public static DocumentFile getDocumentFile(File file, Context context) {
        String baseFolder = getExtSdCardFolder(file, context);

        if (baseFolder == null) {
            return null;
        }

        String relativePath = null;
        try {
            String fullPath = file.getCanonicalPath();
            // The +1 drops the separator after the root, so root /storage/sdcard1 with file
            // /storage/sdcard1/Music/a.mp3 gives Music/a.mp3. The file must lie below the root; if
            // it is the root itself, substring throws, and only IOException is caught here.
            relativePath = fullPath.substring(baseFolder.length() + 1);
        } catch (IOException e) {
            return null;
        }

        Set<String> uriSet = Utils.getExtUriForLollipop(context);
        if (uriSet == null) {
            return null;
        }
        Logger.i("storage", "uriSet size :::::::::::::::: " + uriSet.size());
        Logger.i("storage", "relativePath : " + relativePath);
        DocumentFile document = null;
        try {
            // Tries each tree URI in set order and returns the first that resolves the whole
            // relative path. The result is null if none does.
            for (String uriString : uriSet) {
                Logger.i("storage", "uriSet : " + uriString);
                document = getDocumentFileForUri(context, Utils.getUri(uriString), relativePath);
                if (document != null) {
                    return document;
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return document;
    }


    /**
     * Starts at the tree root and matches one path name at a time with findFile. Returns the final
     * match, or null at the first missing name.
     */
    public static DocumentFile getDocumentFileForUri(Context context, Uri treeUri, String relativePath) throws Exception {
        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
        // "Music/a.mp3" splits into [Music, a.mp3]. A path made only of slashes splits into zero
        // parts, which the next check turns into null.
        String[] parts = relativePath.split("\\/");
        if (parts.length == 0) {
            return null;
        }
        for (int i = 0; i < parts.length; i++) {
            DocumentFile nextDocument = document.findFile(parts[i]);
            // Every folder on the way must exist, as must the final name.
            if (nextDocument == null) {
                return null;
            }
            document = nextDocument;
            if ((i == parts.length - 1)) {
                if (nextDocument != null) {
                    return document;
                } else {
                    return null;
                }
            }
        }
        return document;
    }

    public static boolean isOnExtSdCard(final File file, Context c) {
        return getExtSdCardFolder(file, c) != null;
    }

    /**
     * Finds the newest MediaStore Files row whose DATA equals the path and builds its content URI
     * by appending the _ID as a path segment. When no row matches, it inserts one with only DATA
     * set and returns the URI from insert.
     */
    public static Uri getUriFromFile(String filePath, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver
                .query(MediaStore.Files.getContentUri("external"), new String[]{MediaStore.MediaColumns._ID},
                        MediaStore.MediaColumns.DATA + " = ?", new String[]{filePath}, MediaStore.MediaColumns.DATE_ADDED + " desc");
        cursor.moveToFirst();

        // moveToFirst on an empty cursor leaves it after the last row, which marks the no-match
        // case.
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, filePath);
            return contentResolver.insert(MediaStore.Files.getContentUri("external"), values);
        } else {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri uri = MediaStore.Files.getContentUri("external").buildUpon().appendPath(Integer.toString(id)).build();
            cursor.close();

            return uri;
        }
    }


}
