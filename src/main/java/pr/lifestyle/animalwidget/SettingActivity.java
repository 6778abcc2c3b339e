/*
 * Shows and edits the look of one child's home-screen widget. It loads the saved WidgetData for
 * the ID passed in the launching intent, or creates a fresh one, and renders a live preview from
 * it. Each picker dialog changes a field of the shared mWidgetData and repaints the preview at
 * once. Nothing reaches storage until the add button runs, which adds or modifies the record and
 * asks both widget providers to redraw. The month-count method is the exception: it is written to
 * SharedPreferences as soon as it is picked. The preview's text is computed from BabyMC.m_curBaby
 * using either calendar months or 30-day blocks.
 */
package pr.lifestyle.animalwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import pr.lib.prapp.PRAd;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SettingActivity extends Activity {

	/**
	 * Buttons that open the background-colour, opacity, name-colour, word-colour and
	 * extra-text-colour pickers; the opacity button also shows the current percentage.
	 */
	TextView	tvBackBtn = null;
	TextView	tvBackAlphaBtn = null;
	TextView	tvNameBtn = null;
	TextView	tvWordBtn = null;
	TextView	tvEtcBtn = null;

	/**
	 * Swatches that show each chosen colour; tvBackColorBack is hidden together with tvBackColor
	 * whenever the background is transparent.
	 */
	TextView	tvBackColor = null;
	TextView	tvBackColorBack = null;
	TextView	tvNameColor = null;
	TextView	tvWordColor = null;
	TextView	tvEtcColor = null;
	
	/**
	 * Views of the preview widget that the pickers repaint; tvWidgetWord1 to 3 all take one
	 * colour, nWordColor.
	 */
	RelativeLayout	rlWidgetBack = null;
	TextView	tvWidgetName = null;
	TextView	tvWidgetWord1 = null;
	TextView	tvWidgetWord2 = null;
	TextView	tvWidgetWord3 = null;
	TextView	tvWidgetEtc = null;
	
	/**
	 * Created only once a valid ID arrives; used to load the setting in onCreate and to store it
	 * from the add button.
	 */
	private BabyDataMgrEX	dataMgrEX = null;
	
	/**
	 * -1 marks a missing "ID" extra, which makes onCreate finish the activity.
	 */
	int			mChildId = -1;
	/**
	 * Age in years, kept so the month-method dialog can rebuild the Korean "age (months)" form of
	 * the third line; set only on the adoption path near the end of onCreate.
	 */
	int			mYear = 0;
	
	/**
	 * Working copy edited by every picker; persisted only by the add button.
	 */
	WidgetData	mWidgetData = null;
	
	/**
	 * Read once when the activity object is built, so every language check uses the default locale
	 * as it was at that moment.
	 */
	Locale			locale = Locale.getDefault(); 
	String			languages = locale.getLanguage(); 
	String		KOREAN = "ko";

	/**
	 * Ad holder created in AddAdam; stays null when the activity finished early, which onDestroy
	 * checks.
	 */
	PRAd		prAd = null;
	
	/**
	 * Must run after setContentView, because each lookup searches the layout that call inflated;
	 * every later method relies on these fields.
	 */
	public void initLayer()
	{
		tvBackBtn = (TextView)findViewById(R.id.textView1);
		tvBackAlphaBtn = (TextView)findViewById(R.id.TextView16);
		tvNameBtn = (TextView)findViewById(R.id.TextView03);
		tvWordBtn = (TextView)findViewById(R.id.TextView15);
		tvEtcBtn = (TextView)findViewById(R.id.TextView10);
		
		tvBackColor = (TextView)findViewById(R.id.backColorTV);
		tvBackColorBack = (TextView)findViewById(R.id.textView7);
		tvNameColor = (TextView)findViewById(R.id.nameColorTV);
		tvWordColor = (TextView)findViewById(R.id.wordColorTV);
		tvEtcColor = (TextView)findViewById(R.id.etc1ColorTV);

		rlWidgetBack = (RelativeLayout)findViewById(R.id.widget);
		tvWidgetName = (TextView)findViewById(R.id.textView3);
		tvWidgetWord1 = (TextView)findViewById(R.id.TextView04);
		tvWidgetWord2 = (TextView)findViewById(R.id.TextView05);
		tvWidgetWord3 = (TextView)findViewById(R.id.TextView06);
		tvWidgetEtc = (TextView)findViewById(R.id.TextView07);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// prAd is only set when a valid ID arrived, so this guard covers the early finish;
		// clearing it avoids a second destroy.
		if (prAd != null) {
			prAd.destroy();
			prAd = null;
		}
	}
	/**
	 * Paints the preview and swatches from mWidgetData. Colour index 0 to 3 picks a drawable
	 * family and the alpha picks its variant: 20, 35, 50 and 65 map to their own drawables, and
	 * any other value, including 0 or 80, uses the 80 one. Any other colour index, such as 4 from
	 * the background dialog, leaves the background fully transparent and hides both swatch views.
	 */
	public void initSetting()
	{
		if(mWidgetData.nBackColor == 0)
		{
			if(mWidgetData.nBackAlpha == 20)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b20);
			else if(mWidgetData.nBackAlpha == 35)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b35);
			else if(mWidgetData.nBackAlpha == 50)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b50);
			else if(mWidgetData.nBackAlpha == 65)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b65);
			else
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b80);
			tvBackColor.setBackgroundColor(Color.BLACK);
		}
		else if(mWidgetData.nBackColor == 1)
		{
			if(mWidgetData.nBackAlpha == 20)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w20);
			else if(mWidgetData.nBackAlpha == 35)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w35);
			else if(mWidgetData.nBackAlpha == 50)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w50);
			else if(mWidgetData.nBackAlpha == 65)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w65);
			else
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w80);
			tvBackColor.setBackgroundColor(Color.WHITE);
		}
		else if(mWidgetData.nBackColor == 2)
		{
			if(mWidgetData.nBackAlpha == 20)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g20);
			else if(mWidgetData.nBackAlpha == 35)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g35);
			else if(mWidgetData.nBackAlpha == 50)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g50);
			else if(mWidgetData.nBackAlpha == 65)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g65);
			else
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g80);
			tvBackColor.setBackgroundColor(Color.parseColor("#9edd13"));
		}
		else if(mWidgetData.nBackColor == 3)
		{
			if(mWidgetData.nBackAlpha == 20)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o20);
			else if(mWidgetData.nBackAlpha == 35)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o35);
			else if(mWidgetData.nBackAlpha == 50)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o50);
			else if(mWidgetData.nBackAlpha == 65)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o65);
			else
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o80);
			tvBackColor.setBackgroundColor(Color.parseColor("#eb7604"));
		}else
		{
			// Fully transparent ARGB colour, so the preview shows whatever lies behind it.
			rlWidgetBack.setBackgroundColor(Color.parseColor("#00000000"));
			tvBackColor.setVisibility(View.INVISIBLE);
			tvBackColorBack.setVisibility(View.INVISIBLE);
		}
		// Text colours are stored as full ARGB ints, as returned by the colour picker, and are
		// applied unchanged to both the preview text and its swatch.
		tvWidgetName.setTextColor(mWidgetData.nNameColor);
		tvNameColor.setBackgroundColor(mWidgetData.nNameColor);
		
		tvWidgetWord1.setTextColor(mWidgetData.nWordColor);
		tvWidgetWord2.setTextColor(mWidgetData.nWordColor);
		tvWidgetWord3.setTextColor(mWidgetData.nWordColor);
		tvWordColor.setBackgroundColor(mWidgetData.nWordColor);
		
		tvWidgetEtc.setTextColor(mWidgetData.nEtc1Color);
		tvEtcColor.setBackgroundColor(mWidgetData.nEtc1Color);
	}
    /**
     * Needs the R.id.ad container from the inflated layout; the instance is kept so onDestroy can
     * release it.
     */
    public void AddAdam() {
		RelativeLayout ll = (RelativeLayout)findViewById(R.id.ad);
		prAd = new PRAd(this, ll);
		prAd.addAd(PRAd.ADMOB_TYPE, PR.AD_ADMOB);
		prAd.start();
	}

	/**
	 * Counts the days past the last whole month between birth and today. Each call moves birth one
	 * day forward and recomputes the whole-month count. While that count still equals nMonths, it
	 * recurses with nDays+1, and returns the nDays of the first call whose count drops. Example:
	 * birth Jan 10, today Mar 15, nMonths 2: birth reaches Jan 16 on the sixth call, the count
	 * falls to 1, and 5 is returned. It changes the Calendar it is given, so callers pass a copy.
	 * nMonths must be above 0, because with 0 the clamp below keeps the count at 0.
	 */
	public int getMonthDays(Calendar today, Calendar birth, int nMonths, int nDays)
	{
		birth.add(Calendar.DATE, 1);
		// MONTH is zero-based; the +1 on both sides cancels, so this is the plain month
		// difference. Example: birth Nov 20 2023, today Feb 10 2024 gives 12 + (3 - 12) = 3, then
		// the day check drops it to 2 because the 20th is not yet reached.
		int nThisMonth = (today.get(Calendar.YEAR) - birth.get(Calendar.YEAR) ) * 12;
		nThisMonth += (today.get(Calendar.MONTH) + 1) - (birth.get(Calendar.MONTH) + 1);
		if((today.get(Calendar.DATE) - birth.get(Calendar.DATE)) < 0 )
			nThisMonth--;	//day 뽑아내기
		// The clamp keeps a birth date later than today from giving a negative month count.
		if(nThisMonth<0) nThisMonth=0;

		if(nMonths == nThisMonth)
			return(getMonthDays(today, birth, nMonths, nDays + 1));
		else return nDays;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main);
		
		initLayer();
		
		// The caller must pass the child ID as the int extra "ID".
		mChildId = getIntent().getIntExtra("ID", -1);
		// finish() does not return, so all setup sits in the else branch to be skipped.
		if(mChildId == -1)
			finish();
		else
		{
			AddAdam();
			dataMgrEX = new BabyDataMgrEX(this);
			mWidgetData = dataMgrEX.getWidgetSetting(mChildId);
			
			// No saved setting for this child yet, so it starts from WidgetData's defaults; the
			// add button later chooses between add and modify by looking again.
			if(mWidgetData == null)
				mWidgetData = new WidgetData(mChildId);
			
			// initSetting needs both mWidgetData and the views from initLayer, so it runs after
			// both.
			initSetting();
			// The label shows the same five steps the opacity dialog offers; any unmatched value
			// shows as 80%, matching the drawable fallback in initSetting.
			if(mWidgetData.nBackAlpha == 20)
				tvBackAlphaBtn.setText("20%");
			else if(mWidgetData.nBackAlpha == 35)
				tvBackAlphaBtn.setText("35%");
			else if(mWidgetData.nBackAlpha == 50)
				tvBackAlphaBtn.setText("50%");
			else if(mWidgetData.nBackAlpha == 65)
				tvBackAlphaBtn.setText("65%");
			else
				tvBackAlphaBtn.setText("80%");
			
			tvBackBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Item order matters: the chosen index is stored directly as nBackColor, so
					// black is 0, white 1, green 2, orange 3 and transparency 4.
					final CharSequence[] items = {getString(R.string.black), getString(R.string.white), getString(R.string.green), getString(R.string.orange), getString(R.string.transparency) };
					int nSelectItem = mWidgetData.nBackColor;
					
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(SettingActivity.this);
					alt_bld.setSingleChoiceItems(items, nSelectItem, new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int item) {
							mWidgetData.nBackColor = item;

							// The swatches are shown first because an earlier choice of
							// transparency hid them; the else branch hides them again when
							// transparency is picked.
							tvBackColor.setVisibility(View.VISIBLE);
							tvBackColorBack.setVisibility(View.VISIBLE);
					    	
							// Same colour and alpha mapping as initSetting, with the alpha left
							// unchanged.
							if(mWidgetData.nBackColor == 0)
							{
								if(mWidgetData.nBackAlpha == 20)
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b20);
								else if(mWidgetData.nBackAlpha == 35)
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b35);
								else if(mWidgetData.nBackAlpha == 50)
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b50);
								else if(mWidgetData.nBackAlpha == 65)
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b65);
								else
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b80);
								tvBackColor.setBackgroundColor(Color.BLACK);
							}
							else if(mWidgetData.nBackColor == 1)
							{
								if(mWidgetData.nBackAlpha == 20)
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w20);
								else if(mWidgetData.nBackAlpha == 35)
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w35);
								else if(mWidgetData.nBackAlpha == 50)
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w50);
								else if(mWidgetData.nBackAlpha == 65)
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w65);
								else
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w80);
								tvBackColor.setBackgroundColor(Color.WHITE);
							}
							else if(mWidgetData.nBackColor == 2)
							{
								if(mWidgetData.nBackAlpha == 20)
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g20);
								else if(mWidgetData.nBackAlpha == 35)
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g35);
								else if(mWidgetData.nBackAlpha == 50)
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g50);
								else if(mWidgetData.nBackAlpha == 65)
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g65);
								else
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g80);
								tvBackColor.setBackgroundColor(Color.parseColor("#9edd13"));
							}
							else if(mWidgetData.nBackColor == 3)
							{
								if(mWidgetData.nBackAlpha == 20)
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o20);
								else if(mWidgetData.nBackAlpha == 35)
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o35);
								else if(mWidgetData.nBackAlpha == 50)
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o50);
								else if(mWidgetData.nBackAlpha == 65)
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o65);
								else
									rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o80);
								tvBackColor.setBackgroundColor(Color.parseColor("#eb7604"));
							}else
							{
								rlWidgetBack.setBackgroundColor(Color.parseColor("#00000000"));
								tvBackColor.setVisibility(View.INVISIBLE);
								tvBackColorBack.setVisibility(View.INVISIBLE);
							}
					        // Picking an item closes the list at once; there is no confirm button.
					        dialog.cancel();
					    }
					});
					AlertDialog alert = alt_bld.create();
					alert.show();
				}
			});
			
			TextView calTv1 = (TextView)findViewById(R.id.TextView17);
			TextView calTv2 = (TextView)findViewById(R.id.TextView18);
			// The month-method choice is offered only in Korean. Other languages hide both labels
			// and keep whatever CalMethod is stored, default 1.
			if(languages.equals(KOREAN)) {
			
				final SharedPreferences pref = getSharedPreferences
					("babywidget", Activity.MODE_PRIVATE);
				calTv2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final CharSequence[] items = {"30일로 계산", "만으로 계산" };
						// Default 1 means calendar months; the stored value doubles as the list
						// index, so item 0 is the 30-day method.
						int nCalMethod = pref.getInt("CalMethod", 1);
						int nSelectItem = nCalMethod;
						
						AlertDialog.Builder alt_bld = new AlertDialog.Builder(SettingActivity.this);
						alt_bld.setSingleChoiceItems(items, nSelectItem, new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int item) {
								// Unlike the widget look, this choice is saved immediately and is
								// shared by every widget instance, not tied to mChildId.
								SharedPreferences.Editor edit = pref.edit();
								edit.putInt("CalMethod", item);
								// commit writes synchronously, so the widgets woken below read the
								// new value.
								edit.commit();
						        dialog.cancel();
						        
						        AppWidgetManager mgr = AppWidgetManager.getInstance(SettingActivity.this);
								//send an intent to tell BabyMCWidget to update all widget
								//instances
								Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
								// The explicit class targets only this provider; the id list comes
								// from AppWidgetManager so every placed instance is refreshed.
								update.setClass(SettingActivity.this, BabyMCWidget.class);
								int[] ids = mgr
										.getAppWidgetIds(new ComponentName(SettingActivity.this, BabyMCWidget.class));
								//put the ids of all installed widget instances of BabyMCWidget
								update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
								sendBroadcast(update);
								
								// Same broadcast for the second provider class, since both read
								// the same preference.
								mgr = AppWidgetManager.getInstance(SettingActivity.this);
								update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
								update.setClass(SettingActivity.this, BabyMCWidget22.class);
								ids = mgr
										.getAppWidgetIds(new ComponentName(SettingActivity.this, BabyMCWidget22.class));
								update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
								sendBroadcast(update);
								
								// This local pref shadows the outer one but opens the same file,
								// picking up the value just committed.
								SharedPreferences pref = getSharedPreferences
										("babywidget", Activity.MODE_PRIVATE);
								int nCalMethod = pref.getInt("CalMethod", 1);
								// Rebuilds the preview's third line with the new method, using the
								// same formulas as onCreate.
								if(nCalMethod == 1)
								{
									Calendar today = Calendar.getInstance();
							        int nThisMonth = (today.get(Calendar.YEAR) - BabyMC.m_curBaby.dBirthDate.get(Calendar.YEAR) ) * 12;
									nThisMonth += (today.get(Calendar.MONTH) + 1) - (BabyMC.m_curBaby.dBirthDate.get(Calendar.MONTH) + 1);
									if((today.get(Calendar.DATE) - BabyMC.m_curBaby.dBirthDate.get(Calendar.DATE)) < 0 )
										nThisMonth--;	//day 뽑아내기
									if(nThisMonth<0) nThisMonth=0;

									// getMonthDays is skipped at zero months because it cannot
									// finish with nMonths 0.
									if(nThisMonth==0) {
										tvWidgetWord3.setText(nThisMonth + getString(R.string.months));
									}else
									{
							        	// Fresh copy of the birth date, since getMonthDays moves
							        	// the Calendar forward as it counts.
							        	Calendar cal = Calendar.getInstance();
							        
							        	cal.set(BabyMC.m_curBaby.dBirthDate.get(Calendar.YEAR), BabyMC.m_curBaby.dBirthDate.get(Calendar.MONTH), BabyMC.m_curBaby.dBirthDate.get(Calendar.DATE));
							        
									int nDays = getMonthDays(today, cal, nThisMonth, 0);
									if(nDays == 0) {
										tvWidgetWord3.setText(nThisMonth + getString(R.string.months));
									}else
									{
										tvWidgetWord3.setText(nThisMonth + getString(R.string.months) + " " + nDays + getString(R.string.day));
									}
								}
								}else
								{
									// 30-day method: whole blocks of 30 born-days become months
									// and the rest become days. For example, 65 gives 2 months 5
									// days and 60 gives 2 months. Under 30 days it shows 0 months.
									if(BabyMC.m_curBaby.nBornedDay >= 30)
									{
										int nMonth = (BabyMC.m_curBaby.nBornedDay / 30);
										int nDay = (BabyMC.m_curBaby.nBornedDay % 30);
										if(nDay == 0)
											tvWidgetWord3.setText(nMonth + getString(R.string.months));
										else
											tvWidgetWord3.setText(nMonth + getString(R.string.months) + " " + nDay + getString(R.string.day));
									}else
										tvWidgetWord3.setText("0" + getString(R.string.months));
								}
								// Re-applies the Korean adoption form set in onCreate, wrapping
								// the new month text with the age kept in mYear.
								if (languages.equals(KOREAN) && BabyMC.m_curBaby.nAdoptDay!=BabyMC.m_curBaby.nBornedDay)
									tvWidgetWord3.setText(mYear + "세( " + tvWidgetWord3.getText() + " )");
						    }
						});
						AlertDialog alert = alt_bld.create();
						alert.show();
					}
				});
			}else
			{
				calTv1.setVisibility(View.INVISIBLE);
				calTv2.setVisibility(View.INVISIBLE);
			}
			TextView tvPicMode = (TextView)findViewById(R.id.TextView12);
			// Non-Korean locales get a fixed English label in place of the layout's text.
			if(!languages.equals(KOREAN)) {
				tvPicMode.setText("Widget Pic Mode ▼");
			}
			tvPicMode.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Both branches behave the same: a yes/no confirmation, then a single-choice
					// list whose index is stored as nBodyFlag. Only the wording differs.
					if(!languages.equals(KOREAN))	{
						AlertDialog.Builder dlg = new AlertDialog.Builder(SettingActivity.this);
						dlg.setTitle(getString(R.string.app_name));
						dlg.setMessage("When the widget is not displayed on the picture display system changes.\nWould you like to change?");
						dlg.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								final CharSequence[] items = {"Default", "FileType1", "FileType2", "LowQuality"};
								int nSelectItem = mWidgetData.nBodyFlag;
								
								AlertDialog.Builder alt_bld = new AlertDialog.Builder(SettingActivity.this);
								alt_bld.setSingleChoiceItems(items, nSelectItem, new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface dialog, int item) {
										// Saved only when the add button runs, like the other
										// pickers.
										mWidgetData.nBodyFlag = item;
								        dialog.cancel();
								    }
								});
								AlertDialog alert = alt_bld.create();
								alert.show();
							}
						});
						// No leaves nBodyFlag as it is; the button dismisses the dialog by itself.
						dlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								
							}
						});
						dlg.show();
					}	else {
			AlertDialog.Builder dlg = new AlertDialog.Builder(SettingActivity.this);
			dlg.setTitle(getString(R.string.app_name));
			dlg.setMessage("위젯에 사진이 표시되지 않을시 표시방식을 변경합니다.\n변경하시겠습니까?");
			dlg.setPositiveButton("네", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					final CharSequence[] items = {"기본", "파일방식1", "파일방식2", "저화질"};
					// The current mode is preselected, since the stored flag is the list index
					// itself.
					int nSelectItem = mWidgetData.nBodyFlag;
					
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(SettingActivity.this);
					alt_bld.setSingleChoiceItems(items, nSelectItem, new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int item) {
							mWidgetData.nBodyFlag = item;
					        dialog.cancel();
					    }
					});
					AlertDialog alert = alt_bld.create();
					alert.show();
				}
			});
			dlg.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					
				}
			});
			dlg.show();
		}
				}
			});
			
			tvBackAlphaBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opacity has no effect on a transparent background, so the dialog does not
					// open for colour index 4.
					if(mWidgetData.nBackColor!=4) {
						final CharSequence[] items = {"20%", "35%", "50%", "65%", "80%" };
						int nSelectItem = 0;
						
						// Maps the stored percentage back to a list index; unknown values select
						// 80%, the same fallback as the drawables.
						if(mWidgetData.nBackAlpha == 20)
						{
							nSelectItem = 0;
						}
						else if(mWidgetData.nBackAlpha == 35)
						{
							nSelectItem = 1;
						}
						else if(mWidgetData.nBackAlpha == 50)
						{
							nSelectItem = 2;
						}
						else if(mWidgetData.nBackAlpha == 65)
						{
							nSelectItem = 3;
						}
						else
						{
							nSelectItem = 4;
						}
						
						AlertDialog.Builder alt_bld = new AlertDialog.Builder(SettingActivity.this);
						alt_bld.setSingleChoiceItems(items, nSelectItem, new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int item) {
						    	// Index to percentage: 0→20, 1→35, 2→50, 3→65, anything else 80.
						    	if(item == 0)
						    		mWidgetData.nBackAlpha = 20;
						    	else if(item == 1)
						    		mWidgetData.nBackAlpha = 35;
						    	else if(item == 2)
						    		mWidgetData.nBackAlpha = 50;
						    	else if(item == 3)
						    		mWidgetData.nBackAlpha = 65;
						    	else
						    		mWidgetData.nBackAlpha = 80;
								
								// The button label and the drawable are updated together within
								// each colour family.
								if(mWidgetData.nBackColor == 0)
								{
									if(mWidgetData.nBackAlpha == 20)
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b20);
										tvBackAlphaBtn.setText("20%");
									}
									else if(mWidgetData.nBackAlpha == 35)
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b35);
										tvBackAlphaBtn.setText("35%");
									}
									else if(mWidgetData.nBackAlpha == 50)
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b50);
										tvBackAlphaBtn.setText("50%");
									}
									else if(mWidgetData.nBackAlpha == 65)
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b65);
										tvBackAlphaBtn.setText("65%");
									}
									else
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b80);
										tvBackAlphaBtn.setText("80%");
									}
									tvBackColor.setBackgroundColor(Color.BLACK);
								}
								else if(mWidgetData.nBackColor == 1)
								{
									if(mWidgetData.nBackAlpha == 20)
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w20);
										tvBackAlphaBtn.setText("20%");
									}
									else if(mWidgetData.nBackAlpha == 35)
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w35);
										tvBackAlphaBtn.setText("35%");
									}
									else if(mWidgetData.nBackAlpha == 50)
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w50);
										tvBackAlphaBtn.setText("50%");
									}
									else if(mWidgetData.nBackAlpha == 65)
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w65);
										tvBackAlphaBtn.setText("65%");
									}
									else
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w80);
										tvBackAlphaBtn.setText("80%");
									}
									tvBackColor.setBackgroundColor(Color.WHITE);
								}
								else if(mWidgetData.nBackColor == 2)
								{
									if(mWidgetData.nBackAlpha == 20)
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g20);
										tvBackAlphaBtn.setText("20%");
									}
									else if(mWidgetData.nBackAlpha == 35)
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g35);
										tvBackAlphaBtn.setText("35%");
									}
									else if(mWidgetData.nBackAlpha == 50)
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g50);
										tvBackAlphaBtn.setText("50%");
									}
									else if(mWidgetData.nBackAlpha == 65)
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g65);
										tvBackAlphaBtn.setText("65%");
									}
									else
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g80);
										tvBackAlphaBtn.setText("80%");
									}
									tvBackColor.setBackgroundColor(Color.parseColor("#9edd13"));
								}
								else if(mWidgetData.nBackColor == 3)
								{
									if(mWidgetData.nBackAlpha == 20)
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o20);
										tvBackAlphaBtn.setText("20%");
									}
									else if(mWidgetData.nBackAlpha == 35)
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o35);
										tvBackAlphaBtn.setText("35%");
									}
									else if(mWidgetData.nBackAlpha == 50)
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o50);
										tvBackAlphaBtn.setText("50%");
									}
									else if(mWidgetData.nBackAlpha == 65)
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o65);
										tvBackAlphaBtn.setText("65%");
									}
									else
									{
										rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o80);
										tvBackAlphaBtn.setText("80%");
									}
									tvBackColor.setBackgroundColor(Color.parseColor("#eb7604"));
								}
						    	
						        dialog.cancel();
						    }
						});
						AlertDialog alert = alt_bld.create();
						alert.show();
					}
				}
			});
			
			tvNameBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The picker starts at the current colour. onOk writes the model and repaints
					// the preview and swatch, while onCancel keeps everything as it was.
					AmbilWarnaDialog dialog = new AmbilWarnaDialog(SettingActivity.this, mWidgetData.nNameColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
						
						@Override
						public void onCancel(AmbilWarnaDialog dialog) {
						}
						
						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {
							mWidgetData.nNameColor = color;
							tvWidgetName.setTextColor(color);
							tvNameColor.setBackgroundColor(color);
						}
					});
					dialog.show();
				}
			});
			
			tvWordBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// One colour drives all three word lines and their shared swatch.
					AmbilWarnaDialog dialog = new AmbilWarnaDialog(SettingActivity.this, mWidgetData.nWordColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
						
						@Override
						public void onCancel(AmbilWarnaDialog dialog) {
						}
						
						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {
							mWidgetData.nWordColor = color;
							tvWidgetWord1.setTextColor(color);
							tvWidgetWord2.setTextColor(color);
							tvWidgetWord3.setTextColor(color);
							tvWordColor.setBackgroundColor(color);
						}
					});
					dialog.show();
				}
			});
			
			tvEtcBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same flow for the extra-text colour, stored in nEtc1Color.
					AmbilWarnaDialog dialog = new AmbilWarnaDialog(SettingActivity.this, mWidgetData.nEtc1Color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
						
						@Override
						public void onCancel(AmbilWarnaDialog dialog) {
						}
						
						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {
							mWidgetData.nEtc1Color = color;
							tvWidgetEtc.setTextColor(color);
							tvEtcColor.setBackgroundColor(color);
						}
					});
					dialog.show();
				}
			});
			
			Button addBtn = (Button)findViewById(R.id.childAddBtn);
			addBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The stored record, not the lookup made in onCreate, decides whether this
					// child's setting is added or modified.
					WidgetData _widgetData = dataMgrEX.getWidgetSetting(mChildId);
					if(_widgetData == null)
						dataMgrEX.addWidgetSetting(mWidgetData);
					else
						dataMgrEX.modifyWidgetSetting(mWidgetData);
						
			        // Both widget providers are asked to redraw every placed instance so the saved
			        // look is shown right away.
			        AppWidgetManager mgr = AppWidgetManager.getInstance(SettingActivity.this);
					//send an intent to tell BabyMCWidget to update all widget
					//instances
					Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					update.setClass(SettingActivity.this, BabyMCWidget.class);
					int[] ids = mgr
							.getAppWidgetIds(new ComponentName(SettingActivity.this, BabyMCWidget.class));
					//put the ids of all installed widget instances of BabyMCWidget
					update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
					sendBroadcast(update);
					
					mgr = AppWidgetManager.getInstance(SettingActivity.this);
					update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					update.setClass(SettingActivity.this, BabyMCWidget22.class);
					ids = mgr
							.getAppWidgetIds(new ComponentName(SettingActivity.this, BabyMCWidget22.class));
					update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
					sendBroadcast(update);
					
					// Closing after the save ends the edit; leaving any other way discards the
					// changes held in mWidgetData.
					finish();
				}
			});
			
			
			// Same view as tvWidgetName; the preview text comes from the current baby in BabyMC,
			// not from a lookup by mChildId.
			TextView tv3 = (TextView)findViewById(R.id.textView3);
			tv3.setText(BabyMC.m_curBaby.sName);
			
			// First line: total days since birth.
			String sDay = getString(R.string.births) + BabyMC.m_curBaby.nBornedDay + getString(R.string.days);
			tvWidgetWord1.setText(sDay);

			SharedPreferences pref = getSharedPreferences
					("babywidget", Activity.MODE_PRIVATE);
			String sMonths;
			// Same CalMethod preference as the dialog, with default 1 meaning calendar months.
			int nCalMethod = pref.getInt("CalMethod", 1);
			if(nCalMethod == 1)
			{
			Calendar today = Calendar.getInstance();
            // Same month difference as in getMonthDays, computed here against the stored birth
            // date before any copy is made.
            int nThisMonth = (today.get(Calendar.YEAR) - BabyMC.m_curBaby.dBirthDate.get(Calendar.YEAR) ) * 12;
			nThisMonth += (today.get(Calendar.MONTH) + 1) - (BabyMC.m_curBaby.dBirthDate.get(Calendar.MONTH) + 1);
			if((today.get(Calendar.DATE) - BabyMC.m_curBaby.dBirthDate.get(Calendar.DATE)) < 0 )
				nThisMonth--;	//day 뽑아내기
			if(nThisMonth<0)
			nThisMonth=0;

			// Zero months skips getMonthDays, which needs nMonths above 0, and shows no day part.
			if(nThisMonth==0) {
				sMonths = nThisMonth + getString(R.string.months);
				tvWidgetWord3.setText(nThisMonth + getString(R.string.months));
			}else {
	        	Calendar cal = Calendar.getInstance();
	        
	        	cal.set(BabyMC.m_curBaby.dBirthDate.get(Calendar.YEAR), BabyMC.m_curBaby.dBirthDate.get(Calendar.MONTH), BabyMC.m_curBaby.dBirthDate.get(Calendar.DATE));
	        		
				int nDays = getMonthDays(today, cal, nThisMonth, 0);
				// There is no day part when today falls on the monthly birth date; for example,
				// Mar 10 for a Jan 10 birth shows only 2 months.
				if(nDays == 0) {
					sMonths = nThisMonth + getString(R.string.months);
				}else {
					sMonths = nThisMonth + getString(R.string.months) + " " + nDays + getString(R.string.day);
				}
				tvWidgetWord3.setText(sMonths);
			}
			}else
			{
				if(BabyMC.m_curBaby.nBornedDay >= 30)
				{
					int nMonth = (BabyMC.m_curBaby.nBornedDay / 30);
					int nDay = (BabyMC.m_curBaby.nBornedDay % 30);
					if(nDay == 0)
						sMonths = nMonth + getString(R.string.months);
					else
						sMonths = nMonth + getString(R.string.months) + " " + nDay + getString(R.string.day);
				}else
					sMonths = "0" + getString(R.string.months);
				tvWidgetWord3.setText(sMonths);
			}
			
			
			//나이를 계산한다
			Calendar calage = Calendar.getInstance();
			

			// Years between the birth year and now, minus one if this year's birthday is still
			// ahead. Example: born Jun 15 2020, on Mar 1 2024 this gives 4 - 1 = 3, and on Jun 15
			// 2024 it gives 4. Within the birth year it stays 0 and the check is skipped.
			int nYear = calage.get(Calendar.YEAR) - BabyMC.m_curBaby.dBirthDate.get(Calendar.YEAR);
			if(nYear > 0)
			{
				if(calage.get(Calendar.MONTH) < BabyMC.m_curBaby.dBirthDate.get(Calendar.MONTH))
					nYear--;
				else if(calage.get(Calendar.MONTH) == BabyMC.m_curBaby.dBirthDate.get(Calendar.MONTH) )
				{
					if(calage.get(Calendar.DATE) < BabyMC.m_curBaby.dBirthDate.get(Calendar.DATE))
						nYear--;
				}
			}
			tvWidgetWord2.setText(nYear + getString(R.string.age));
			
			// Russian picks the word form by number. 0 shows nothing. 1, 21, 31, 41, 51 and 61 use
			// one form. 2-4, 22-24, 32-34, 42-44 and 52-54 use another. All the rest use the
			// third.
			if(languages.equals("ru")) {
				if(nYear==0) {
					tvWidgetWord2.setText("");
				}else if(nYear==1) {
					tvWidgetWord2.setText(nYear + "год");
				}else if(nYear<5) {
					tvWidgetWord2.setText(nYear + "года");
				}else if(nYear<21) {
					tvWidgetWord2.setText(nYear + "лет");
				}else if(nYear==21 || nYear==31 || nYear==41 || nYear==51 || nYear==61) {
					tvWidgetWord2.setText(nYear + "год");
				}else if(nYear<25) {
					tvWidgetWord2.setText(nYear + "года");
				}else if(nYear<31) {
					tvWidgetWord2.setText(nYear + "лет");
				}else if(nYear<35) {
					tvWidgetWord2.setText(nYear + "года");
				}else if(nYear<41) {
					tvWidgetWord2.setText(nYear + "лет");
				}else if(nYear<45) {
					tvWidgetWord2.setText(nYear + "года");
				}else if(nYear<51) {
					tvWidgetWord2.setText(nYear + "лет");
				}else if(nYear<55) {
					tvWidgetWord2.setText(nYear + "года");
				}else {
					tvWidgetWord2.setText(nYear + "лет");
				}
			}
			
			// Last line: breed plus a sign for sex, where 0 gives ♂ and any other value gives ♀.
			String sLast = BabyMC.m_curBaby.sBreed + ", ";
			if(BabyMC.m_curBaby.nSex == 0)
				sLast += "♂";
			else
				sLast += "♀";
			tvWidgetEtc.setText(sLast);
			
			// In Korean, when the adoption day count differs from the birth day count, the three
			// lines become days since adoption, days since birth, and age with the month text in
			// brackets. mYear keeps that age for the month-method dialog.
			if (languages.equals(KOREAN) && BabyMC.m_curBaby.nAdoptDay!=BabyMC.m_curBaby.nBornedDay) {
				mYear = nYear;
				tvWidgetWord1.setText("가족된지 " + BabyMC.m_curBaby.nAdoptDay + "일째");
				tvWidgetWord2.setText("태어난지 " + BabyMC.m_curBaby.nBornedDay + "일째");
				tvWidgetWord3.setText(nYear + "세( " + sMonths + " )");
			}
			// The picture is optional; without one, the layout's own image stays.
			if(BabyMC.m_curBaby.bmPicture != null)
			{
				ImageView iv = (ImageView)findViewById(R.id.imageView1);
				iv.setImageBitmap(BabyMC.m_curBaby.bmPicture);
			}
		}
	}
}
