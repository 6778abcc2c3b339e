/*
 * Stand-in for the maker's recommended-apps screen, whose list comes from its server. It says
 * there are none; back closes it.
 */
package pr.lib.prapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class PRRecommandActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("No recommended apps.");
		setContentView(tv);
	}
}
