package pr.lib.prapp;

import android.graphics.Bitmap;

/**
 * One recommended app from the popup server. An nId of -1 means there is none.
 */
public class RecommendData {
	public int nId;
	public Bitmap bmpImg;
	public String sMarketUrl;
}
