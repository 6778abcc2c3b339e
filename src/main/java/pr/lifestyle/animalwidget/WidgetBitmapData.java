/*
 * Pairs a baby data record with the id of the widget that shows it.
 */
package pr.lifestyle.animalwidget;

class WidgetBitmapData
{
	MyBabyData data;
	int widgetId;
}
