// Stands in for the media player's reading of a file: Robolectric's ShadowMediaPlayer gets, for any data source, the file's real duration (jaudiotagger).
package host;

import android.database.Cursor;
import android.net.Uri;

import org.jaudiotagger.audio.AudioFileIO;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class MediaPlayerShim {

	public static void install() {
		ShadowMediaPlayer.setMediaInfoProvider(MediaPlayerShim::info);
	}

	// a source that is no readable audio file gets no media info, so setDataSource fails as it would on a device
	private static ShadowMediaPlayer.MediaInfo info(DataSource source) {
		String s = ReflectionHelpers.getField(source, "dataSource");
		if (s.startsWith("content:")) {
			try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(s), new String[]{"_data"}, null, null, null)) {
				s = c != null && c.moveToFirst() ? c.getString(0) : "";
			}
		} else if (s.startsWith("file:")) {
			s = Uri.parse(s).getPath();
		}
		try {
			return new ShadowMediaPlayer.MediaInfo((int) Math.round(AudioFileIO.read(new File(s)).getAudioHeader().getPreciseTrackLength() * 1000), 0);
		} catch (Exception e) {
			return null;
		}
	}
}
