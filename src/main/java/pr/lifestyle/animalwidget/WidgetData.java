/*
 * Per-widget display settings tied to a child id.
 */
package pr.lifestyle.animalwidget;

class WidgetData
{
	int nChildId;
	int nBackColor;
	int nBackAlpha;
	int nNameColor;
	int nWordColor;
	int nEtc1Color;
	int nEtc2Color;
	int nBodyFlag;
	
	WidgetData()
	{
		
	}
	/**
	 * Defaults are background 0, alpha 65, every text color -1 and body flag 0; the no-argument
	 * constructor leaves every field at 0.
	 */
	WidgetData(int childId)
	{
		nChildId = childId;
		nBackColor = 0;
		nBackAlpha = 65;
		nNameColor = -1;
		nWordColor = -1;
		nEtc1Color = -1;
		nEtc2Color = -1;
		nBodyFlag = 0;
	}
}
