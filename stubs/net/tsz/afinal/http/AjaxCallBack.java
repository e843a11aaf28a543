// Stand-in for the afinal library's HTTP callback (not on any registry), written from the app's callers.
package net.tsz.afinal.http;

/** Result of a FinalHttp request, called on the main thread. T is the body type: String. */
public abstract class AjaxCallBack<T> {
	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	/** errorNo: the HTTP status, or 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
