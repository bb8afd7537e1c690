/*
 * Groups callback interfaces that pass results such as text, charsets, bitmaps, EQ presets and
 * theme ids back to a listener. Every nested interface except StartAndEndMessageListener extends
 * MessageListener, so an implementer of any of them must also provide the no-argument
 * loadCompleate().
 */
package com.music.star.tag.listener;

import android.content.Context;
import android.graphics.Bitmap;

import com.music.star.tag.data.EqPresetsData;

import java.nio.charset.Charset;

public interface BaseMessageListener {

    public interface MessageListener{

        public void loadCompleate();
    }
    
    /**현재 재생목록 추가 리스너**/
    public abstract interface PlaylistAddMessageListener extends MessageListener{
    	
    	public void nowPlayligListAddComplete();
    }
    
    
    /**
     * Stands alone rather than extending MessageListener, so implementers supply only the start
     * and end callbacks.
     */
    public interface StartAndEndMessageListener{

        public void startCompleate();
        public void endCompleate();
    }

    /**앨범명 체크 리스너**/
    public abstract interface AlbumNameCheckMessageListener extends MessageListener{

        /**
         * Overloads the inherited no-argument loadCompleate(), so an implementer must define both
         * forms.
         */
        public void loadCompleate(String albumName);
    }

    /**태그적용팝업 리스너**/
    public interface TagSelectButtonMessageListener extends MessageListener {

        public void setText(int index, String text);

    }

    public interface TagEncodeListMessageListener extends MessageListener {

        public void setEncode(Charset encode);

    }

    public interface AutoSearchMessageListener extends MessageListener {

        /**
         * The two search overloads differ by arity: three strings for query, artist and album, or
         * four when a title and duration are passed.
         */
        public void search(String query, String artist, String album);
        public void search(String title, String artist, String album, String duration);

        public void setBitmap(Bitmap bitmap);

    }

    public interface TagSelectHintMessageListener extends MessageListener {

        public void ignore();

    }

    public interface AutoLyricsSearchMessageListener extends MessageListener {

        public void search(String title, String artist);

    }

    public interface AutoLyricsSelectMessageListener extends MessageListener {

        public void setLyricsText(String result);

    }

    /**EQ 프리셋 클릭 리스너**/
    public interface EqPresetMessageListener extends MessageListener {

        public void setPreset(EqPresetsData preset);

    }

    /**시작테마 선택 리스너**/
    public abstract interface ThemeSelectMessageListener extends MessageListener{

        public void select(int resid);

        /**
         * Both select overloads must be implemented; the second also passes a Context along with
         * the int id.
         */
        public void select(Context context, int resid);
    }
}
