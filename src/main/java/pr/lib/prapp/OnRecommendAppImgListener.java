package pr.lib.prapp;

/**
 * Answer of PopupServer.getRecommendAppImg. errCode 0 means the image was stored in bmpImg.
 */
public interface OnRecommendAppImgListener {
	public void onResult(int errCode);
}
