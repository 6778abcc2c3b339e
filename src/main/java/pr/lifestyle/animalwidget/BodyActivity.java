/*
 * Lists a child's recorded height and weight measurements and compares the selected one with a
 * reference row chosen by the child's age in months and sex, alongside the record's BMI. onCreate
 * reads the sex and child id from the launching Intent, loads the records through BabyDataMgrEX,
 * selects the first one and fills the list. Selecting, adding and deleting all work through the
 * shared fields mDataList and mData, then call setAverageText and/or notifyDataSetChanged. New
 * records are entered in a dialog whose chosen date is turned into days since birth by getPassDay,
 * which reads the birth date through BabyMCDataMgr. The adapter reads the outer mDataList
 * directly, so that field must be reloaded after each store change and before the adapter is
 * notified.
 */
package pr.lifestyle.animalwidget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import pr.lib.prapp.PRAd;

public class BodyActivity  extends Activity
{
	/**
	 * Holds the most recently created add dialog; the date-set listener finds the date field
	 * through this field, so it always targets the latest dialog.
	 */
	Dialog m_dialog;
	// 남자 아기 키,몸무게 비교표
	float mBodyMan[][] = { {0.0f,3.41F,50.12F},  {1.0f,	5.68F,	57.70F},{2.0f,	6.45F,	60.90F},    {3.0f,	7.04F	,63.47F},
			{4.0f,	7.54F	,65.65F},    {5.0f,	7.97F	,67.56F},    {6.0f,	8.36F	,69.27F},    {7.0f,	8.71F	,70.83F},    {8.0f,	9.03F	,72.26F},    {9.0f,	9.34F	,73.60F},    {10.0f,	9.63F	,74.85F},    {11.0f,	9.90F	,76.03F},
			{12.0f,	10.41F,	78.22F},    {15.0f,	11.10F,	81.15F},    {18.0f,	11.74F,	83.77F},    {21.0f,	12.33F,	86.15F},    {24.0f,	13.14F,	89.38F},    {30.0f,	14.04F,	93.13F},    {36.0f,	14.92F,	96.70F},    {42.0f,	15.91F,	100.30F},
			{48.0f,	16.97F,	103.80F},    {54.0f,	18.07F,	107.20F},    {60.0f,	19.22F,	110.47F},    {66.0f,	20.39F,	113.62F},    {72.0f,	21.60F,	116.74F},    {78.0f,	22.85F,	119.54F},    {84.0f,	24.84F,	123.71F},    {96.0f,	27.81F,	129.05F},
			{108.0f,31.32F,	134.21F},    {120.0f,35.50F,	139.43F},    {132.0f,40.30F,	145.26F},    {144.0f,45.48F,	151.81F},    {156.0f,50.66F,	159.03F},    {168.0f,55.42F,	165.48F},    {180.0f,59.40F,	169.69F},    {192.0f,62.41F,	171.81F},
			{204.0f,64.46F,	172.80F},    {216.0f,65.76F,	173.40F}
	};

// 여자 아기 키,몸무게 비교표
	float mBodyWoman[][] = { {0.0f,3.29F,49.35F},  {1.0f,	5.37F,	56.65F},{2.0f,	6.08F,	59.76F},    {3.0f,	6.64F	,62.28F},
			{4.0f,	7.10F	,64.42F},    {5.0f,	7.51F	,66.31F},    {6.0f,	7.88F	,68.01F},    {7.0f,	8.21F	,69.56F},    {8.0f,	8.52F	,70.99F},    {9.0f,	8.81F	,72.33F},    {10.0f,	9.09F	,73.58F},    {11.0f,	9.35F	,74.76F},
			{12.0f,	9.84F,	76.96F},    {15.0f,	10.51F,	79.91F},    {18.0f,	11.13F,	82.55F},    {21.0f,	11.70F,	84.97F},    {24.0f,	12.50F,	88.21F},    {30.0f,	13.42F,	91.93F},    {36.0f,	14.32F,	95.56F},    {42.0f,	15.28F,	99.20F},
			{48.0f,	16.30F,	102.73F},    {54.0f,	17.35F,	106.14F},    {60.0f,	18.44F,	109.40F},    {66.0f,	19.57F,	112.51F},    {72.0f,	20.73F,	115.47F},    {78.0f,	21.95F,	118.31F},    {84.0f,	23.92F,	122.39F},    {96.0f,	26.93F,	127.76F},
			{108.0f,30.52F,	133.49F},    {120.0f,34.69F,	139.90F},    {132.0f,39.24F,	146.71F},    {144.0f,43.79F,	152.67F},    {156.0f,47.84F,	156.60F},    {168.0f,50.93F,	158.52F},    {180.0f,52.82F,	159.42F},    {192.0f,53.64F,	159.98F},
			{204.0f,53.87F,	160.42F},    {216.0f,54.12F,	160.80F}
	};

