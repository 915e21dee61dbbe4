/*
 * Draws a scrollable, zoomable timeline of detected events in four rows (motion, audio, tampering,
 * PIR) above a tick bar, and shows a details popup with playback and snapshot buttons for a tapped
 * event. setParam turns a JSON-like record list into eventMap under day, hour and 5-minute keys
 * and posts a redraw. onDraw picks one of three granularities from zoom, rebuilds the same keys
 * for each major tick, draws the matching icons and lays out the popup and button rectangles.
 * onTouchEvent and handleClick reuse those rectangles and the same key scheme to select an event
 * or message the handler given to setHandler.
 */
package a.m.angel.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

import unnamed.RecordSegment;
import unnamed.TimeLineRedrawer;
import unnamed.TimeLineRedrawer2;
import unnamed.TimeLineRedrawer3;
import unnamed.TimeLineScaleListener;

public class TimeLine extends View {
	public static boolean timelineEnabled = true;
	/**
	 * Time of the last ACTION_DOWN; ACTION_UP compares against it to tell a tap (under 200 ms)
	 * from a drag.
	 */
	private Long lastTouchTime;

	private float iconSize = 80.0f;
	private float iconMargin = 20.0f;
	private float bottomMargin = 50.0f;
	private float barHeight = 50.0f;
	private float tickHeight = 30.0f;
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * posX and posY add up drag deltas; drawing positions come from scrollX, not from these.
	 */
	private float posX;
	private float posY;
	/**
	 * -1 means no pointer is being tracked for dragging.
	 */
	private int activePointerId = -1;
	/**
	 * Multiplies cellWidth; onDraw switches to a finer or coarser viewMode when zoom moves out of
	 * range and resets it to 1.
	 */
	private float zoom = 1.0f;
	/**
	 * Pixel offset added to every tick's x; dragging adds the horizontal delta.
	 */
	private float scrollX = 0.0f;
	/**
	 * 0 shows 14 days, 1 shows 24 hours of the day picked by dayOffset, 2 shows twelve 5-minute
	 * groups of the hour picked by hourOffset.
	 */
	private int viewMode = 0;
	private int viewWidth;
	private int viewHeight;
	/**
	 * One map holds all three granularities, keyed "yyyy-MM-dd", "yyyy-MM-dd-HH" and
	 * "yyyy-MM-dd-HH-mm", each mapping to an ArrayList of RecordSegment.
	 */
	private HashMap eventMap = new HashMap();
	/**
	 * Index 13 is the date of nowSeconds and index 0 is 13 days earlier.
	 */
	private String[] dateLabels = new String[14];
	/**
	 * Captured once at construction; every day offset in drawing and hit testing counts back from
	 * it.
	 */
	private long nowSeconds;
	private Bitmap motionIcon;
	private Bitmap audioIcon;
	private Bitmap tamperIcon;
	private Bitmap pirIcon;
	private Paint textPaint;
	/**
	 * rowOffset0..3 are cumulative row tops above the bar, each row 18% of viewHeight; for
	 * viewHeight 1000 they are 180, 360, 540, 720.
	 */
	private float rowOffset0 = 0.0f;
	private float rowOffset1 = 0.0f;
	private float rowOffset2 = 0.0f;
	private float rowOffset3 = 0.0f;
	private float popupWidth = 0.0f;
	private float popupRowHeight = 0.0f;
	private float buttonSize = 64.0f;
	private Rect playbackButtonRect = new Rect();
	private Rect snapshotButtonRect = new Rect();
	private Bitmap playIcon;
	private Bitmap noImageIcon;
	private Bitmap ptzDownIcon;
	private boolean hideMotion = false;
	private boolean hideAudio = false;
	private boolean hideTamper = false;
	private boolean hidePir = false;
	/**
	 * When true, selectedEvent is the event whose popup onDraw shows.
	 */
	private boolean hasSelection = false;
	private String motionTypeLabel = null;
	private String audioTypeLabel = null;
	private String tamperTypeLabel = null;
	private String pirTypeLabel = null;
	private String recordActionLabel = null;
	private String snapshotActionLabel = null;
	private String pushActionLabel = null;
	private String audioAlarmActionLabel = null;
	private String dayLabel = null;
	private String dateLabel = null;
	private String menuLabel = null;
	private String triggerLabel = null;

	/**
	 * Pixel width of one minor cell, recomputed on every onDraw and read by handleClick.
	 */
	private float cellWidth;
	private ScaleGestureDetector scaleDetector;
	private Handler handler = null;
	private Context context;
	private Paint linePaint;
	private float[] floatData;
	public RecordSegment selectedEvent = null;
	/**
	 * hourOffset is the hour shown in mode 2; dayOffset picks the day in modes 1 and 2, where 13
	 * means the day of nowSeconds (14 - (13 + 1) = 0 days back).
	 */
	private int hourOffset;
	private int dayOffset;

	/**
	 * The context must be an Activity, since it is cast to one to read the display metrics.
	 */
	public TimeLine(Context context, float[] data, String unused1,
			String[] codes, String[] formats, boolean hasIcon) {
		super(context);
		this.context = context;
		this.floatData = data;
		this.textPaint = new Paint();
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int resId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		int statusBarHeight = 0;

		if (resId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resId);
		}
		this.viewWidth = metrics.widthPixels;
		// Usable height is the screen height less 80 px and the status bar, when the platform
		// reports a status bar dimension.
		this.viewHeight = metrics.heightPixels - 80 - statusBarHeight;
		this.nowSeconds = System.currentTimeMillis() / 1000L;

