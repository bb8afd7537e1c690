/*
 * Colors the first match of a keyword in a TextView's text, trying an exact match and then a
 * case-insensitive one; with no match, or on any exception, the plain text is shown.
 */
package com.music.star.tag.common.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.music.star.tag.utils.Logger;

public class PlayerStringUtil 
{
	public static void changeKeywordColor(TextView tv, String content, String keyword, int color)
	{
		try
		{
			int startIndex = content.indexOf(keyword);
			if(startIndex == -1)
				startIndex = content.toLowerCase().indexOf(keyword.toLowerCase());
			
			if(startIndex == -1)
			{
				tv.setText(content);
			}
			else
			{
				SpannableStringBuilder sp = new SpannableStringBuilder(content);
				sp.setSpan(new ForegroundColorSpan(color), startIndex, startIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    tv.setText(sp);
			}
		}
		catch(Exception e)
		{
			tv.setText(content);
			Logger.error(e);
		}
	}
}
