/*
 * Backs a list of tweets by inflating each row once, caching its child views in a ViewHolder
 * stored as the row's tag, and refilling recycled rows from the tweet at that position. Colors for
 * the cell, the text, the count strip and the icons are read from Preferences on every bind and
 * turned into color ints by Utils.colorFromHexa. The upload date is shown as a relative age in
 * French, built by difTwoDate from the tweet's date and the current time. The list passed to the
 * constructor is held by reference, so clearData empties the caller's list too.
 */
package com.Galvinor.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.objects.twitter.ObjectTweet;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.koushikdutta.ion.Ion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TweetAdapter extends BaseAdapter {
	
	private Activity _act;
	private LayoutInflater	mLayoutInflater;
	private List<ObjectTweet>	objectTweetList;
	/**
	 * Holds the row being bound; getView resets and reassigns it at the start of each call, so it
	 * carries nothing from one call to the next.
	 */
	private ViewHolder			holder;
	
	public TweetAdapter(Activity act, List<ObjectTweet> objectTweetList) {
		super();
		mLayoutInflater = LayoutInflater.from(act);
		_act = act;
		this.objectTweetList = objectTweetList;
	}

	/**
	 * Clears the same list object the constructor received, then tells the attached view to
	 * redraw, which leaves getCount at 0.
	 */
	public void clearData() {
		objectTweetList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return objectTweetList.size();
	}

	@Override
	public Object getItem(int position) {
		return objectTweetList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id stops matching its tweet whenever the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// children are looked up once; otherwise the tag set here returns them without any
		// findViewById.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.frag_social_list_tweet_adapter, parent, false);
			holder = new ViewHolder();
			holder.tweetLayout = (LinearLayout) convertView.findViewById(R.id.cell_tweet_layout);
			holder.textViewDate = (TextView) convertView.findViewById(R.id.cell_tweet_tv_date);
			holder.textViewTweet = (TextView) convertView.findViewById(R.id.cell_tweet_tv_tweet);
			holder.textViewLink = (TextView) convertView.findViewById(R.id.cell_tweet_tv_link);
			holder.textViewNumberRetweet = (TextView) convertView.findViewById(R.id.cell_tweet_tv_retweet);
			holder.textViewNumberFavoris = (TextView) convertView.findViewById(R.id.cell_tweet_tv_favoris);
			holder.imageView = (ImageView) convertView.findViewById(R.id.cell_tweet_iv_tweet);
			holder.tweetLayoutNumber = (RelativeLayout) convertView.findViewById(R.id.cell_tweet_layout_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ObjectTweet tweet = (ObjectTweet) getItem(position);
		// Each optional view below is first hidden, or its count reset, and is shown only when the
		// tweet has data, because a recycled row still holds the previous tweet's state.
		if (tweet != null) {
			// layout
			holder.tweetLayout.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(_act).getCellcolor()));
			
			// Date
			holder.textViewDate.setVisibility(View.GONE);
			if (tweet.getStatus_date_upload() != null && tweet.getStatus_date_upload().length() > 0) {
				holder.textViewDate.setVisibility(View.VISIBLE);
				// The T and Z are quoted, so they are literal characters and the formatter parses
				// and formats both in the device's default time zone.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
				// Emptied first, so a date that can't be read shows nothing rather than the
				// elapsed time of a recycled row's earlier tweet.
				holder.textViewDate.setText("");
				try {
					// Both ends go through the same pattern, so the elapsed time is counted in
					// whole seconds. If parsing throws, the trace is printed.
					String dtStart = Utils.changeDateFormatToString(tweet.getStatus_date_upload(), "EEE MMM dd HH:mm:ss Z yyyy", "yyyy-MM-dd'T'HH:mm:ss'Z'");
					String dtEnd = formatter.format(new Date());
					holder.textViewDate.setText(difTwoDate(formatter.parse(dtStart), formatter.parse(dtEnd)));
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The color is applied whether or not the relative date could be computed.
				holder.textViewDate.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));
			}

			// Text
			holder.textViewTweet.setVisibility(View.GONE);
			if (tweet.getStatus_txt() != null && tweet.getStatus_txt().length() > 0) {
				holder.textViewTweet.setVisibility(View.VISIBLE);
				holder.textViewTweet.setText(tweet.getStatus_txt());
				holder.textViewTweet.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getTextcolor()));
			}

			// imageView
			holder.imageView.setVisibility(View.GONE);
			if (tweet.getStatus_img() != null && tweet.getStatus_img().length() > 0) {
				holder.imageView.setVisibility(View.VISIBLE);
				// Ion shows the default photo while the URL loads, and again if the load fails.
				Ion.with(holder.imageView).error(R.drawable.img_photo_defaut).placeholder(R.drawable.img_photo_defaut).load(tweet.getStatus_img());
			}

			// number layout
			holder.tweetLayoutNumber.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(_act).getHbgcolor()));

			// number link
			Drawable drawable = _act.getResources().getDrawable(R.drawable.ic_twitter_link);
			// MULTIPLY tints the icon with the header text color from Preferences; the star and
			// arrow icons below get the same tint.
			drawable.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(_act).getHtcolor()), android.graphics.PorterDuff.Mode.MULTIPLY);
			// The link view gets only this icon here, and its text is left as the layout defines
			// it.
			holder.textViewLink.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

			holder.textViewNumberFavoris.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getHtcolor()));
			
			// number favoris
			drawable = _act.getResources().getDrawable(R.drawable.ic_twitter_etoile);
			drawable.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(_act).getHtcolor()), android.graphics.PorterDuff.Mode.MULTIPLY);
			holder.textViewNumberFavoris.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		
			holder.textViewNumberRetweet.setTextColor(Utils.colorFromHexa(Preferences.getInstance(_act).getHtcolor()));
			
			// number retweet
			drawable = _act.getResources().getDrawable(R.drawable.ic_twitter_fleche);
			drawable.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(_act).getHtcolor()), android.graphics.PorterDuff.Mode.MULTIPLY);
			holder.textViewNumberRetweet.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			
			// A null or empty count falls back to "0", so a recycled row never keeps another
			// tweet's number.
			holder.textViewNumberFavoris.setText("0");
			if (tweet.getStatus_favorite_count() != null && tweet.getStatus_favorite_count().length() > 0) {
				holder.textViewNumberFavoris.setText(tweet.getStatus_favorite_count());
			}
			
			holder.textViewNumberRetweet.setText("0");
			if (tweet.getStatus_retweet_count() != null && tweet.getStatus_retweet_count().length() > 0) {
				holder.textViewNumberRetweet.setText(tweet.getStatus_retweet_count());
			}
			
		}
		
		return convertView;
	}

    static class ViewHolder {
    	public LinearLayout tweetLayout;
    	public TextView textViewDate;
    	public TextView textViewTweet;
    	public TextView textViewLink;
    	public TextView textViewNumberRetweet;
    	public TextView textViewNumberFavoris;
    	public ImageView imageView;
    	public RelativeLayout tweetLayoutNumber;
    }
    
    /**
     * Splits the gap between the two dates greedily into 365-day years, 30-day months, weeks,
     * days, hours, minutes and seconds, then returns only the largest non-zero unit. For a 40-day
     * gap there are 0 years and 1 month, the 10 remaining days are dropped, and the result is "il
     * y a 1 mois". A gap under one second, or a start date after the end date (all parts zero or
     * negative), returns "".
     */
    public String difTwoDate(Date startDate, Date endDate) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        long weeksInMilli = daysInMilli * 7;
        long monthsInMilli = daysInMilli * 30;
        long yearsInMilli = daysInMilli * 365;
        
        long elapsedYears = different / yearsInMilli;
        different = different % yearsInMilli;
        
        long elapsedMonths = different / monthsInMilli;
        different = different % monthsInMilli;
        
        long elapsedWeeks = different / weeksInMilli;
        different = different % weeksInMilli;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        // Any milliseconds left below one second are dropped.
        long elapsedSeconds = different / secondsInMilli;

        // For 90 minutes (5,400,000 ms), every larger unit is 0 and elapsedHours is 1, so the hour
        // branch returns its singular form.
        if (elapsedYears > 0) {
        	if (elapsedYears == 1) {
        		return "il y a " + elapsedYears + " an";
        	} else {
        		return "il y a " + elapsedYears + " ans";
        	}
        } else if (elapsedMonths > 0) {
        	// Unlike the other units, there is no singular or plural split here, because the word
        	// is the same in both forms.
        	return "il y a " + elapsedMonths + " mois";
        } else if (elapsedWeeks > 0) {
        	if (elapsedWeeks == 1) {
        		return "il y a " + elapsedWeeks + " semaine";
        	} else {
        		return "il y a " + elapsedWeeks + " semaines";
        	}
        } else if (elapsedDays > 0) {
        	if (elapsedDays == 1) {
        		return "il y a " + elapsedDays + " jour";
        	} else {
        		return "il y a " + elapsedDays + " jours";
        	}
        } else if (elapsedHours > 0) {
        	if (elapsedHours == 1) {
        		return "il y a " + elapsedHours + " heure";
        	} else {
        		return "il y a " + elapsedHours + " heures";
        	}
        } else if (elapsedMinutes > 0) {
        	if (elapsedMinutes == 1) {
        		return "il y a " + elapsedMinutes + " minute";
        	} else {
        		return "il y a " + elapsedMinutes + " minutes";
        	}
        } else if (elapsedSeconds > 0) {
        	if (elapsedSeconds == 1) {
        		return "il y a " + elapsedSeconds + " seconde";
        	} else {
        		return "il y a " + elapsedSeconds + " secondes";
        	}
        }
        return "";
    }

}
