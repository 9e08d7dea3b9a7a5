// Stand-in for com.facebook.RequestAsyncTask of the Facebook Android SDK 3. The requests run on
// the calling thread.
package com.facebook;

public class RequestAsyncTask {
	private final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	/** Runs each request in turn and calls its callback before returning. */
	public RequestAsyncTask execute() {
		for (Request request : requests) {
			request.run();
		}
		return this;
	}
}
