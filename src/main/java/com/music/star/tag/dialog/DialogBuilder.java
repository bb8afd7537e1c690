/*
 * Collects dialog settings through chained setters that return the builder: a title, a message,
 * three buttons with click listeners, key, click and list-item listeners, and a content view. The
 * constructor inflates the given layout resource at once, so getLayout works before any setter is
 * called. The String and resource-id overloads write the same fields, so whichever call comes
 * later wins.
 */
package com.music.star.tag.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

public class DialogBuilder
{
	/*  Activity Context */
	protected Context context;
	protected String title;
	protected String message;
	protected String positiveButtonText;
	protected DialogInterface.OnClickListener positiveButtonClickListener;
	protected String negativeButtonText;
	protected DialogInterface.OnClickListener negativeButtonClickListener;
	protected String neutralButtonText;
	protected DialogInterface.OnClickListener neutralClickListener;	
	protected View contentView;
	/**
	 * Stays null until something assigns it; dismiss checks for that, so it can be called at any
	 * time.
	 */
	protected CustomDialog dialog;

	protected int dialogId;
	protected View layout;
	
	protected AdapterView.OnItemClickListener listenerListView;
	
	protected DialogInterface.OnKeyListener listenerOnKey;
	
	protected View.OnClickListener listenerOnClick;

	
	public DialogBuilder(Context context, int dialogId) {
		this.context = context;
		this.dialogId = dialogId;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent means the layout_ attributes on the layout's root are not
		// applied; the result is kept in layout.
		this.layout = inflater.inflate(this.dialogId, null);
	}

	public void dismiss() {
		if (this.dialog != null)
		{
			this.dialog.dismiss();
		}
	}
	
	public View getLayout() {
		return layout;
	}

	/**
	 * Returns the builder without changing any state.
	 */
	public DialogBuilder setAddDialogListener()
	{
		return this;
	}
	
	public DialogBuilder setContentView(View v) {
		this.contentView = v;
		return this;
	}
	
	public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) 
	{
		this.negativeButtonText = text;
		this.negativeButtonClickListener = listener;
		return this;
	}

	public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener)
	{
		// getText returns a CharSequence; the String cast succeeds only for resources without
		// styling, because styled text comes back as a Spanned type.
		this.negativeButtonText = (String)context.getText(textId);
		this.negativeButtonClickListener = listener;
		return this;
	}

	public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) 
	{
		this.positiveButtonText = text;
		this.positiveButtonClickListener = listener;
		return this;
	}

	public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener)
	{
		this.positiveButtonText = (String)context.getText(textId);
		this.positiveButtonClickListener = listener;
		return this;
	}


	public DialogBuilder setMessage(String message) 
	{
		this.message = message;
		return this;
	}
	
	public DialogBuilder setMessage(int messageId) 
	{
		this.message = (String)context.getText(messageId);
		return this;
	}
	
	
	public DialogBuilder setTitle(String title)
	{
		this.title = title;
		return this;
	}

	public DialogBuilder setTitle(int titleId)
	{
		this.title = (String)context.getText(titleId);
		return this;
	}
	
	public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener)
	{
		listenerOnKey = listener;
		return this;
	}
	
	public DialogBuilder setOnClickListener(View.OnClickListener listener)
	{
		listenerOnClick = listener;
		return this;
	}
	
	public DialogBuilder setListViewListener(AdapterView.OnItemClickListener listener)
	{
		listenerListView = listener;
		return this;
	}
	
	/**
	 * Only a String overload exists for the neutral button.
	 */
	public DialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener) 
	{
		this.neutralButtonText = text;
		this.neutralClickListener = listener;
		return this;
	}
	/**
	 * These setters have empty bodies here, so calls have no effect unless a subclass overrides
	 * them, and they do not return the builder for chaining.
	 */
	public void setIsDownloadAcitivty(boolean isActivity){}
	public void setIsRemainView(boolean isRemain){}
	public void setDownloadRemain(int remain){}
	public void setSongTitle(String title){}
	public void setDownloadCase(int downloadCase){}
	public void setRealDownloadCount(int realCount){}
	public void setSelectedCount(int selectCount){}
	public void setExistLimitedSong(int notDownloadCount){}
	public void setMinusCount(int minusCount){}
	public void setOwnerLimitNum(int limit){}
	public void setMembershipName(String name){}

}
