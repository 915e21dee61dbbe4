/*
 * Applies cloud responses to the event recording screen, chosen by the message's what code. Folder
 * lists fill the activity's date-to-folder map and pending dates and set the selected cloud date.
 * File lists append parsed recordings, sort them by time and show a day. Other codes store an
 * access token, dismiss the progress dialog, or react to a finished download by refreshing the
 * token or opening the pending item. All state lives in the activity and is reached through its
 * static accessors.
 */
package unnamed;

import a.m.angel.android.ListEventRecAAO;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

// class: ListEventRecHandler
public final class ListEventRecHandler extends Handler {
	/**
	 * Only the two-argument constructor sets this; a download-finished message opens it, so with
	 * the one-argument constructor it stays null.
	 */
	private EventRecItem pendingItem = null;
	private ListEventRecAAO activity;

	public ListEventRecHandler(ListEventRecAAO activity) {
		this.activity = activity;
	}

	public ListEventRecHandler(ListEventRecAAO activity, EventRecItem pendingItem) {
		this.activity = activity;
		this.pendingItem = pendingItem;
	}
	
	@Override
	public void handleMessage(Message m) {
		switch(m.what) {
		default:
			return;
		case 2: {
			// file downloaded
			Log.v("zzz_listeverec", "MSG_FILE_DOWNLOADED msg.obj = " + m.obj);
			if(m.obj != null) {
				String status = (String)m.obj;
				// The status is matched by substring, so a 401 anywhere in it triggers a token
				// refresh and the mp4 check is not reached.
				if(status.contains("401")) {
					// unauthorized
					Log.e("zzz_listeverec", "MSG_FILE_DOWNLOADED 401 get access again");
					ListEventRecAAO.getCloudSession(activity).refreshToken();
				}
				else if(status.contains("mp4")) {
					ListEventRecAAO.openRecording(activity, pendingItem);
				}
			}
			else {
				Log.e("zzz_listeverec", "MSG_FILE_DOWNLOADED failed");
			}
			break;
		}
		case 1000: {
			// folder list received
			MessageUtil.dismissProgress(ListEventRecAAO.getProgressDialog(activity));
			if(m.obj != null) {
				try {
					String cat = null;
					// The map is cleared before parsing so folders no longer listed drop out,
					// while pending dates are only added to here.
					ListEventRecAAO.getDateFolderIds(activity).clear();

					String list = (String)m.obj;
					Log.v("zzz_listeverec", "get list = " + list);
					JSONObject root = new JSONObject(list);
					JSONArray items = root.getJSONArray("items");
					if(items != null) {
						int len = items.length();
						for(int i = 0; i < len; i++) {
							JSONObject item = items.getJSONObject(i);
							if(item != null) {
								String id = item.getString("id");
								String title = item.getString("title");
								if(title.contains("event")) {
									Log.v("zzz_listeverec", "get folder title = " + title + " id = " + id);
									// A folder whose title contains event keeps the text after its
									// first underscore as the date key, for example 12345678 from
									// event_12345678.
									cat = title.split("_")[1];
									ListEventRecAAO.getDateFolderIds(activity).put(cat, id);
									
									if(!ListEventRecAAO.getPendingDates(activity).contains(cat)) {
										// not in dates list, add it
										ListEventRecAAO.getPendingDates(activity).add(cat);
									}
								}
							}
						}
						// the last matching folder sets the selected date
						if(cat != null) {
							// The key is read as yyyyMMdd digits: 12345678 gives year 1234, month
							// 56 and day 78.
							int selYMD = Integer.valueOf(cat);
							ListEventRecAAO.setCloudYear(activity, selYMD / 10000);
							ListEventRecAAO.setCloudMonth(activity, (selYMD % 10000) / 100);
							ListEventRecAAO.setCloudDay(activity, (selYMD % 10000) % 100);
						}
						
						// With no event folder at all, folder state switches to 1, which the
						// adapter uses to hide subtitles.
						if(ListEventRecAAO.getDateFolderIds(activity).size() <= 0) {
							ListEventRecAAO.setFolderState(activity, 1);
						}
						// The cloud side is synced after every parsed folder list, and also after a
						// failed one.
						ListEventRecAAO.syncSelectedDate(activity, 1);
					}
				}
				catch(Exception e) {
					// A malformed list or a non-numeric key ends parsing here and falls back the
					// same way as an empty list.
					Log.e("zzz_listeverec", "e = " + Log.getStackTraceString(e));
					ListEventRecAAO.setFolderState(activity, 1);
					ListEventRecAAO.syncSelectedDate(activity, 1);
				}
			}
			break;
		}
		case 1001: {
			// file list received
			MessageUtil.dismissProgress(ListEventRecAAO.getProgressDialog(activity));
			if(m.obj != null) {
				try {
					String ymd = null;
					String list = (String)m.obj;
					Log.v("zzz_listeverec", "get list = " + list);
					JSONObject root = new JSONObject(list);
					JSONArray items = root.getJSONArray("items");

					if(items != null) {
						int len = items.length();
						new ArrayList<EventRecItem>();
												
						for(int i = 0; i < len; i++) {
							JSONObject item = items.getJSONObject(i);
							if(item != null) {
								String title = item.getString("title");
								// Only titles containing both _e and .mp4 count as event files;
								// the second underscore field is the source key, used to skip
								// files already among the seen keys.
								if(title.contains("_e") && title.contains(".mp4")) {
									String source = title.split("_")[1];
									if(ListEventRecAAO.getSeenKeys(activity).contains(source)) {
										Log.v("zzz_listeverec", "Title " + title + " duplicate from SD, ignore");
										continue;
									}
									
									String thumnail = null;
									String downloadUrl = null;
									String ts = source;
									String ts_str = null;
									int timestamp = 0;
									String date_str = null;
									String type = "";
									
									if(item.has("thumbnailLink")) {
										thumnail = item.getString("thumbnailLink");
									}
									downloadUrl = item.getString("downloadUrl");
									// The key's first eight characters are the date and the next
									// six the time, so 12345678123456 gives the date string
									// 1234-56-78 12:34:56.
									ymd = ts.substring(0, 8);
									timestamp = Integer.valueOf(ymd);
									ts = ts.substring(8, 14);
									
									date_str = ymd.substring(0, 4) + "-" + ymd.substring(4, 6) + "-" + ymd.substring(6, 8) + " " + ts.substring(0, 2) + ":" + ts.substring(2, 4) + ":" + ts.substring(4, 6);
									ts_str = ts;
									
									// The third underscore field, stripped of .mp4 and every e, is
									// a bit mask: bit 1 adds the Motion label, 2 Audio and 4
									// PIR_Enabled, comma-joined, so 5 gives the localized Motion,
									// PIR_Enabled.
									String t = title.split("_")[2].replace(".mp4", "").replace("e", "");
									int n = Integer.valueOf(t);
									if((n & 1) > 0) {
										// motion
										if(!type.equals("")) {
											type += ", ";
										}
										type += activity.getResources().getString(activity.getResources().getIdentifier("Motion", "string", activity.getPackageName()));
									}
									
									if((n & 2) > 0) {
										// audio trigger
										if(!type.equals("")) {
											type += ", ";
										}
										type += activity.getResources().getString(activity.getResources().getIdentifier("Audio", "string", activity.getPackageName()));
									}
									
									if((n & 4) > 0) {
										// PIR enabled
										if(!type.equals("")) {
											type += ", ";
										}
										type += activity.getResources().getString(activity.getResources().getIdentifier("PIR_Enabled", "string", activity.getPackageName()));
									}
									
									EventRecItem rec = new EventRecItem(activity, title, timestamp, -1, type, date_str, ts_str, downloadUrl);
									ListEventRecAAO.getRecordings(activity).add(rec);
								}						
							}
						}
						// the date of the last matching file
						if(ymd != null) {
							// Only the date of the last matching file in the list is recorded as a
							// folder entry.
							ListEventRecAAO.getFolderEntries(activity).add(ymd);
						}

						// sort the list by time
						int i;
						// Recordings are wrapped in comparators so that Arrays.sort orders them by
						// ascending timeMillis, then written back in place; this object sort is
						// stable, so equal times keep their order.
						EventRecTimeComparator[] timeComparator = new EventRecTimeComparator[ListEventRecAAO.getRecordings(activity).size()];
						for(i = 0; i < ListEventRecAAO.getRecordings(activity).size(); i++) {
							timeComparator[i] = new EventRecTimeComparator(activity, (EventRecItem) ListEventRecAAO.getRecordings(activity).get(i));
						}
											
						Arrays.sort(timeComparator);
						for(i = 0; i < ListEventRecAAO.getRecordings(activity).size(); i++) {
							ListEventRecAAO.getRecordings(activity).set(i, timeComparator[i].item);
						}
						
						if(AppState.isReady()) {
							int cnt = ListEventRecAAO.getNextSearchDate(activity);
							ListEventRecAAO.showDayOf(activity, cnt);
						}
						else {					
							// With no matching file, ymd is still null, so this parse throws and
							// the catch only logs it.
							int ymdValue = Integer.valueOf(ymd);
							ListEventRecAAO.showDayOf(activity, ymdValue);
						}
					}
				}
				catch(Exception e) {
					Log.e("zzz_listeverec", "e = " + Log.getStackTraceString(e));
				}
			}
			break;
		}
		case 101:
			MessageUtil.dismissProgress(ListEventRecAAO.getProgressDialog(activity));
			break;
		case 0:
		{
			// access token received
			String token = (String)m.obj;
			Log.v("zzz_listeverec", "access_token = " + token);
			ListEventRecAAO.setAccessToken(activity, token);
			break;
		}
		}
	}
}
