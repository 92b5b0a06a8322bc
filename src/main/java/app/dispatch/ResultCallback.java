/*
 * Callback that receives a ResultData together with an int source.
 */
package app.dispatch;

import model.ResultData;

public interface ResultCallback {

	
	void onResult(ResultData result, int source);
	
}
