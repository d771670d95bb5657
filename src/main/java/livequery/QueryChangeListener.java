/*
 * Routes Couchbase Lite live query change events to one of two targets chosen at construction:
 * kind 0 for a ReadAlerts, kind 1 for a NudgesViewModel. The target is held as Object and cast
 * back in changed.
 */
package livequery;

import ai.cuddle.alertlibrary.operations.ReadAlerts;
import ai.cuddle.common.couchbase.model.Response;
import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.data.viewmodels.NudgesViewModel;

import com.couchbase.lite.LiveQuery;
import com.couchbase.lite.QueryEnumerator;

import java.util.ArrayList;

/**
 * Handles change events of a Live Query, either for {@link ReadAlerts}
 * or for {@link NudgesViewModel}.
 */
public final class QueryChangeListener implements LiveQuery.ChangeListener{
	
	public final int kind;
	public final Object target;
	
	public QueryChangeListener(final ReadAlerts readAlerts) {
		this.kind = 0;
		this.target = readAlerts;
	}
	
	public QueryChangeListener(final NudgesViewModel viewModel) {
		this.kind = 1;
		this.target = viewModel;
	}
	
	@Override
	public final void changed(final LiveQuery.ChangeEvent event) {
		if(this.kind == 0) {
			ReadAlerts readAlerts = (ReadAlerts) this.target;
			LoggerUtility.log(readAlerts.tag, "AlertDatabase LIVE QUERY change event called");
			QueryEnumerator rows = event.getRows();
			ArrayList<Object> list = new ArrayList<>();
			// Rows are drained and a Response emitted only when the ReadAlerts has an emitter;
			// otherwise the event is just logged.
			if (readAlerts.emitter != null) {
				while (rows.hasNext()) {
					list.add(rows.next().getValue());
				}
				Response response = new Response();
				response.key = readAlerts.key;
				response.requestPath = readAlerts.requestPath;
				response.results = list;
				readAlerts.emitter.onNext(response);
			}
		}
		else {
			// Any kind other than 0 is treated as a view model and handed to its static change
			// handler with the raw event.
			NudgesViewModel.onActiveAlertsChanged((NudgesViewModel) this.target, event);
		}
	}

}
