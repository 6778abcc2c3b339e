/*
 * Stand-in for the maker's cross-promotion server client, which can't be reached from here.
 * It has no recommended app: getRecommendApp answers errCode 0 with nId -1 (the popup then falls
 * back to AdMob), and getRecommendAppImg answers an error.
 */
package pr.lib.prapp;

public class PopupServer {
	public boolean bIsDead = false;

	public void getRecommendApp(int nCurId, OnRecommendAppListeners listener) {
		RecommendData data = new RecommendData();
		data.nId = -1;
		listener.onResult(0, data);
	}

	public void getRecommendAppImg(RecommendData data, OnRecommendAppImgListener listener) {
		listener.onResult(-1);
	}
}
