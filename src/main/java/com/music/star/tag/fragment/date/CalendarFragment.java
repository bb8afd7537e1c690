/*
 * Shows the library as a column of month blocks, one for each year-month that has songs. Each
 * block holds a calendar grid whose days show an album image when a song's date_added equals that
 * day. CalendarLoadTask groups songs by "year-month" keys in the background into calList, and its
 * onPostExecute calls setLayout, which builds one block per entry through setCalendar. The first
 * four blocks start expanded with a CalGridAdapter, and the rest get their adapter on first
 * expansion. Tapping a month's count, or a day with songs, opens FrogActivity on the calendar song
 * list for that month or day.
 */
package com.music.star.tag.fragment.date;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoaderNew;
import com.music.star.startag.R;
import com.music.star.tag.FrogActivity;
import com.music.star.tag.common.UIConstants;
import com.music.star.tag.data.CalendarInfo;
import com.music.star.tag.data.SongData;
import com.music.star.tag.fragment.MusicFragment;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.MusicUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class CalendarFragment extends MusicFragment{
	

	/**
	 * Replaced, not cleared, by each load, and filled in the map's iteration order.
	 */
	ArrayList<CalendarInfo> calList = new ArrayList<CalendarInfo>();

	LinkedHashMap<String, ArrayList<SongData>> mSongListMap;

	LayoutInflater inflater;
	LinearLayout ll_cal_list;
	View v;
	ScrollView sv_calendar;

	/**
	 * Zero-pads to two digits for the date strings: 5 gives "05" and 12 gives "12".
	 */
	private String getDateText(int in){
		if(in<10){
			return "0"+in;
		}else{
			return in+"";
		}
	}


	/**
	 * Inflates one month block, fills its labels and listeners, and appends it to ll_cal_list, so
	 * blocks appear in the order this is called.
	 */
	private void setCalendar(final CalendarInfo calInfo, boolean isGridView){
		final LinearLayout cal_adapter = (LinearLayout)inflater.inflate(R.layout.adapter_calendarlist, null);

		TextView tv_cal_mon = (TextView)cal_adapter.findViewById(R.id.tv_cal_mon);
		TextView tv_cal_year = (TextView)cal_adapter.findViewById(R.id.tv_cal_year);
		TextView tv_cal_num = (TextView)cal_adapter.findViewById(R.id.tv_cal_num);

		final View v_adapter_cal = (View)cal_adapter.findViewById(R.id.v_adapter_cal);

		final ImageView iv_cal_collapse = (ImageView)cal_adapter.findViewById(R.id.iv_cal_collapse);

		LinearLayout ll_cal_date_area = (LinearLayout)cal_adapter.findViewById(R.id.ll_cal_date_area);

		LinearLayout ll_cal_num_area = (LinearLayout)cal_adapter.findViewById(R.id.ll_cal_num_area);

		String sMon = "";
		// "yyyy-MM" parses the year and month back into a Date so that "MMM" can print the
		// locale's short month name. If parsing fails, the label stays blank and the block's title
		// starts with an empty name.
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM",getActivity().getResources().getConfiguration().locale);
		SimpleDateFormat formatDate2 = new SimpleDateFormat("MMM",getActivity().getResources().getConfiguration().locale);

		try{
			Date date = formatDate.parse(calInfo.getYear()+"-"+calInfo.getMonth());
			sMon = formatDate2.format(date);
			tv_cal_mon.setText(sMon);
		}catch(Exception e){
			Logger.error(e);
		}

	
		tv_cal_year.setText(calInfo.getYear()+"");
		tv_cal_num.setText(calInfo.getNum()+"");

		final String mon = sMon;
		ll_cal_num_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent movePlaylistIntent = new Intent(CalendarFragment.this.getActivity(), FrogActivity.class);
				movePlaylistIntent.putExtra("homebutton",UIConstants.HOMEBUTTON_BACK);

				movePlaylistIntent.putExtra("UI_TYPE", UIConstants.TYPE_MENU_CALENDAR_SONGS);
				try{
					// CAL_DATE carries the zero-padded month, so month 5 appears as "-05" after
					// the year.
					movePlaylistIntent.putExtra("CAL_DATE", calInfo.getYear()+"-"+getDateText(calInfo.getMonth()));
					movePlaylistIntent.putExtra("TITLE_NAME", mon+" "+calInfo.getYear());
				}catch(Exception e){
					Logger.error(e);
				}

				CalendarFragment.this.getActivity().startActivity(movePlaylistIntent);
			}
		});


		final GridView cal_gridview = (GridView)cal_adapter.findViewById(R.id.gv_calendar);

		// Expanded blocks get their adapter now. Collapsed ones hide the grid, show the bottom
		// icon and leave the adapter to the toggle listener below.
		if(isGridView){
			cal_gridview.setAdapter(new CalGridAdapter(getActivity(), calInfo.getYear(), calInfo.getMonth(), calInfo.getSongList()));

		}else{
			cal_gridview.setVisibility(View.GONE);
			final TypedValue value = new TypedValue();
			this.getActivity().getTheme().resolveAttribute(R.attr.calBottomIcon, value, true);
			iv_cal_collapse.setImageResource(value.resourceId);
		}


		ll_cal_date_area.setOnClickListener(new View.OnClickListener() {
			// isView tracks this block's own expanded state, starting from isGridView. isFirst
			// makes sure a lazily created adapter is built only once.
			boolean isView;
			boolean isFirst=true;
			{
				isView = isGridView;
			}

			public void onClick(View v) {
				if(isView){
					isView = false;
					cal_gridview.setVisibility(View.GONE);
					final TypedValue value = new TypedValue();
					CalendarFragment.this.getActivity().getTheme().resolveAttribute(R.attr.calBottomIcon, value, true);
					iv_cal_collapse.setImageResource(value.resourceId);
				}else{
					isView = true;
					// the grid of a month shown collapsed at first is built on its first expansion
					if(!isGridView && isFirst){
						isFirst = false;
						CalGridAdapter tmpg = new CalGridAdapter(getActivity(), calInfo.getYear(), calInfo.getMonth(), calInfo.getSongList());
						cal_gridview.setAdapter(tmpg);
					}

					cal_gridview.setVisibility(View.VISIBLE);
					final TypedValue value = new TypedValue();
					CalendarFragment.this.getActivity().getTheme().resolveAttribute(R.attr.calTopIcon, value, true);
					iv_cal_collapse.setImageResource(value.resourceId);

					// The scroll check is posted to the main thread's queue, so it runs after this
					// click returns, once the grid's new visibility can have been laid out.
					final Handler handler = new Handler();
					handler.post(new Runnable() {
					  @Override
					  public void run() {
						Rect scrollBounds = new Rect();
					    sv_calendar.getGlobalVisibleRect(scrollBounds);
					    int viewBottom = scrollBounds.bottom;

						int yLocation = 0;
					    // The block's bottom in window coordinates, like scrollBounds, and not clipped to
					    // what is visible.
					    int[] location = new int[2];
					    v_adapter_cal.getLocationInWindow(location);
					    yLocation = location[1] + v_adapter_cal.getHeight();
					    // No scroll when the block's bottom lies within the scroll view.
					    if(yLocation <= viewBottom) return;

					    // scroll so that the expanded month comes into view
					    int top = yLocation - viewBottom;
					    // Example: a block bottom at 2000 and a scroll view bottom at 1800 give
					    // top = 200, so with scrollY 300 it scrolls to 500.
					    sv_calendar.smoothScrollTo(0, sv_calendar.getScrollY()+top);
					  }
					});
				}
			}
		});


		ll_cal_list.addView(cal_adapter);

	}



	/**
	 * Must run on the main thread after the load task has filled calList, since it adds views.
	 */
	private void setLayout() {
		ll_cal_list = (LinearLayout)v.findViewById(R.id.ll_cal_list);
		sv_calendar = (ScrollView)v.findViewById(R.id.sv_calendar);
		
		try{
			inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			boolean isGridView = false;
			int calsize = calList.size();
			for(int i =0; i<calsize; i++){
				// Only indices 0 to 3, the first four months, open expanded; each later month
				// starts collapsed.
				if(i>3){
					isGridView = false;
					setCalendar(calList.get(i), isGridView);
				}else{
					isGridView = true;
					setCalendar(calList.get(i), isGridView);
				}
			}
		}catch(Exception e){
			Logger.error(e);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is returned empty and filled once the task finishes.
		v = inflater.inflate(R.layout.fragment_calendar, null);
		new CalendarLoadTask().execute();
		return v;
	}

	@Override
	public void onDestroy() {
		try{
			if(ll_cal_list!=null) ll_cal_list.removeAllViews();
		}catch (Exception e){
			Logger.error(e);
		}
		super.onDestroy();
	}

	@Override
	public void refreshListView() {
		Logger.i("appdebug", "CalendarFragment refreshListView  :::::: ");
		try{
			// Old blocks are removed first; otherwise the reload's setLayout would append a second
			// copy of each month.
			if(ll_cal_list!=null) ll_cal_list.removeAllViews();
			new CalendarLoadTask().execute();
		}catch(Exception e){
			Logger.error(e);
		}

	}

	@Override
	protected void setListViewAdapter() {
	}

	private class CalendarLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			// Being a LinkedHashMap, it yields months in the order they were put in, and that
			// becomes the order of the blocks.
			mSongListMap = MusicUtils.getSongListCalendarForDB(getActivity());

			Iterator<Map.Entry<String, ArrayList<SongData>>> entries = mSongListMap.entrySet().iterator();
			calList = new ArrayList<CalendarInfo>();

			while (entries.hasNext()) {
				try{

					Map.Entry<String, ArrayList<SongData>> entry = entries.next();
					String key = entry.getKey();
					ArrayList<SongData> ksongList = entry.getValue();

					// For a key like "Y-05" the loop reads the year and then "05", which parseInt
					// turns into 5. A key with an odd number of parts makes the second nextToken
					// throw, and the catch logs it and skips only that entry.
					StringTokenizer stz = new StringTokenizer(key, "-");
					String Year="";
					String Mon="";
					while(stz.hasMoreTokens()) {
						Year = stz.nextToken();
						Mon = stz.nextToken();
					}

					// Months with an empty part or no songs get no block.
					if(!"".equals(Year) && !"".equals(Mon) && ksongList!=null && ksongList.size()>0){
						CalendarInfo ci = new CalendarInfo();
						ci.setYear(Integer.parseInt(Year));
						ci.setMonth(Integer.parseInt(Mon));
						ci.setNum(ksongList.size());
						ci.setSongList(ksongList);
						calList.add(ci);
					}

				}catch (Exception e){
					Logger.error(e);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			setLayout();
		}

	}


	/**
	 * Holds the two views of one day cell, so recycled cells skip findViewById.
	 */
	static final class ViewHolderCal {
		protected TextView tv_caltext01;
		protected ImageView iv_cal_album;
	}


	/**
	 * Lays out one month as 49 cells. Positions 0 to 6 are weekday names, and 7 to 48 are days
	 * that start from the Sunday on or before the first of the month and run into the next month.
	 */
	public class CalGridAdapter extends BaseAdapter {

		private Context mCalContext;
		LayoutInflater inflater;
		ViewHolderCal mViewHolder;

		int BEFORE_END_DAY;
		int START_DAY_OF_WEEK;
		int END_DAY;
		int weekColor;
		int todayColor;
		int sundayColor;
		int saturdayColor;
		int notThisMonColor;
		int thisMonColor;

		Calendar toDay;
		Calendar sDay;
		Calendar beDay;
		private ArrayList<String> arrList;
		private int year = 0;
		private int month = 0;

		/**
		 * Colors come from resources and from the host activity's theme attributes, so the
		 * fragment must be attached to an activity when this runs.
		 */
		public CalGridAdapter(Context _context, int year, int month, ArrayList<SongData> mSongList) {
			this.mCalContext = _context;
			inflater = (LayoutInflater) mCalContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			todayColor = mCalContext.getResources().getColor(R.color.cal_today_text);
			sundayColor = mCalContext.getResources().getColor(R.color.cal_sunday_text);
			saturdayColor = mCalContext.getResources().getColor(R.color.cal_saturday_text);

			final TypedValue value2 = new TypedValue();
			CalendarFragment.this.getActivity().getTheme().resolveAttribute(R.attr.calDayNotThisTextColor, value2, true);
			notThisMonColor = mCalContext.getResources().getColor(value2.resourceId);

			final TypedValue value3 = new TypedValue();
			CalendarFragment.this.getActivity().getTheme().resolveAttribute(R.attr.calDayTextColor, value3, true);
			thisMonColor = mCalContext.getResources().getColor(value3.resourceId);
		
			this.mSongList = mSongList;
			imageLoaderLazyList = new ImageLoaderNew(_context,2);
			calendarInit(year, month);
		}

		private void calendarInit(int year, int month) {
			// toDay, sDay: first day of the shown month; beDay: first day of the month before
			toDay = Calendar.getInstance();
			this.year = year;
			this.month = month;
			toDay.set(year, month-1, 1);
			sDay = Calendar.getInstance();
			beDay = Calendar.getInstance();
			sDay.set(this.year, this.month-1,1);
			// For month 1, month-2 is -1, and the lenient Calendar rolls that back to December of
			// the year before, so BEFORE_END_DAY becomes 31.
			beDay.set(this.year, this.month-2,1);
		}

		private ArrayList<SongData> mSongList;
		private ImageLoaderNew imageLoaderLazyList;

		@Override
		public int getCount(){
			// one row of weekday names and six rows of days
			return 7 + (7*6);
		}

		@Override
		public Object getItem(int position){
			return null;
		}

		@Override
		public long getItemId(int position){
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View convertView_ = convertView;
			final int position_ = position;
			if (convertView_ == null) {
				convertView_ = inflater.inflate(R.layout.adapter_calendartext, parent, false);
				mViewHolder = new ViewHolderCal ();
				mViewHolder.tv_caltext01 = (TextView) convertView_.findViewById(R.id.tv_caltext01);
				mViewHolder.iv_cal_album = (ImageView) convertView_.findViewById(R.id.iv_cal_album);
				convertView_.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolderCal) convertView_.getTag();
			}

			String cellText = "";
			String[] weekDaysName = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

			int dayCellIndex = 0;
			int before = 0;
			int day = 0;

			int y = year;
			int m = month;
			int d = 0;

			// DAY_OF_WEEK counts Sunday as 1 and Saturday as 7, so START_DAY_OF_WEEK-1 cells of
			// the previous month come first.
			START_DAY_OF_WEEK = sDay.get(Calendar.DAY_OF_WEEK);
			END_DAY = toDay.getActualMaximum(Calendar.DAY_OF_MONTH);
			BEFORE_END_DAY = beDay.getActualMaximum(Calendar.DAY_OF_MONTH);

			dayCellIndex = position_ - 7;
			before = BEFORE_END_DAY - (START_DAY_OF_WEEK-2) + dayCellIndex;

			// Example: for a month starting on Wednesday (START_DAY_OF_WEEK 4) after a 28-day
			// month, cells 7, 8 and 9 give day -2, -1 and 0 and before 26, 27 and 28, and cell 10
			// is day 1. Since before always equals BEFORE_END_DAY plus day, day 0 maps to the
			// previous month's last day.
			day = dayCellIndex - (START_DAY_OF_WEEK-2);

			boolean isSongExist = false;
			SongData sn = null;

			if(position_ < 7 ) {
				cellText = weekDaysName[position_];
				y = year;
				m = month;
				if(position_ == 0) {
					mViewHolder.tv_caltext01.setTextColor(sundayColor);
				}
				else if(position_ == 6) {
					mViewHolder.tv_caltext01.setTextColor(saturdayColor);
				}
				else {
					mViewHolder.tv_caltext01.setTextColor(thisMonColor);
				}
			} else {
				// Leading cells belong to the previous month, which in January lies in the year
				// before, and d takes that month's day number.
				if( day < 1 ) {
					y = year;
					if(month==1) {
						y = year-1;//작년
						m = 12;
					} else {
						m = month-1;
					}
					cellText = "";
					d = before;
					mViewHolder.tv_caltext01.setTextColor(notThisMonColor);
				} else if(day > END_DAY ) {
					// Trailing cells are numbered on from the month's end: the first is day 1.
					cellText = ""+(day-END_DAY);
					d = Integer.valueOf(cellText);

					if(month==12) {
						y = year+1;//다음년
						m = 1;
					} else {
						y = year;
						m = month+1;
					}

					cellText = "";
					mViewHolder.tv_caltext01.setTextColor(notThisMonColor);
				} else {
					y = year;
					m = month;
					// (position+1)%7 is 1 in the Sunday column (positions 7, 14, …) and 0 in the
					// Saturday column (13, 20, …).
					int ii = (position_+1)%7;
					d = day;
					
					cellText = d+"";
					if(ii==0) {
						mViewHolder.tv_caltext01.setTextColor(saturdayColor);
					} else if(ii==1) {
						mViewHolder.tv_caltext01.setTextColor(sundayColor);
					} else {
						mViewHolder.tv_caltext01.setTextColor(thisMonColor);
					}

					try{
						if(mSongList!=null) {
							int songsize = mSongList.size();
							// The cell's date is built as "yyyy-MM-dd" and compared as a string
							// with each song's date_added. The first equal song ends the search
							// and stays in sn for its album image.
							String datetext = (year+"-"+getDateText(month)+"-"+getDateText(d));
							for(int i=0; i<songsize; i++) {
								sn = mSongList.get(i);
								String songDate = sn.getDate_added();
								if(datetext.equals(songDate)){
									cellText = "";
									isSongExist = true;
									break;
								} 
							}
						}
					}catch(Exception e){
						Logger.error(e);
					}
				}

			}


			// cellText becomes the day number d for every day cell, whichever branch ran above.
			if(position_ > 6 ){
				cellText = d+"";
			}

			// Only a matched cell of the shown month gets the album image, which ImageLoaderNew
			// loads by the song's album id.
			if(isSongExist && sn!=null){
				mViewHolder.iv_cal_album.setVisibility(View.VISIBLE);
				imageLoaderLazyList.DisplayImage(mCalContext, sn.getAlbum_id(), mViewHolder.iv_cal_album);
			}
			else
			{
				// A reused cell may still hold another day's album image and click.
				mViewHolder.iv_cal_album.setVisibility(View.GONE);
				convertView_.setOnClickListener(null);
				mViewHolder.tv_caltext01.setText(cellText);
			}

			// y, m and d are compared with the current date, so today's color also applies when
			// today falls in a leading or trailing cell of a neighboring month. Header cells keep
			// d at 0 and never match.
			if(	y == Calendar.getInstance().get(Calendar.YEAR)
				&& m == Calendar.getInstance().get(Calendar.MONTH)+1 
				&& d == Calendar.getInstance().get(Calendar.DAY_OF_MONTH) ) {
				mViewHolder.tv_caltext01.setTextColor(todayColor);
			}

			if(isSongExist){
				// Copied to a final local for the listener. The listener rebuilds the same
				// "yyyy-MM-dd" string and opens that day's song list, titled in the locale's
				// medium date format, or with a blank title if parsing fails.
				final int clickDay = d;
				convertView_.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try{
							String tmpDate = "";
							String date_added = "";
							if(mSongList!=null) {

								date_added = (year+"-"+getDateText(month)+"-"+getDateText(clickDay));

								try{
									Date date = new SimpleDateFormat("yyyy-MM-dd", getActivity().getResources().getConfiguration().locale).parse(date_added);
									tmpDate = DateFormat.getMediumDateFormat(CalendarFragment.this.getActivity()).format(date);
								}catch(Exception e){
									Logger.error(e);
								}

								Intent movePlaylistIntent = new Intent(CalendarFragment.this.getActivity(), FrogActivity.class);
								movePlaylistIntent.putExtra("homebutton",UIConstants.HOMEBUTTON_BACK);
								movePlaylistIntent.putExtra("UI_TYPE", UIConstants.TYPE_MENU_CALENDAR_SONGS);
								movePlaylistIntent.putExtra("TITLE_NAME", tmpDate);
								movePlaylistIntent.putExtra("CAL_DATE", date_added);

								CalendarFragment.this.getActivity().startActivity(movePlaylistIntent);
							}
						}catch (Exception e){
							Logger.error(e);
						}

					}
				});

			}

			return convertView_;
		}


		/**
		 * All 49 cells share one layout, so any recycled view fits any position.
		 */
		@Override
		public int getViewTypeCount() {
			return 1;
		}

	}

}
