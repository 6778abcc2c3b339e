package pr.lib.prapp;

/**
 * Answer of PopupServer.getRecommendApp. errCode 0 means data holds the answer.
 */
public interface OnRecommendAppListeners {
	public void onResult(int errCode, RecommendData data);
}
