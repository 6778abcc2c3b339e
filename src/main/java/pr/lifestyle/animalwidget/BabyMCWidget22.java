package pr.lifestyle.animalwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

/**
 * The 2x2 widget. Update, boot and delete handling are BabyMCWidget52's, which reads this class's
 * own ids through getClass(); only the drawing goes to BabyMCService22.
 */
public class BabyMCWidget22 extends BabyMCWidget52 {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Ids are registered before startService because the start intent carries none.
		BabyMCService22.regAppWidget(context, appWidgetManager, appWidgetIds);

		if(appWidgetIds!=null){
			Intent intent = new Intent(context, BabyMCService22.class);
			context.startService(intent);
		}
	}
}