		// Fills labels oldest first: i = 0 is 13 days before now, i = 13 is now.
		for (int i = 0; i < 14; i++) {
			this.dateLabels[i] = formatDate(this.nowSeconds
					- 86400 * (14 - i - 1));
		}
		this.scaleDetector = new ScaleGestureDetector(context,
				new TimeLineScaleListener(this, (byte) 0));
		this.linePaint = new Paint();
		// Layout scales with height; for viewHeight 1000, bottomMargin 50, barHeight 100,
		// tickHeight 66, iconSize 144 and iconMargin 18, centring each icon in a 180 px row.
		this.bottomMargin = this.viewHeight * 0.05F;
		this.barHeight = this.viewHeight * 0.1F;
		this.tickHeight = (this.barHeight * 0.66F);
		this.iconSize = (this.viewHeight * 0.18F * 0.8F);
		this.iconMargin = ((this.viewHeight * 0.18F - this.iconSize) / 2.0F);
		this.rowOffset0 = (this.viewHeight * 0.18F);
		this.rowOffset1 = (this.rowOffset0 + this.viewHeight * 0.18F);
		this.rowOffset2 = (this.rowOffset1 + this.viewHeight * 0.18F);
		this.rowOffset3 = (this.rowOffset2 + this.viewHeight * 0.18F);
		// Popup is a third of the width and 40% as tall as wide, e.g. width 720 gives 240 by 96.
		this.popupWidth = (this.viewWidth / 3.0F);
		this.popupRowHeight = (this.popupWidth * 0.4F);
		this.motionIcon = BitmapFactory.decodeResource(
				this.context.getResources(),
				this.context.getResources().getIdentifier("event_motion",
						"drawable", this.context.getPackageName()));
		this.audioIcon = BitmapFactory
				.decodeResource(this.context.getResources(), this.context
						.getResources().getIdentifier("event_audio",
								"drawable", this.context.getPackageName()));
		this.tamperIcon = BitmapFactory.decodeResource(
				this.context.getResources(), this.context.getResources()
						.getIdentifier("event_tampering", "drawable",
								this.context.getPackageName()));
		this.pirIcon = BitmapFactory.decodeResource(this.context.getResources(),
				this.context.getResources().getIdentifier("event_pir",
						"drawable", this.context.getPackageName()));
		this.playIcon = BitmapFactory.decodeResource(this.context.getResources(),
				this.context.getResources().getIdentifier("cloud_pb_play",
						"drawable", this.context.getPackageName()));
		this.noImageIcon = BitmapFactory.decodeResource(this.context
				.getResources(), this.context.getResources().getIdentifier(
				"no_image", "drawable", this.context.getPackageName()));
		this.ptzDownIcon = BitmapFactory.decodeResource(this.context
				.getResources(), this.context.getResources().getIdentifier(
				"ptz_down", "drawable", this.context.getPackageName()));
		this.motionTypeLabel = this.context.getString(getResources()
				.getIdentifier("Event_Type_Motion", "string",
						this.context.getPackageName()));
		this.audioTypeLabel = this.context.getString(getResources()
				.getIdentifier("Event_Type_Audio", "string",
						this.context.getPackageName()));
		this.tamperTypeLabel = this.context.getString(getResources()
				.getIdentifier("Event_Type_Tamper", "string",
						this.context.getPackageName()));
		this.pirTypeLabel = this.context.getString(getResources()
				.getIdentifier("Event_Type_PIR", "string",
						this.context.getPackageName()));
		this.recordActionLabel = this.context.getString(getResources()
				.getIdentifier("Event_Action_Record", "string",
						this.context.getPackageName()));
		this.snapshotActionLabel = this.context.getString(getResources()
				.getIdentifier("Event_Action_Snapshot", "string",
						this.context.getPackageName()));
		this.pushActionLabel = this.context.getString(getResources()
				.getIdentifier("Event_Action_Push", "string",
						this.context.getPackageName()));
		this.audioAlarmActionLabel = this.context.getString(getResources()
				.getIdentifier("Event_Action_Audio_Alarm", "string",
						this.context.getPackageName()));
		this.dayLabel = this.context.getString(getResources().getIdentifier("Day",
				"string", this.context.getPackageName()));
		// Date, menu and trigger labels end in ":" because they prefix popup lines.
		this.dateLabel = (this.context.getString(getResources().getIdentifier(
				"Date", "string", this.context.getPackageName())) + ":");
		this.menuLabel = (this.context.getString(getResources().getIdentifier(
				"Event_Menu", "string", this.context.getPackageName())) + ":");
		this.triggerLabel = (this.context.getString(getResources().getIdentifier(
				"Event_Trigger", "string", this.context.getPackageName())) + ":");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		getHeight();
		getWidth();
		float groups;

		// Number of major ticks per mode; each holds 10 minor cells.
		switch (this.viewMode) {
			case 0 :
				groups = 14.0F;
				break;
			case 1 :
				groups = 24.0F;
				break;
			case 2 :
				groups = 12.0F;
				break;
			default :
				groups = 14.0F;
				break;
		}

		// The -1 puts tick 0 at the left edge and the last tick at the right edge at zoom 1; e.g.
		// width 1390 in mode 0 gives 1390 / 139 = 10 px per cell.
		this.cellWidth = (this.viewWidth / (groups * 10.0F - 1.0F) * this.zoom);

