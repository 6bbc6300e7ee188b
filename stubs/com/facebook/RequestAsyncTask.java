// Stand-in for the Facebook SDK's RequestAsyncTask: runs the requests off the main thread and
// hands each Response to its callback on the main thread.
package com.facebook;

import android.os.AsyncTask;

public class RequestAsyncTask extends AsyncTask<Void, Void, Response[]> {
	private Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	@Override
	protected Response[] doInBackground(Void... params) {
		Response[] responses = new Response[requests.length];
		// One HTTP call per request here; the SDK sends several requests as one batch.
		for (int i = 0; i < requests.length; i++) responses[i] = requests[i].executeAndWait();
		return responses;
	}

	@Override
	protected void onPostExecute(Response[] responses) {
		for (int i = 0; i < requests.length; i++) requests[i].complete(responses[i]);
	}
}