	/**
	 * The first three views show the reference row; the last three show the selected record's
	 * height, weight and BMI.
	 */
	TextView averageTallTV = null;
	TextView averageWeightTV = null;
	TextView averageMonthTV = null;
	TextView babyTallTV = null;
	TextView babyWeightTV = null;
	TextView babyMonthTV = null;

	/**
	 * 0 selects the first reference table; any other value, including the -1 default when the
	 * extra is missing, selects the second.
	 */
	int mSex = 0;
	/**
	 * Stays -1 when the CHILD_ID extra is absent; every store query and new record uses this id.
	 */
	int mChildId = 0;
	BabyDataMgrEX mDataMgr = null;
	/**
	 * Backs the list adapter; replaced with a fresh query after every add or delete so getCount
	 * and getView see the store's current rows.
	 */
	ArrayList<BodyData> mDataList = null;
	/**
	 * The selected record; setAverageText dereferences it, so it must be set before that call, and
	 * the adapter compares row ids against it.
	 */
	BodyData mData = null;
	MyButtonListAdapter m_adapter = null;
	Locale lo = Locale.getDefault();
	String languages =lo.getLanguage();
	String KOREAN ="ko";
	
	PRAd prAd=null;
	/**
	 * A tap makes that row the selected record, redraws the comparison and refreshes the list so
	 * the hidden delete icon moves to the new selection.
	 */
	private AdapterView.OnItemClickListener	mListListener	=	new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			
			mData = mDataList.get(position); 
			setAverageText();
			m_adapter.notifyDataSetChanged();
		}
		
	};
	
	/**
	 * Each table row is {month, weight kg, height cm}. Rows 0–12 hold months 0–12, then 15, 18 and
	 * 21, then every six months from 24 to 84, then yearly to 216, giving 38 rows; each branch
	 * maps a month band to one row and sets a band or age label.
	 */
	public void setAverageText()
	{
		// 해당 날짜에 따른 체중 결정
		// 보일 데이터를 결정한다.
		int nMonth = mData.nDay/30;
		// nMonth uses 30-day months with integer division: nDay 0–29 gives 0, nDay 400 gives 13,
		// nDay 1000 gives 33, which lands on row 17 labelled 30~36.
		if( mSex == 0 ) 
		{
			// Direct indexing works because rows 0–12 are exactly months 0–12; nMonth is never
			// negative, since getPassDay returns at least 0.
			if( nMonth <= 12 )
			{
				float[] fMan = mBodyMan[nMonth];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText((int)fMan[0]+"\n개월");
			}
			else if( nMonth < 15 )
			{
				// Months 13 and 14 reuse the 12-month row, so the label reads 12 months.
				float[] fMan = mBodyMan[12];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");

				averageMonthTV.setText((int)fMan[0]+"\n개월");

			}
			else if( nMonth >= 15 && nMonth < 18 )
			{
				// From here each band is half-open, [low, high), and the label names the band or
				// age rather than the row's own month value.
				float[] fMan = mBodyMan[13];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("15~18\n개월");
			}
			else if( nMonth >= 18 && nMonth < 21 )
			{
				float[] fMan = mBodyMan[14];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("18~21\n개월");
			}
			else if( nMonth >= 21 && nMonth < 24 )
			{
				float[] fMan = mBodyMan[15];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("21~24\n개월");
			}
			else if( nMonth >= 24 && nMonth < 30 )
			{
				float[] fMan = mBodyMan[16];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("24~30\n개월");
			}
			else if( nMonth >= 30 && nMonth < 36 )
			{
				float[] fMan = mBodyMan[17];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("30~36\n개월");
			}
			else if( nMonth >= 36 && nMonth < 42 )
			{
				float[] fMan = mBodyMan[18];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("3살");
			}
			else if( nMonth >= 42 && nMonth < 48 )
			{
				float[] fMan = mBodyMan[19];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("3살\n6개월");
			}
			else if( nMonth >= 48 && nMonth < 54 )
			{
				float[] fMan = mBodyMan[20];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("4살");
			}
			else if( nMonth >= 54 && nMonth < 60 )
			{
				float[] fMan = mBodyMan[21];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("4살\n6개월");
			}
			else if( nMonth >= 60 && nMonth < 66 )
			{
				float[] fMan = mBodyMan[22];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("5살");
			}
			else if( nMonth >= 66 && nMonth < 72 )
			{
				float[] fMan = mBodyMan[23];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("5살\n6개월");
			}
			else if( nMonth >= 72 && nMonth < 78 )
			{
				float[] fMan = mBodyMan[24];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("6살");
			}
			else if( nMonth >= 78 && nMonth < 84 )
			{
				float[] fMan = mBodyMan[25];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("6살\n6개월");
			}
			else if( nMonth >= 84 && nMonth < 96 )
			{
				float[] fMan = mBodyMan[26];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("7살");
			}
			else if( nMonth >= 96 && nMonth < 108 )
			{
				float[] fMan = mBodyMan[27];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("8살");
			}
			else if( nMonth >= 108 && nMonth < 120 )
			{
				float[] fMan = mBodyMan[28];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("9살");
			}
			else if( nMonth >= 120 && nMonth < 132 )
			{
				float[] fMan = mBodyMan[29];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("10살");
			}
			else if( nMonth >= 132 && nMonth < 144 )
			{
				float[] fMan = mBodyMan[30];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("11살");
			}
			else if( nMonth >= 144 && nMonth < 156 )
			{
				float[] fMan = mBodyMan[31];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("12살");
			}
			else if( nMonth >= 156 && nMonth < 168 )
			{
				float[] fMan = mBodyMan[32];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("13살");
			}
			else if( nMonth >= 168 && nMonth < 180 )
			{
				float[] fMan = mBodyMan[33];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("14살");
			}
			else if( nMonth >= 180 && nMonth < 192 )
			{
				float[] fMan = mBodyMan[34];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("15살");
			}
			else if( nMonth >= 192 && nMonth < 204 )
			{
				float[] fMan = mBodyMan[35];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("16살");
			}
			else if( nMonth >= 204 && nMonth < 216 )
			{
				float[] fMan = mBodyMan[36];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("17살");
			}
			else if( nMonth >= 216 )
			{
				// 216 months and beyond all stay on the last row, index 37, so the index never
				// runs past the table.
				float[] fMan = mBodyMan[37];
				averageTallTV.setText(fMan[2]+" ㎝");
				averageWeightTV.setText(fMan[1]+ " ㎏");
				averageMonthTV.setText("18살");
			}
		}
		else   // 여자 자료
		{
			// Same month-to-row mapping as the first branch, applied to the second table.
			if( nMonth <= 12 )
			{
				float[] fWoman = mBodyWoman[nMonth];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText( (int)fWoman[0]+"\n개월");
			}
			else if( nMonth < 15 )
			{
				float[] fWoman = mBodyWoman[12];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText((int)fWoman[0]+"\n개월");
			}
			else if( nMonth >= 15 && nMonth < 18 )
			{
				float[] fWoman = mBodyWoman[13];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("15~18\n개월");
			}
			else if( nMonth >= 18 && nMonth < 21 )
			{
				float[] fWoman = mBodyWoman[14];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("18~21\n개월");
			}
			else if( nMonth >= 21 && nMonth < 24 )
			{
				float[] fWoman = mBodyWoman[15];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("21~24\n개월");
			}
			else if( nMonth >= 24 && nMonth < 30 )
			{
				float[] fWoman = mBodyWoman[16];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("24~30\n개월");
			}
			else if( nMonth >= 30 && nMonth < 36 )
			{
				float[] fWoman = mBodyWoman[17];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("30~36\n개월");
			}
			else if( nMonth >= 36 && nMonth < 42 )
			{
				float[] fWoman = mBodyWoman[18];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("3살");
			}
			else if( nMonth >= 42 && nMonth < 48 )
			{
				float[] fWoman = mBodyWoman[19];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("3살\n6개월");
			}
			else if( nMonth >= 48 && nMonth < 54 )
			{
				float[] fWoman = mBodyWoman[20];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("4살");
			}
			else if( nMonth >= 54 && nMonth < 60 )
			{
				float[] fWoman = mBodyWoman[21];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("4살\n6개월");
			}
			else if( nMonth >= 60 && nMonth < 66 )
			{
				float[] fWoman = mBodyWoman[22];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("5살");
			}
			else if( nMonth >= 66 && nMonth < 72 )
			{
				float[] fWoman = mBodyWoman[23];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("5살\n6개월");
			}
			else if( nMonth >= 72 && nMonth < 78 )
			{
				float[] fWoman = mBodyWoman[24];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("6살");
			}
			else if( nMonth >= 78 && nMonth < 84 )
			{
				float[] fWoman = mBodyWoman[25];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("6살\n6개월");
			}
			else if( nMonth >= 84 && nMonth < 96 )
			{
				float[] fWoman = mBodyWoman[26];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("7살");
			}
			else if( nMonth >= 96 && nMonth < 108 )
			{
				float[] fWoman = mBodyWoman[27];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("8살");
			}
			else if( nMonth >= 108 && nMonth < 120 )
			{
				float[] fWoman = mBodyWoman[28];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("9살");
			}
			else if( nMonth >= 120 && nMonth < 132 )
			{
				float[] fWoman = mBodyWoman[29];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("10살");
			}
			else if( nMonth >= 132 && nMonth < 144 )
			{
				float[] fWoman = mBodyWoman[30];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("11살");
			}
			else if( nMonth >= 144 && nMonth < 156 )
			{
				float[] fWoman = mBodyWoman[31];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("12살");
			}
			else if( nMonth >= 156 && nMonth < 168 )
			{
				float[] fWoman = mBodyWoman[32];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("13살");
			}
			else if( nMonth >= 168 && nMonth < 180 )
			{
				float[] fWoman = mBodyWoman[33];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("14살");
			}
			else if( nMonth >= 180 && nMonth < 192 )
			{
				float[] fWoman = mBodyWoman[34];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("15살");
			}
			else if( nMonth >= 192 && nMonth < 204 )
			{
				float[] fWoman = mBodyWoman[35];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("16살");
			}
			else if( nMonth >= 204 && nMonth < 216 )
			{
				float[] fWoman = mBodyWoman[36];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("17살");
			}
			else if( nMonth >= 216 )
			{
				float[] fWoman = mBodyWoman[37];
				averageTallTV.setText(fWoman[2]+" ㎝");
				averageWeightTV.setText(fWoman[1]+ " ㎏");
				averageMonthTV.setText("18살");
			}
		}
		// These are the raw strings typed in the add dialog, shown unchanged with units.
		babyTallTV.setText(mData.sTall+" ㎝");
		babyWeightTV.setText(mData.sWeight+" ㎏");
		// BMI지수 계산. 
		// 몸무게 / (키*키)
		float fTall = Float.parseFloat( mData.sTall) * 0.01f;
		// Height was converted from cm to m on the line above. Example: 80 cm and 10 kg give 0.8
		// m, 10 / 0.64 = 15.625, formatted as 15.63. A stored height of 0 passes the add checks
		// and yields Infinity here.
		float fWeight = Float.parseFloat( mData.sWeight);
		float fBMI  =fWeight /(fTall*fTall);
		String sBMI = String.format("%.2f" ,fBMI);
		babyMonthTV.setText("BMI\n"+sBMI); 

	}

	
	/**
	 * Attaches the ad helper to the R.id.ad container and starts it; the reference is kept so
	 * onDestroy can release it.
	 */
	public void AddAdam() {
		RelativeLayout ll = (RelativeLayout) findViewById(R.id.ad);
		prAd = new PRAd(this, ll);
		prAd.addAd(PRAd.ADMOB_TYPE, PR.AD_ADMOB);
		prAd.start();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Cleared after destroy so a second call cannot release it twice.
		if (prAd != null) {
			prAd.destroy();
			prAd = null;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or those lookups return null.
		setContentView(R.layout.body_main);
		AddAdam();
		averageTallTV = (TextView)findViewById(R.id.textView4);
		averageWeightTV = (TextView)findViewById(R.id.TextView03);
		averageMonthTV = (TextView)findViewById(R.id.textView5);
		babyTallTV = (TextView)findViewById(R.id.TextView05);
		babyWeightTV = (TextView)findViewById(R.id.TextView07);
		babyMonthTV = (TextView)findViewById(R.id.textView6);

	
		// Missing extras fall back to -1.
		mSex = getIntent().getIntExtra("SEX",-1);
		mChildId = getIntent().getIntExtra("CHILD_ID",-1);
		
		mDataMgr = new BabyDataMgrEX(this);
		mDataList = mDataMgr.getBodyData(mChildId);
		// With no records the activity closes before mData, the list or the add button are wired
		// up, because setAverageText needs a selected record.
		if ( mDataList.size() == 0 )
		{
			finish();
		}
		else
		{
			// The first record as returned by the store is selected before the adapter exists,
			// since getView reads mData.nId.
			mData = mDataList.get(0);
			setAverageText(); 
			ListView bt = (ListView) findViewById(R.id.ListView01);
			// A transparent cache hint keeps the list background from being painted over while
			// scrolling.
			bt.setCacheColorHint(Color.parseColor("#00000000"));	// 리스트 배경색 없앰
			m_adapter = new MyButtonListAdapter(this,0);
			bt.setAdapter(m_adapter);
			bt.setOnItemClickListener(mListListener);

			Button addBtn = (Button)findViewById(R.id.addBtn);
			addBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					// Each tap builds a brand-new dialog with fresh form state.
					createAddDialog(BodyActivity.this);
					
				}
			});
		}
		
	}




	/**
	 * Takes a 1-based month. It loads the child's birth date from the store on every call and
	 * returns the number of days counting the birth date as day 1.
	 */
	public int getPassDay(int year,int month,int day)
	{

		Calendar cal = Calendar.getInstance() ;
		BabyMCDataMgr mgr = new BabyMCDataMgr(this);
		MyBabyData dataTemp = mgr.getBabyData(mChildId);
		dataTemp.dBirthDate.set( Calendar.HOUR_OF_DAY,0);
		dataTemp.dBirthDate.set(Calendar.MINUTE, 0);
		dataTemp.dBirthDate.set(Calendar.SECOND, 0);
		long event_day = dataTemp.dBirthDate.getTimeInMillis();

		// Calendar months are 0-based, so the 1-based month from the caller is shifted back here.
		cal.set( year, month-1, day );
		cal.set( Calendar.HOUR_OF_DAY,23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		long now_day = cal.getTimeInMillis();
		// Birth is pinned to 00:00:00 and the target date to 23:59:59, the difference is floored
		// to whole days, and one is added. The same day gives 86,399 s → 0 + 1 = 1, and the next
		// day gives 2. A date before birth gives 0. The divisor 86,400,000 still fits in
		// an int.
		long d_day = ( ( now_day - event_day ) / ( 1000 * 60 * 60 * 24) ) + 1 ;

		// Needed because integer division truncates toward zero: the day before birth differs by
		// −1 s, which gives 0 + 1 = 1 without this check.
		if( now_day < event_day ) d_day = 0;
		int result = (int)d_day;
		return result;
	}

	/**
	 * Builds and shows the add form. Validation, saving, reloading and reselecting all happen in
	 * the OK handler; the dialog closes only after a successful save or on cancel.
	 */
	public void createAddDialog(Activity context)
	{
		// Overwrites the field on each call; the local final copy is what the button handlers
		// capture.
		m_dialog = new Dialog(context);
		final Dialog dialog = m_dialog;
		// data and dDate belong to this dialog only; dDate starts at the current moment and is the
		// only source of the saved date.
		final BodyData data = new BodyData();
		final Calendar dDate = Calendar.getInstance();

		// 데이트 픽커가 데이트 설정을 완료했을때 발생하는 이벤트
		final DatePickerDialog.OnDateSetListener m_DateSetListener = new DatePickerDialog.OnDateSetListener()
		{
			// This writes both the visible text and dDate. Only dDate is read when
			// saving, so the two must be kept in step.
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				// 텍스트뷰 안의 글자를 수정한다.
				EditText	editDates	=	(EditText)	m_dialog.findViewById(R.id.EditText01);
				// monthOfYear is 0-based, so one is added for display.
				editDates.setText(Integer.toString(year)+"/"+Integer.toString(monthOfYear+1)+"/"+Integer.toString(dayOfMonth));
				dDate.set(Calendar.YEAR, year);
				dDate.set(Calendar.MONTH, monthOfYear);
				dDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			}
		};
		// The child id is fixed when the dialog opens.
		data.nChildId = mChildId;
		// 다이얼로그 타이틀을 제거하고 배경도 투명하게 만들기
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Without the transparent background, the layout's own shape would sit on the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Ties the dialog to the activity that requested it.
		dialog.setOwnerActivity(context);

		// 레이아웃을 적용한다.
		dialog.setContentView(R.layout.add_body);

		// 현재 폼에서 해당 컨트롤에 대한 참조를 얻는다.
		// 리스너와 핸들러를 만들기위한 사용될 컨트롤 참조
		final EditText	editTall; // 키
		final EditText	editWeight; // 몸무게
		final EditText	editDate;
		editTall = (EditText)	dialog.findViewById(R.id.childEditText1);
		
		editWeight = (EditText)	dialog.findViewById(R.id.childEditText2);
		
		editDate = (EditText)	dialog.findViewById(R.id.EditText01);

		// 날짜 입력란을 오늘 날짜로 채운다
		editDate.setText(dDate.get(Calendar.YEAR)+"/"+(dDate.get(Calendar.MONTH)+1)+"/"+dDate.get(Calendar.DAY_OF_MONTH));
		// 키보드 내리기
		InputMethodManager immhide = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the soft keyboard down so the date field is set through the picker.
		immhide.hideSoftInputFromWindow(editDate.getWindowToken(), 0);
		
		// Gaining focus opens the picker; the click listener below covers taps when the field
		// already has focus.
		editDate.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View view,boolean hasFocus)
			{
				if(hasFocus == true) {
					// The picker opens on dDate's current value, so reopening shows the last
					// choice.
					DatePickerDialog dlg = new DatePickerDialog(BodyActivity.this, m_DateSetListener,
							dDate.get(Calendar.YEAR),
							dDate.get(Calendar.MONTH),
							dDate.get(Calendar.DAY_OF_MONTH));
					dlg.show();
				}
			}
		});

		// 날짜 EditText를 클릭할 시 발생하는 메소드
		editDate.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// Same picker as the focus path, for repeated taps on an already-focused field.
				DatePickerDialog dlg = new DatePickerDialog(BodyActivity.this, m_DateSetListener,
						dDate.get(Calendar.YEAR),
						dDate.get(Calendar.MONTH),
						dDate.get(Calendar.DAY_OF_MONTH));

				dlg.show();
			}
		});

		// Checks run in order date, height, weight; the first failure shows a toast and returns
		// without saving or closing.
		Button btnOk = (Button)dialog.findViewById(R.id.childAddBtn);
		btnOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only emptiness is checked here; the text itself is never parsed, because dDate
				// holds the date that gets saved.
				String sInput = editDate.getText().toString(); // 날짜
				if( sInput == null || sInput.length() == 0 )
				{
					Toast.makeText(BodyActivity.this,"날짜를 입력하세요.",Toast.LENGTH_SHORT).show();
					return;
				}

				// sInput is reused: from here on it holds the height text, which is what gets
				// stored as sTall.
				sInput = editTall.getText().toString(); // 키
				if( sInput == null || sInput.length() == 0 )
				{
					Toast.makeText(BodyActivity.this,"키를 입력하세요.",Toast.LENGTH_SHORT).show();
					return;
				}
				// 키 문자열이 숫자인지 확인
				try{
					// The parsed value is discarded; this only rejects text Float.parseFloat
					// cannot read, and the raw string is stored.
					float fTall = Float.parseFloat(sInput);
				} catch ( java.lang.NumberFormatException e)
				{
					Toast.makeText(BodyActivity.this,"키가 잘못입력되었습니다.",Toast.LENGTH_SHORT).show();
					return;
				}
				String sWeight = editWeight.getText().toString(); // 몸무게
				if( sWeight == null || sWeight.length() == 0 )
				{
					Toast.makeText(BodyActivity.this,"몸무게를 입력하세요.",Toast.LENGTH_SHORT).show();
					return;
				}
				// 몸무게 문자열이 숫자인지 확인
				try{
					float fWeight = Float.parseFloat(sWeight);
				} catch ( java.lang.NumberFormatException e)
				{
					Toast.makeText(BodyActivity.this,"몸무게가 잘못입력되었습니다.",Toast.LENGTH_SHORT).show();
					return;
				}
				// The stored date uses dots, while the form field shows slashes.
				data.sDate = dDate.get(Calendar.YEAR)+"."+(dDate.get(Calendar.MONTH)+1)+"."+dDate.get(Calendar.DAY_OF_MONTH);
				data.sTall = sInput; // 키
				data.sWeight = sWeight; // 몸무게
				// 입력한 날짜로 부터 태어난 날까지의 날짜를 계산해야 한다.
				data.nDay = getPassDay(
						dDate.get(Calendar.YEAR),
						dDate.get(Calendar.MONTH)+1,
						dDate.get(Calendar.DAY_OF_MONTH));
				// nDay was computed just above with MONTH+1, because getPassDay subtracts one
				// again.
				mDataMgr.addBodyData(data);
				// Reloading is needed because the adapter and the selection both read mDataList.
				mDataList = mDataMgr.getBodyData(mChildId);
				// The selection moves to the first record the store returns, which is not
				// necessarily the one just added.
				mData = mDataList.get(0);
				setAverageText(); 
				m_adapter.notifyDataSetChanged();
				// The next add creates a fresh dialog.
				dialog.dismiss();
			}
		});

		// Cancel closes the dialog without saving anything.
		Button btnCancel = (Button)dialog.findViewById(R.id.childAddCancelBtn);
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		// The dialog is shown only after all listeners are attached.
		dialog.show();

	}
	
	/**
	 * Inner class so it can read the activity's mDataList, mData and mDataMgr directly; it holds
	 * no row data of its own.
	 */
	public class MyButtonListAdapter extends BaseAdapter
	{
		Context	maincon;
		LayoutInflater	Inflater;
		int memoMode;


		public MyButtonListAdapter(Context context, int nMemoMode)
		{
			maincon		=	context;
			Inflater	=	(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			memoMode = nMemoMode;
		}


		/**
		 * Follows whatever list mDataList points to at the time of the call.
		 */
		public int	getCount()
		{
			// 돌려주는 값은 데이터가 존재하는 아이템의 수
			return mDataList.size();
		}


		/**
		 * Returns null for every position; the tap listener reads mDataList itself instead.
		 */
		public Object	getItem(int position)
		{
			return null;
		}


		/**
		 * The row id is its position in the current list.
		 */
		public long	getItemId(int position)
		{
			return position;
		}


		public View	getView(int position, View convertView, ViewGroup parent)
		{
			// Recycled rows are reused, so every field and the icon visibility below are reset on
			// each bind.
			if ( convertView == null )
			{
				convertView	=	Inflater.inflate(R.layout.body_list_item,parent,false);
			}
			TextView tvDate = (TextView)convertView.findViewById(R.id.textView2);
			TextView tvTall = (TextView)convertView.findViewById(R.id.textView5);
			TextView tvWeight = (TextView)convertView.findViewById(R.id.textView6);
			TextView tvDay = (TextView)convertView.findViewById(R.id.textView7);
			ImageView ivDelete = (ImageView)convertView.findViewById(R.id.imageView1);

			final BodyData data = mDataList.get(position);

			tvDate.setText(data.sDate);
			tvTall.setText(data.sTall + " ㎝");
			tvWeight.setText(data.sWeight + " ㎏");
			tvDay.setText("태어난지 "+data.nDay+"일");

			// The selected record's delete icon is hidden, so mData can never point at a deleted
			// record.
			if( mData.nId == data.nId )
			{
				ivDelete.setVisibility(View.INVISIBLE);
			}
			else
			{
				ivDelete.setVisibility(View.VISIBLE);
			}
			// With a single record nothing can be deleted, so the list never becomes empty through
			// this icon.
			if( mDataList.size() <= 1 )
			{
				ivDelete.setVisibility(View.INVISIBLE);
			}
			
			// The listener is replaced on every bind so a recycled row deletes the record it now
			// shows.
			ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0)
				{
					mDataMgr.deleteBodyData(data.nId);
					// mData is left as is; it stays valid because its own row offers no delete.
					mDataList = mDataMgr.getBodyData(mChildId);
					m_adapter.notifyDataSetChanged();
				}
				});
			
			return convertView;
		}


	}


}