		// Zoom in: once fewer than 20 cells fit on screen, switch to the next finer mode and reset
		// zoom, scroll and selection; in mode 0 with a 10 px base cell that happens above zoom
		// 6.95.
		if ((this.viewWidth / this.cellWidth < 20.0F) && (this.viewMode < 2)) {
			Log.v("jim_time", "mode = " + this.viewMode);
			this.viewMode += 1;
			this.zoom = 1.0F;
			this.scrollX = 0.0F;
			this.hasSelection = false;
			invalidate();
			// Nothing is drawn this pass; the invalidate redraws in the new mode.
			return;
		}
		// Zoom out below 0.6 steps back one mode; mode 0 has nothing coarser and mode 2 nothing
		// finer.
		if ((this.zoom < 0.6D) && (this.viewMode > 0)) {
			this.viewMode -= 1;
			this.zoom = 1.0F;
			this.scrollX = 0.0F;
			this.hasSelection = false;
			invalidate();
		} else {
			// Filled only when the selected segment's icon is drawn this pass; popupBottom left at
			// 0 later means no popup.
			String popupTime = null;
			String popupEvent = null;
			String popupAction = null;
			float popupBottom = 0.0F;
			float popupTop = 0.0F;
			float popupLeft = 0.0F;
			float popupRight = 0.0F;

			this.textPaint.setTextAlign(Paint.Align.LEFT);

			// Every tenth cell is a labelled major tick whose key is looked up in eventMap; the
			// others are short minor ticks.
			for (int i = 0; i < groups * 10.0F; i++) {
				this.textPaint.setColor(-16777216);
				this.textPaint.setStyle(Paint.Style.STROKE);

				float posX = this.scrollX + i * this.cellWidth;
				String str1 = "";
				String sortKey = "";
				float eventPos = -1.0F;
				float iconOffset = -1.0F;
				float rowIndex = -1.0F;

				if (i % 10 == 0) {
					canvas.drawLine(posX, this.viewHeight - this.bottomMargin,
							posX, this.viewHeight - (this.bottomMargin + this.barHeight),
							this.textPaint);
					this.textPaint.getTextSize();
					this.textPaint.setTextSize(16.0F);
					long ts;
					switch (this.viewMode) {
						case 0 :
							// Mode 0 key is the date; i = 0 is 13 days back and i = 130 is today.
							int dayIndex = 14 - (i / 10 + 1);
							ts = this.nowSeconds - dayIndex * 86400;
							str1 = formatDate(ts);

							canvas.drawText(str1, posX,
									this.viewHeight - this.bottomMargin / 2.0F, this.textPaint);

							try {
								sortKey = str1.replace("/", "-");
							} catch (Exception e) {
								Log
										.v("jim_timeline",
												"parse failed");
							}
							break;
						case 1 :
							// Mode 1 uses one day for every tick and the hour i / 10, so i = 70
							// builds key "yyyy-MM-dd-07".
							dayIndex = 14 - (this.dayOffset + 1);
							ts = this.nowSeconds - dayIndex * 86400;

							String str2 = formatDate(ts);
							String dayStr = formatDay(ts);

							canvas.drawText(dayStr + this.dayLabel, posX,
									this.viewHeight - (this.bottomMargin / 2.0F + 5.0F),
									this.textPaint);

							String hourStr = String.format("%02d", i / 10)
									+ ":00";

							canvas.drawText(hourStr, posX,
									this.viewHeight - (this.bottomMargin / 2.0F - 10.0F),
									this.textPaint);

							try {
								sortKey = str2.replace("/", "-") + "-"
										+ String.format("%02d", i / 10);
							} catch (Exception e) {
								Log
										.v("jim_timeline",
												"parse failed");
							}
							break;
						case 2 :
							dayIndex = 14 - (this.dayOffset + 1);
							ts = this.nowSeconds - dayIndex * 86400;
							str2 = formatDate(ts);
							dayStr = formatDay(ts);

							canvas.drawText(dayStr + this.dayLabel, posX,
									this.viewHeight - (this.bottomMargin / 2.0F + 5.0F),
									this.textPaint);

							// Mode 2 minutes are i / 10 * 5, so i = 110 gives "55", matching the
							// 5-minute rounding in setParam.
							String timeStr = String.format("%02d", this.hourOffset)
									+ ":" + String.format("%02d", i / 10 * 5);

							canvas.drawText(timeStr, posX,
									this.viewHeight - (this.bottomMargin / 2.0F - 10.0F),
									this.textPaint);
							try {
								sortKey = str2.replace("/", "-") + "-"
										+ timeStr.replace(":", "-");
							} catch (Exception e) {
								Log
										.v("jim_timeline",
												"parse failed");
							}
					}

					try {
						// A key with no list simply draws no icons for that tick.
						ArrayList events = (ArrayList) this.eventMap.get(sortKey);
						if (events != null) {
							int rowI = 0;
							while (rowI < events.size()) {
								RecordSegment segment = (RecordSegment) events
										.get(rowI);

								int eventId = segment.channel;
								float xOffset = segment.segmentSlot;
								float timeOffset = 0.0F;
								Bitmap thumbnail = null;
								float rowOffset = this.rowOffset0;
								// The slot field picked by mode is the cell offset within the
								// tick's group; only mode 2 adds the sub-cell fraction.
								switch (this.viewMode) {
									case 0 :
										xOffset = segment.hourSlot;
										break;
									case 1 :
										xOffset = segment.minuteSlot;
										break;
									case 2 :
										xOffset = segment.segmentSlot;
										timeOffset = segment.fraction;
										break;
								}
								boolean isFiltered = false;
								// Channel picks the row, icon, type label and the hide flag that
								// suppresses drawing.
								switch (eventId) {
									case 0 :
										rowOffset = this.rowOffset0;
										thumbnail = this.motionIcon;
										popupEvent = (this.menuLabel + this.motionTypeLabel);
										isFiltered = this.hideMotion;
										break;
									case 1 :
										rowOffset = this.rowOffset1;
										thumbnail = this.audioIcon;
										popupEvent = (this.menuLabel + this.audioTypeLabel);
										isFiltered = this.hideAudio;
										break;
									case 2 :
										rowOffset = this.rowOffset2;
										thumbnail = this.tamperIcon;
										popupEvent = (this.menuLabel + this.tamperTypeLabel);
										isFiltered = this.hideTamper;
										break;
									case 3 :
										rowOffset = this.rowOffset3;
										thumbnail = this.pirIcon;
										popupEvent = (this.menuLabel + this.pirTypeLabel);
										isFiltered = this.hidePir;
								}
								// Consecutive events in the same slot are drawn once, except in the 5-minute view
								if (((iconOffset != this.viewMode)
										|| (eventPos != eventId) || (rowIndex != xOffset))
										|| (this.viewMode == 2)) {
									if (!isFiltered) {
										// Icon centre is the tick x plus slot cells; e.g.
										// cellWidth 10, slot 3 and fraction 0.5 put it 35 px right
										// of the tick.
										float baseOffset = this.cellWidth * xOffset + timeOffset * this.cellWidth;
										float xPos = baseOffset;
										Rect iconRect = new Rect();

										// Icon bottom sits iconMargin above the row's lower edge;
										// with the example layout and row 0 that is y 832, 18 px
										// above the bar top at 850.
										int rowY = (int) (this.viewHeight - (this.bottomMargin
												+ this.barHeight
												+ rowOffset
												- this.iconMargin - this.iconSize));

										iconRect.bottom = rowY;
										iconRect.left = (int) (xPos + posX - this.iconSize / 2.0F);
										iconRect.top = (iconRect.bottom - (int) this.iconSize);
										iconRect.right = (iconRect.left + (int) this.iconSize);
										canvas.drawBitmap(thumbnail, null, iconRect,
												this.linePaint);

										// For the selected event the popup is vertically centred
										// on its icon and starts 10 px right of it.
										if ((this.hasSelection)
												&& (segment.equals(this.selectedEvent))) {
											popupBottom = this.viewHeight
													- (rowOffset
															+ (this.bottomMargin + this.barHeight)
															- this.iconMargin - this.iconSize / 2.0F - this.popupRowHeight
															/ 2.0F);

											popupTop = (popupBottom - this.popupRowHeight);
											popupLeft = (iconRect.right + 10);
											popupRight = (popupLeft + this.popupWidth);

											boolean isB = false;
											// Action line joins a label for each keyword found in
											// the description with ", ", e.g. "record snapshot"
											// gives the record and snapshot labels.
											popupAction = this.triggerLabel;
											if (segment.description.indexOf("record") != -1) {
												isB = true;
												popupAction += this.recordActionLabel;
											}
											if (segment.description.indexOf("snapshot") != -1) {
												if (isB) {
													popupAction = (popupAction + ", ");
												}
												isB = true;
												popupAction += this.snapshotActionLabel;
											}
											if (segment.description.indexOf("push") != -1) {
												if (isB) {
													popupAction = (popupAction + ", ");
												}
												isB = true;
												popupAction += this.pushActionLabel;
											}
											if (segment.description.indexOf("audio") != -1) {
												if (isB) {
													popupAction = (popupAction + ", ");
												}
												isB = true;
												popupAction += this.audioAlarmActionLabel;
											}

											// The stored timestamp has six dash-separated parts,
											// year to second, shown as "yyyy/MM/dd HH:mm:ss".
											String[] timeParts = segment.timestamp
													.split("-");
											popupTime = (this.dateLabel
													+ timeParts[0]
													+ "/"
													+ timeParts[1]
													+ "/"
													+ timeParts[2]
													+ " "
													+ timeParts[3]
													+ ":"
													+ timeParts[4]
													+ ":" + timeParts[5]);
										}

									}
								}
								// Remembered per tick so the next segment in the same list can be
								// compared for the skip above; they reset at each tick.
								iconOffset = this.viewMode;
								eventPos = eventId;
								rowIndex = xOffset;
								rowI++;
							}
						}
					} catch (Exception e) {
						Log.v("jim_timeline", "parse failed");
					}
				} else {
					this.textPaint.setTypeface(Typeface.DEFAULT);
					canvas.drawLine(posX, this.viewHeight - this.bottomMargin,
							posX,
							this.viewHeight - (this.bottomMargin + this.tickHeight),
							this.textPaint);
				}
			}
			// Cleared each frame so handleClick only hits buttons that the last frame drew.
			this.playbackButtonRect.setEmpty();
			this.snapshotButtonRect.setEmpty();
			if (this.hasSelection) {
				boolean isFiltered = false;

				// Recomputed from the selection because the loop left popupEvent set by whichever
				// segment it drew last.
				int selectedType = this.selectedEvent.channel;
				switch (selectedType) {
					case 0 :
						popupEvent = (this.menuLabel + this.motionTypeLabel);
						isFiltered = this.hideMotion;
						break;
					case 1 :
						popupEvent = (this.menuLabel + this.audioTypeLabel);
						isFiltered = this.hideAudio;
						break;
					case 2 :
						popupEvent = (this.menuLabel + this.tamperTypeLabel);
						isFiltered = this.hideTamper;
						break;
					case 3 :
						popupEvent = (this.menuLabel + this.pirTypeLabel);
						isFiltered = this.hidePir;
				}
				// popupBottom is 0 when the selected icon was not drawn this pass, such as after a
				// mode change or while its type is hidden.
				if ((!isFiltered) && (popupBottom != 0.0F)) {
					Paint p = new Paint();
					p.setAlpha(125);
					int lightYellowId = getResources()
							.getIdentifier("light_yellow", "color",
									this.context.getPackageName());

					// setColor replaces the alpha, so it is set again to keep the fill
					// translucent.
					p.setColor(this.context.getResources().getColor(
							lightYellowId));
					p.setAlpha(125);

					p.setStrokeWidth(3.0F);
					RectF popupRect = new RectF(popupLeft, popupTop, popupRight,
							popupBottom);
					canvas.drawRoundRect(popupRect, 6.0F, 6.0F, p);
					// Second pass draws the outline over the same rounded rectangle.
					p.setColor(-12303292);
					p.setAlpha(125);
					p.setStrokeWidth(3.0F);
					p.setStyle(Paint.Style.STROKE);
					canvas.drawRoundRect(popupRect, 6.0F, 6.0F, p);

					// Three bold lines at the top, one third and two thirds of the popup height.
					this.textPaint.setTextSize(26.0F);
					this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));

					canvas.drawText(popupTime, popupLeft + 15.0F, 26.0F + popupTop,
							this.textPaint);
					canvas.drawText(popupEvent, popupLeft + 15.0F, 26.0F + popupTop
							+ this.popupRowHeight * 1.0F / 3.0F, this.textPaint);
					canvas.drawText(popupAction, popupLeft + 15.0F, 26.0F + popupTop
							+ this.popupRowHeight * 2.0F / 3.0F, this.textPaint);

					this.playbackButtonRect.bottom = 0;
					this.playbackButtonRect.left = 0;
					this.playbackButtonRect.top = 0;
					this.playbackButtonRect.right = 0;
					this.snapshotButtonRect.bottom = 0;
					this.snapshotButtonRect.left = 0;
					this.snapshotButtonRect.top = 0;
					this.snapshotButtonRect.right = 0;

					Rect downRect = new Rect();
					// Icon is a third of iconSize and sits left of the popup; with iconSize 144 it
					// is 48 px, its right edge 58 px left of popupLeft, and with popupRowHeight 96
					// its bottom is 24 px above popupTop.
					int ptzDownIconSize = (int) this.iconSize / 3;
					downRect.right = ((int) popupLeft - 10 - (int) (this.iconSize - ptzDownIconSize) / 2);

					int centeredY = (int) ((this.popupRowHeight - this.iconSize) / 2.0F);

					downRect.bottom = ((int) popupTop + centeredY);
					downRect.left = (downRect.right - ptzDownIconSize);
					downRect.top = (downRect.bottom - ptzDownIconSize);

					canvas.drawBitmap(this.ptzDownIcon, null, downRect,
							this.linePaint);
					// Since && binds tighter than ||, the playback button needs "record" in the
					// description and either a real fileName or a nonzero length with a usable
					// thumbnailPath.
					if ((this.selectedEvent.description.indexOf("record") != -1)
							&& ((!this.selectedEvent.fileName.equals("null"))
									&& (!this.selectedEvent.fileName.equals(""))
									&& (!this.selectedEvent.fileName
											.equals("undefined")) || (this.selectedEvent.length != 0)
									&& (this.selectedEvent.thumbnailPath
											.indexOf("null") == -1)
									&& (!this.selectedEvent.thumbnailPath
											.equals("")))) {
						// Square button below the popup's right end, 5 px under it.
						this.playbackButtonRect.bottom = ((int) (5.0F + popupBottom + this.buttonSize));
						this.playbackButtonRect.left = ((int) (popupRight - this.buttonSize));
						this.playbackButtonRect.top = (this.playbackButtonRect.bottom - (int) this.buttonSize);
						this.playbackButtonRect.right = (this.playbackButtonRect.left + (int) this.buttonSize);

						canvas.drawBitmap(this.playIcon, null,
								this.playbackButtonRect, this.linePaint);
					}
					// Snapshot uses the same file test and sits one button width plus 5 px left of
					// the playback slot.
					if ((this.selectedEvent.description.indexOf("snapshot") != -1)
							&& ((!this.selectedEvent.fileName.equals("null"))
									&& (!this.selectedEvent.fileName.equals(""))
									&& (!this.selectedEvent.fileName
											.equals("undefined")) || (this.selectedEvent.length != 0)
									&& (this.selectedEvent.thumbnailPath
											.indexOf("null") == -1)
									&& (!this.selectedEvent.thumbnailPath
											.equals("")))) {
						this.snapshotButtonRect.bottom = ((int) (5.0F + popupBottom + this.buttonSize));
						this.snapshotButtonRect.left = ((int) (popupRight
								- this.buttonSize - 5.0F - this.buttonSize));
						this.snapshotButtonRect.top = (this.snapshotButtonRect.bottom - (int) this.buttonSize);
						this.snapshotButtonRect.right = (this.snapshotButtonRect.left + (int) this.buttonSize);

						canvas.drawBitmap(this.noImageIcon, null,
								this.snapshotButtonRect, this.linePaint);
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent MotionEvent) {
		// Fed first so isInProgress reflects this event before dragging or tapping is decided.
		this.scaleDetector.onTouchEvent(MotionEvent);

		// Low byte is the action; 0 down, 1 up, 2 move, 3 cancel, 6 a secondary pointer going up.
		switch (MotionEvent.getAction() & 0xFF) {
			case 0 :
				this.lastTouchTime = Long.valueOf(System.currentTimeMillis());

				float downX = MotionEvent.getX();
				float downY = MotionEvent.getY();

				this.lastTouchX = downX;
				this.lastTouchY = downY;
				this.activePointerId = MotionEvent.getPointerId(0);
				break;
			case 2 :
				// Moves follow the tracked pointer; only the horizontal delta scrolls the
				// timeline, and not while pinching.
				int afterY = MotionEvent.findPointerIndex(this.activePointerId);
				float moveX = MotionEvent.getX(afterY);
				float moveY = MotionEvent.getY(afterY);

				if (!this.scaleDetector.isInProgress()) {
					float deltaX = moveX - this.lastTouchX;
					float deltaY = moveY - this.lastTouchY;
					this.posX += deltaX;
					this.posY += deltaY;
					this.scrollX += deltaX;
					invalidate();
					Log.v("jim_timeline", "ACTION_MOVE mPosX = " + this.posX
							+ " mPosY = " + this.posY);
				}

				// Updated even during a pinch so the next drag does not jump.
				this.lastTouchX = moveX;
				this.lastTouchY = moveY;
				break;
			case 1 :
				this.activePointerId = -1;

				float x = MotionEvent.getX();
				float y = MotionEvent.getY();

				if (!this.scaleDetector.isInProgress()) {
					long elapsed = System.currentTimeMillis();
					// A tap is an up within 200 ms of the down with no pinch in progress; distance
					// moved is not checked.
					if (elapsed - this.lastTouchTime.longValue() < 200L) {
						handleClick(x, y);
					}
				}
				break;
			case 6 :
				// Bits 8 to 15 hold the lifted pointer's index; if it was the tracked one,
				// tracking moves to the other pointer and resets the last position.
				int pointerIndex = (MotionEvent.getAction() & 0xFF00) >> 8;
				if (MotionEvent.getPointerId(pointerIndex) == this.activePointerId) {
					int i = pointerIndex == 0 ? 1 : 0;
					float newX = MotionEvent.getX(i);
					float newY = MotionEvent.getY(i);
					this.lastTouchX = newX;
					this.lastTouchY = newY;
					this.activePointerId = MotionEvent.getPointerId(i);
				}
				break;
			case 3 :
				this.activePointerId = -1;
				break;
		}

		// Always consumes the event so later moves and ups keep arriving.
		return true;
	}

	/**
	 * Checks the playback button, then the snapshot button, then icons; the button branches need
	 * setHandler to have been called, or handler is null.
	 */
	private void handleClick(float x, float y) {
		if ((this.playbackButtonRect.bottom != 0)
				&& (x > this.playbackButtonRect.left)
				&& (x < this.playbackButtonRect.right)
				&& (y > this.playbackButtonRect.top)
				&& (y < this.playbackButtonRect.bottom) && (this.hasSelection)) {
			Log.v("jim_timeline", "recplayback click");
			Message msg = new Message();
			// what 2 asks for playback and what 3 for a snapshot; obj is the six-part timestamp
			// string.
			msg.what = 2;
			msg.obj = this.selectedEvent.timestamp;
			this.handler.sendMessage(msg);
		} else if ((this.snapshotButtonRect.bottom != 0)
				&& (x > this.snapshotButtonRect.left)
				&& (x < this.snapshotButtonRect.right)
				&& (y > this.snapshotButtonRect.top)
				&& (y < this.snapshotButtonRect.bottom) && (this.hasSelection)) {
			Log.v("jim_timeline", "snapshot click");
			Message msg = new Message();
			msg.what = 3;
			msg.obj = this.selectedEvent.timestamp;
			this.handler.sendMessage(msg);
		} else {
			int clickedRow = -1;
			int clickedCol = -1;
			RecordSegment closestEvent = null;
			boolean scanStarted = false;
			// In mode 2 only events within 0.3 cell of the tap can win.
			float minDist = 0.3F;
			boolean stop = false;
			int colIdx = 0;

			// Modes 0 and 1 select the first icon found in the tapped row while stepping columns
			// right to left; mode 2 makes one pass over the tapped group and keeps the nearest.
			while (!stop) {
				// Second iteration in mode 2: the single pass is done, so commit or clear the
				// selection.
				if (scanStarted && (this.viewMode == 2)) {
					if ((closestEvent != null) && (minDist != 100000.0F)) {
						this.hasSelection = true;
						this.selectedEvent = closestEvent;
					} else {
						Log.v("jim_timeline", "no icon touched");
						this.hasSelection = false;
					}
					break;
				}
				// Columns are scanned from x + iconSize/2 leftwards down to x - iconSize/2
				float colX = this.iconSize / 2.0F + x - colIdx * this.cellWidth;

				// Scan passed the left end of the icon width without a hit.
				if ((colX < x - this.iconSize / 2.0F) && (scanStarted)) {
					Log.v("jim_timeline", "no icon touched");
					this.hasSelection = false;
					break;
				}
				if (this.viewMode == 2) {
					// Mode 2 uses the tapped column itself and leaves scanStarted false for its
					// one pass.
					clickedCol = (int) ((x - this.scrollX) / this.cellWidth);
				} else {
					clickedCol = (int) ((colX - this.scrollX) / this.cellWidth);
					scanStarted = true;
				}
				// Rows are bands above the bar; row r lies between rowOffset r-1 and rowOffset r
				// over bottomMargin + barHeight.
				float clickedHeight = this.viewHeight - y;
				if ((clickedHeight > this.bottomMargin + this.barHeight)
						&& (clickedHeight < this.bottomMargin + this.barHeight
								+ this.rowOffset0)) {
					clickedRow = 0;
				} else if ((clickedHeight > this.bottomMargin
						+ this.barHeight + this.rowOffset0)
						&& (clickedHeight < this.bottomMargin
								+ this.barHeight + this.rowOffset1)) {
					clickedRow = 1;
				} else if ((clickedHeight > this.bottomMargin
						+ this.barHeight + this.rowOffset1)
						&& (clickedHeight < this.bottomMargin
								+ this.barHeight + this.rowOffset2)) {
					clickedRow = 2;
				} else if ((clickedHeight > this.bottomMargin
						+ this.barHeight + this.rowOffset2)
						&& (clickedHeight < this.bottomMargin
								+ this.barHeight + this.rowOffset3)) {
					clickedRow = 3;
				} else {
					clickedRow = -1;
				}
				// A tap outside every row clears the selection and returns without posting a
				// redraw.
				if (clickedRow < 0) {
					this.hasSelection = false;
					return;
				}
				float fraction;
				int slot;
				String timestamp;
				int currentDay;
				long dayEpoch;

				switch (this.viewMode) {
					case 0 :
						// Column 57 in mode 0 is group 5, so 14 - 6 = 8 days back, slot 7.
						currentDay = 14 - (clickedCol / 10 + 1);
						slot = clickedCol % 10;
						dayEpoch = this.nowSeconds - currentDay * 86400;
						timestamp = formatDate(dayEpoch).replace("/", "-");
						fraction = 0.0F;
						break;
					case 1 :
						currentDay = 14 - (this.dayOffset + 1);
						slot = clickedCol % 10;
						dayEpoch = this.nowSeconds - currentDay * 86400;
						timestamp = formatDate(dayEpoch).replace("/", "-") + "-"
								+ String.format("%02d", Integer.valueOf(clickedCol / 10));
						fraction = 0.0F;
						break;
					case 2 :
						currentDay = 14 - (this.dayOffset + 1);
						slot = clickedCol % 10;
						// Position inside the cell; e.g. x - scrollX = 123 with cellWidth 10 gives
						// column 12 and fraction 0.3.
						fraction = ((x - this.scrollX) % this.cellWidth
								/ this.cellWidth);
						dayEpoch = this.nowSeconds - currentDay * 86400;

						String datePart = formatDate(dayEpoch);

						// Column 12 is group 1, so the minute key is "05".
						int rawMinute = clickedCol / 10 * 5;
						String timePart = String.format("%02d", Integer
								.valueOf(this.hourOffset))
								+ ":" + String.format("%02d", Integer.valueOf(rawMinute));

						timestamp = datePart.replace("/", "-") + "-" + timePart.replace(":", "-");
						break;
					default :
						fraction = 0.0F;
						slot = 0;
						timestamp = null;
						break;
				}

				ArrayList eventsAtTime = (ArrayList) this.eventMap
						.get(timestamp);

				if (eventsAtTime != null) {
					for (int j = 0; j < eventsAtTime.size(); j++) {
						RecordSegment segment = (RecordSegment) eventsAtTime
								.get(j);

						int channel = segment.channel;
						boolean isFiltered = false;

						if (channel == clickedRow) {
							float xOffset = segment.segmentSlot;
							switch (this.viewMode) {
								case 0 :
									xOffset = segment.hourSlot;
									break;
								case 1 :
									xOffset = segment.minuteSlot;
									break;
								case 2 :
									xOffset = segment.segmentSlot;
									break;
							}
							String firstRowTagString = null;
							// Once scanning, the segment's slot must equal the column's slot; mode
							// 2's single pass accepts every segment in the row.
							if ((slot == xOffset) || (!scanStarted)) {
								switch (channel) {
									case 0 :
										isFiltered = this.hideMotion;
										firstRowTagString = "motion";
										break;
									case 1 :
										isFiltered = this.hideAudio;
										firstRowTagString = "audio";
										break;
									case 2 :
										isFiltered = this.hideTamper;
										firstRowTagString = "camera tampering";

										break;
									case 3 :
										isFiltered = this.hidePir;
										firstRowTagString = "PIR";
								}
								if (!isFiltered) {
									if (this.viewMode != 2) {
										this.hasSelection = true;
										this.selectedEvent = segment;

										Log.v("jim_timeline", "Click date = "
												+ segment.timestamp
												+ " type = "
												+ firstRowTagString
												+ " action = "
												+ segment.description);

										stop = true;
										break;
									}
									// Distance in cells between the tap and the event, both as
									// slot plus fraction.
									float distance = Math.abs(slot
											+ fraction
											- (segment.fraction + xOffset));

									if (distance < minDist) {
										minDist = distance;
										closestEvent = segment;
									}
								}
							}
						}
					}
				}
				// First pass only sets the flag and repeats at the same colIdx.
				if (!scanStarted) {
					scanStarted = true;
					continue;
				}
				colIdx++;
			}
			// Posts to the main looper so the work runs on the UI thread.
			new Handler(Looper.getMainLooper())
					.post(new TimeLineRedrawer(this));
		}
	}

	/**
	 * Shifts the instant by the local zone offset and formats it in UTC, giving the local calendar
	 * date "yyyy/MM/dd"; any failure returns "".
	 */
	private static String formatDate(long timestampInSeconds) {
		String result = "";
		try {
			Calendar calendar = Calendar.getInstance();
			TimeZone timeZone = TimeZone.getDefault();
			calendar.setTimeInMillis(timestampInSeconds * 1000L);
			calendar.add(Calendar.MILLISECOND,
					timeZone.getOffset(calendar.getTimeInMillis()));

			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy/MM/dd");
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

			result = formatter.format(calendar.getTime());
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * Same shift as formatDate but returns only the two-digit day of month.
	 */
	private static String formatDay(long timestampInSeconds) {
		String result = "";
		try {
			Calendar calendar = Calendar.getInstance();
			TimeZone timeZone = TimeZone.getDefault();
			calendar.setTimeInMillis(timestampInSeconds * 1000L);
			calendar.add(Calendar.MILLISECOND,
					timeZone.getOffset(calendar.getTimeInMillis()));

			SimpleDateFormat formatter = new SimpleDateFormat("dd");
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

			result = formatter.format(calendar.getTime());
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * Receiver of the playback (what 2) and snapshot (what 3) messages.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * visible true clears the hide flag for that type; types other than 0 to 3 change nothing but
	 * still post the redraw.
	 */
	public void setEventHide(int eventType, boolean visible) {
		switch (eventType) {
			case 0 :
				this.hideMotion = (visible ? false : true);
				break;
			case 1 :
				this.hideAudio = (visible ? false : true);
				break;
			case 2 :
				this.hideTamper = (visible ? false : true);
				break;
			case 3 :
				this.hidePir = (visible ? false : true);
		}

		new Handler(Looper.getMainLooper())
				.post(new TimeLineRedrawer2(this));
	}

	/**
	 * Records may arrive in any chunk; existing map entries stay, and a key seen again is replaced
	 * by its new list.
	 */
	public void setParam(String jsonString) {
		try {
			// Removes all brackets and splits on "},", adding back the brace each piece lost, so
			// records must be flat objects.
			String cleaned = jsonString.replace("]", "").replace("[", "");

			String[] parts = cleaned.split("\\},");

			String lastDay = null;
			String lastHour = null;
			String lastMinute = null;
			ArrayList dayEvents = null;
			ArrayList hourEvents = null;
			ArrayList minuteEvents = null;

			for (int j = 0; j < parts.length; j++) {
				String entry = parts[j] + "}";

				JSONObject jsonObject = new JSONObject(entry);

				String timeStr = jsonObject.getString("TIME");
				String triggerStr = jsonObject.getString("TIRGGER");
				String actionStr = jsonObject.getString("Action");
				String extraStr = jsonObject.getString("Extra");
				String userStr = jsonObject.getString("Storelay_userID");
				// A missing key here or a bad TIME throws, ending the parse in the catch; groups
				// already stored stay, pending ones and the redraw are lost.
				int freeSpace = jsonObject.getInt("SD_FREESIZE");

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");

				long currentTime = sdf.parse(timeStr).getTime();

				boolean skip = false;

				// An entry followed within 8 seconds by the same trigger and action with extra data is skipped
				if (j < parts.length - 1) {
					entry = parts[(j + 1)] + "}";
					jsonObject = new JSONObject(entry);

					String nextTime = jsonObject.getString("TIME");
					String nextTrigger = jsonObject.getString("TIRGGER");
					String nextAction = jsonObject.getString("Action");
					String nextExtra = jsonObject.getString("Extra");
					long nextParsedTime = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss").parse(nextTime)
							.getTime();
					long timeDiff = Math.abs(nextParsedTime - currentTime);
					// E.g. a motion record followed 5 s later by one with the same action whose
					// trigger contains it and whose Extra is set drops the first; the last record
					// is never dropped.
					if ((nextTrigger.indexOf(triggerStr) != -1)
							&& (nextAction.equals(actionStr))
							&& (nextExtra.indexOf("null") == -1)
							&& (!nextExtra.equals("")) && (timeDiff < 8000L)) {
						skip = true;
					}
				}
				if (!skip) {
					int eventType = 0;
					// Trigger substrings choose the row; an unmatched trigger falls to 0, the
					// motion row.
					if (triggerStr.indexOf("motion") != -1) {
						eventType = 0;
					} else if (triggerStr.indexOf("ADetection") != -1) {
						eventType = 1;
					} else if (triggerStr.indexOf("CameraTampering") != -1) {
						eventType = 2;
					} else if (triggerStr.indexOf("PIR") != -1) {
						eventType = 3;
					}
					String[] dateTimeParts = timeStr.split(" ");
					String datePart = dateTimeParts[0];
					String timePart = dateTimeParts[1].replace(":", "-");
					String[] timeComponents = timePart.split("-");
					String hourPart = timeComponents[0];
					String minutePart = timeComponents[1];

					int parsedValue = Integer.parseInt(minutePart);
					// Minutes round down to a multiple of 5, so "37" gives key "...-HH-35".
					int roundedValue = parsedValue - parsedValue % 5;
					minutePart = String.format("%02d", roundedValue);

					String hourKey = datePart + "-" + hourPart;

					String minuteKey = hourKey + "-" + minutePart;

					// Full "yyyy-MM-dd-HH-mm-ss" token that onDraw splits for the popup and
					// handleClick sends in messages.
					String timestampToken = datePart + "-" + timePart;

					// Action lists what the camera did (record, snapshot, push, audio), Extra names the
					// recording on the SD card, and the cloud user tells whether a cloud copy exists.
					RecordSegment segment = new RecordSegment(
							this, timestampToken, eventType, extraStr, userStr,
							actionStr, freeSpace);
					// Running groups: when a key changes, the finished list is stored under the
					// previous key and a new one starts, so input must keep equal keys adjacent.
					if (lastDay == null) {
						dayEvents = new ArrayList();
						dayEvents.add(segment);
					} else if (!datePart.equals(lastDay)) {
						if (dayEvents.size() > 0) {
							this.eventMap.put(lastDay, dayEvents);
							dayEvents = new ArrayList();
							dayEvents.add(segment);
						}
					} else {
						dayEvents.add(segment);
					}

					if (lastHour == null) {
						hourEvents = new ArrayList();
						hourEvents.add(segment);
					} else if (!hourKey.equals(lastHour)) {
						if (hourEvents.size() > 0) {
							this.eventMap.put(lastHour, hourEvents);
							hourEvents = new ArrayList();
							hourEvents.add(segment);
						}
					} else {
						hourEvents.add(segment);
					}

					if (lastMinute == null) {
						minuteEvents = new ArrayList();
						minuteEvents.add(segment);
					} else if (!minuteKey.equals(lastMinute)) {
						if (minuteEvents.size() > 0) {
							this.eventMap.put(lastMinute, minuteEvents);
							minuteEvents = new ArrayList();
							minuteEvents.add(segment);
						}
					} else {
						minuteEvents.add(segment);
					}

					lastDay = datePart;
					lastHour = hourKey;
					lastMinute = minuteKey;
				}
			}
			// Stores the last open group for each granularity, which the loop never stores itself.
			if (dayEvents.size() > 0) {
				this.eventMap.put(lastDay, dayEvents);
			}

			if (hourEvents.size() > 0) {
				this.eventMap.put(lastHour, hourEvents);
			}

			if (minuteEvents.size() > 0) {
				this.eventMap.put(lastMinute, minuteEvents);
			}

			new Handler(Looper.getMainLooper())
					.post(new TimeLineRedrawer3(this));
		} catch (Exception ex) {
			Log.e("zzz",
					"get_cld_list: read: e="
							+ Log.getStackTraceString(ex));
		}
	}

	/**
	 * Static accessors give helper classes access to private state; setters return the stored
	 * value and onDraw acts on it at the next draw.
	 */
	public static float getZoom(TimeLine paramTimeLine) {
		return paramTimeLine.zoom;
	}

	public static float setZoom(TimeLine timeLine, float zoomLevel) {
		return timeLine.zoom = zoomLevel;
	}

	public static float getScrollX(TimeLine paramTimeLine) {
		return paramTimeLine.scrollX;
	}

	public static float setScrollX(TimeLine horizontalScroll, float scrollValue) {
		return horizontalScroll.scrollX = scrollValue;
	}

	public static int getViewMode(TimeLine timeLine) {
		return timeLine.viewMode;
	}

	public static float getCellWidth(TimeLine timeline) {
		return timeline.cellWidth;
	}

	/**
	 * dayOffset 13 is the day of nowSeconds; smaller values go back one day each.
	 */
	public static int setDayOffset(TimeLine day, int dayOffset) {
		return day.dayOffset = dayOffset;
	}

	public static int getDayOffset(TimeLine day) {
		return day.dayOffset;
	}

	public static int setHourOffset(TimeLine timeLine, int hourOffset) {
		return timeLine.hourOffset = hourOffset;
	}

	public static int getHourOffset(TimeLine timeline) {
		return timeline.hourOffset;
	}

	/**
	 * Returns the array itself, so changes by callers show in this view.
	 */
	public static String[] getDateLabels(TimeLine timeLine) {
		return timeLine.dateLabels;
	}
}
