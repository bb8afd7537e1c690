/*
 * Shows a scrolling list of month calendars: each outer row is one CalendarInfo, labelled with its
 * year and month, and gets a fresh CalAdapter for its GridView. CalAdapter lays a month out as 49
 * cells in 7 columns, one row of weekday names then six weeks, filling cells before day 1 with the
 * end of the previous month and cells after the last day with the start of the next. Cells are
 * coloured by column and by whether they belong to the shown month, and the header row gets its
 * own background.
 */
package com.music.star.tag.adapter.date;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.star.startag.R;
import com.music.star.tag.data.CalendarInfo;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarAdapter extends BaseAdapter{
	
	private Context mContext;
	ArrayList<CalendarInfo> mCalInfoList;
	
	private LayoutInflater mInflater;
	private int nResource;
	private ViewHolder mViewHolder;
	
	CalAdapter calAdapter;
	
	public CalendarAdapter(Context context, int resource, ArrayList<CalendarInfo> calInfoList) {
		mContext=context;
		nResource=resource;
		mCalInfoList=calInfoList;
		mInflater  = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mCalInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCalInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			
			convertView = mInflater.inflate(nResource, parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.gv_calendar=(GridView)convertView.findViewById(R.id.gv_calendar);
			mViewHolder.tv_cal_mon=(TextView)convertView.findViewById(R.id.tv_cal_mon);
			mViewHolder.tv_cal_year=(TextView)convertView.findViewById(R.id.tv_cal_year);
			mViewHolder.tv_cal_num=(TextView)convertView.findViewById(R.id.tv_cal_num);
			convertView.setTag(mViewHolder);
				
			} else {
			mViewHolder = (ViewHolder) convertView.getTag();
			}
		
		final CalendarInfo calInfo = (CalendarInfo)getItem(position);
		
		mViewHolder.tv_cal_year.setText(calInfo.getYear()+"");
		mViewHolder.tv_cal_mon.setText(calInfo.getMonth()+"월");
		
		// A new inner adapter per bind, since a recycled row may now show a different month.
		calAdapter=new CalAdapter(mContext,calInfo.getYear(),calInfo.getMonth());
		mViewHolder.gv_calendar.setAdapter(calAdapter);
		
		return convertView;
	}
	
	static final class ViewHolder {
		protected TextView tv_cal_year;
		protected TextView tv_cal_mon;
		protected TextView tv_cal_num;
		protected GridView gv_calendar;
		
	}
	
	public class CalAdapter extends BaseAdapter{
		private Context mCalContext;
		
		LayoutInflater inflater;
		
		ViewHolderCal mViewHolder;
		
		private int year = 0;
		private int month = 0;
		
		Calendar toDay;
		Calendar sDay;
		Calendar beDay;

		int START_DAY_OF_WEEK;
		int END_DAY;
		int BEFORE_END_DAY;
		
		private ArrayList<String> arrList;

		int todayColor;
		int weekColor;
		int dayGrayColor;
		int sundayColor;
		int saturdayColor;
		int notThisMonColor;
		int thisMonColor;
		int pointColor;
		
		/**
		 * Year and Month are 1-based, e.g. Month 3 is March; calendarInit converts to Calendar's
		 * 0-based months.
		 */
		public CalAdapter(Context c,int Year,int Month) {
			mCalContext = c;
			inflater = (LayoutInflater)mCalContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			todayColor=mCalContext.getResources().getColor(R.color.cal_today_text);
			weekColor=mCalContext.getResources().getColor(R.color.cal_week_background);
			dayGrayColor=mCalContext.getResources().getColor(R.color.cal_day_background);
			sundayColor=mCalContext.getResources().getColor(R.color.cal_sunday_text);
			saturdayColor=mCalContext.getResources().getColor(R.color.cal_saturday_text);
			notThisMonColor=Color.rgb(82, 85, 82);
			thisMonColor=Color.rgb(252, 252, 252);
			
			pointColor=Color.YELLOW;
			
			calendarInit(Year,Month);

		}
		
		/**
		* 해당 년도와 달을 구한다
		*/
		private void calendarInit(int Year,int Month){
			
			// toDay ends up on the first of the shown month and is used only for that month's
			// length; today's date is read fresh in getView.
			toDay = Calendar.getInstance();

			year=Year;
			month=Month;

			//개로 지정한 달의 첫번째 일을 가져온다
			toDay.set(Year, Month-1, 1);
			//아래쪽에서 첫번재일과 마지막일을 가져오기위함
			sDay = Calendar.getInstance();
			beDay = Calendar.getInstance();
			sDay.set(year, month-1, 1);
			// For Month 1 this passes -1, which the lenient Calendar rolls over to December of the
			// previous year.
			beDay.set(year, month-2, 1);
		}
		
		
		@Override
		public int getCount() {
			// Seven headers plus six weeks; even a 31-day month starting on Saturday ends within
			// the sixth week.
			return 49;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				
				convertView = inflater.inflate(R.layout.adapter_calendartext, parent, false);
				mViewHolder = new ViewHolderCal();
				mViewHolder.tv_caltext01=(TextView) convertView.findViewById(R.id.tv_caltext01);
				mViewHolder.tv_caltext02=(TextView) convertView.findViewById(R.id.tv_caltext02);
				mViewHolder.tv_caltext03=(TextView) convertView.findViewById(R.id.tv_caltext03);
				mViewHolder.ll_caltext=(LinearLayout) convertView.findViewById(R.id.ll_caltext);
				convertView.setTag(mViewHolder);
				
			} else {
				mViewHolder = (ViewHolderCal) convertView.getTag();
			}
			
			final String weekDay[]={"SUN","MON","TUE","WED","THU","FRI","SAT"};
			String mDay="";
			int mMonth=0;
			int mYear=0;
			
			// These depend only on the shown month, so every cell gets the same values;
			// DAY_OF_WEEK runs Sunday 1 to Saturday 7, matching the header order.
			START_DAY_OF_WEEK = sDay.get(Calendar.DAY_OF_WEEK);
			END_DAY = toDay.getActualMaximum(Calendar.DAY_OF_MONTH);
			BEFORE_END_DAY = beDay.getActualMaximum(Calendar.DAY_OF_MONTH);
			
			// Maps a cell to a day of the shown month, with position 7 under SUN. For a month
			// starting on Wednesday (4), positions 7 to 10 give -2, -1, 0 and 1, so day 1 lands
			// under WED.
			int choiceDay=position-7-(START_DAY_OF_WEEK-2);
			// Counts back from the previous month's last day: with a Wednesday start and 31 days
			// before, positions 7, 8 and 9 give 29, 30 and 31.
			int beforeDay=BEFORE_END_DAY-(((START_DAY_OF_WEEK-2)-(position-7)));
			
			if(position<7){
				mDay=weekDay[position];
				mMonth=month;
				mYear=year;
				if(position==0){
					mViewHolder.tv_caltext01.setTextColor(sundayColor);
					}else if(position==6){
					mViewHolder.tv_caltext01.setTextColor(saturdayColor);
					}else{
					mViewHolder.tv_caltext01.setTextColor(thisMonColor);
					}
			}else if(choiceDay<1){
				//이전달 날짜
				if(month==1){
					// Spill cells take the month and year their number belongs to, wrapping across
					// the year boundary; the today check below relies on this.
					mYear=year-1;
					mMonth=12;
				}else{
					mMonth=month-1;
					mYear=year;
				}
				mDay="";
				choiceDay=beforeDay;
				mViewHolder.tv_caltext01.setTextColor(notThisMonColor);
				mViewHolder.tv_caltext01.setTextAppearance(mCalContext, 0);
			}else if(choiceDay>END_DAY){
				//다음달 날짜
				choiceDay=choiceDay-END_DAY;
				// E.g. in a 30-day month a choiceDay of 31 has become 1 of the next month.
				mDay="";
				if(month==12){
					mMonth=1;
					mYear=year+1;
				}else{
					mMonth=month+1;
					mYear=year;
				}
				mViewHolder.tv_caltext01.setTextColor(notThisMonColor);
				mViewHolder.tv_caltext01.setTextAppearance(mCalContext, 0);
			}else{
				mDay="";
				mMonth=month;
				mYear=year;
				// Positions 7, 14, 21 and so on are Sunday cells, where (position+1)%7 is 1; it is
				// 0 in the Saturday column.
				if(((position+1)%7)==0){
					mViewHolder.tv_caltext01.setTextColor(saturdayColor);
				}else if(((position+1)%7)==1){
					mViewHolder.tv_caltext01.setTextColor(sundayColor);
				}else{
					mViewHolder.tv_caltext01.setTextColor(thisMonColor);
				}
			}
			
			if(position>6){
				mDay+=choiceDay;
			}
			
			mViewHolder.tv_caltext01.setText(mDay); 
			
			// Every branch sets text colour and background, so a recycled cell never keeps its old
			// look; a spill cell whose date is today is marked too.
			if(mYear==Calendar.getInstance().get(Calendar.YEAR) && mMonth==Calendar.getInstance().get(Calendar.MONTH)+1  ){
				if(choiceDay==Calendar.getInstance().get(Calendar.DATE)){
					//오늘
					mViewHolder.tv_caltext01.setTextColor(todayColor);
					mViewHolder.tv_caltext01.setBackgroundColor(dayGrayColor);
					mViewHolder.tv_caltext02.setBackgroundColor(dayGrayColor);
					mViewHolder.tv_caltext03.setBackgroundColor(dayGrayColor);
				}else{
					mViewHolder.tv_caltext01.setBackgroundColor(dayGrayColor);
					mViewHolder.tv_caltext02.setBackgroundColor(dayGrayColor);
					mViewHolder.tv_caltext03.setBackgroundColor(dayGrayColor);
				}
			}else{
				mViewHolder.tv_caltext01.setBackgroundColor(dayGrayColor);
				mViewHolder.tv_caltext02.setBackgroundColor(dayGrayColor);
				mViewHolder.tv_caltext03.setBackgroundColor(dayGrayColor);
			}

			// Runs after the day backgrounds so the header row's colour wins.
			if(position<7){
				mViewHolder.tv_caltext01.setBackgroundColor(weekColor);
				mViewHolder.tv_caltext02.setBackgroundColor(weekColor);
				mViewHolder.tv_caltext03.setBackgroundColor(weekColor);
			}
			
			
			final int v_month=mMonth;
			final int v_day=choiceDay;
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
			return convertView;
		}
		
		@Override
		public int getViewTypeCount() {
			// All cells share one layout, so any recycled view fits any position.
			return 1;
		}
		
	}
	
	static final class ViewHolderCal {
		protected TextView tv_caltext01;
		protected TextView tv_caltext02;
		protected TextView tv_caltext03;
		protected LinearLayout ll_caltext;
		
	}
	
}
