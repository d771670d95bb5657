/*
 * Turns the events of the streams started by AlertViewModel.fetch into AlertModel or ErrorModel
 * objects and hands them back through the view model's notifyUpdate, notifyComplete and
 * notifyError. Each instance handles one kind of event, chosen by the mode fixed at construction.
 * The same class therefore serves as both success and error callback and casts the untyped value
 * to match. Mode 0 maps a Couchbase Response, modes 1 and 3 report errors, mode 2 signals a
 * finished update, and any other mode treats the value as a load-more page.
 */
package ai.cuddle.viewmodel;

import ai.cuddle.AskApplication;
import ai.cuddle.common.couchbase.model.Response;
import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.data.source.local.TracksMapAction;
import ai.cuddle.models.alert.AlertMinifiedResponse;
import ai.cuddle.models.alert.AlertResponse;
import ai.cuddle.models.alert.AlertWraper;
import ai.cuddle.models.alert.LoadMoreNudgesResponse;
import ai.cuddle.models.vo.AlertModel;
import ai.cuddle.models.vo.ErrorModel;
import ai.cuddle.salespulse.R;
import ai.cuddle.utils.Utility;

import com.annimon.stream.Stream;
import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Implements the raw Consumer type so that accept can take a Response, a Throwable or a
 * LoadMoreNudgesResponse, depending on mode.
 */
public final class AlertViewModelConsumer implements Consumer {
    /**
     * Modes used by fetch: 0 is a Couchbase read result, 1 a load-more error, 2 update success, 3
     * an update error, and 4 a load-more page (handled by default).
     */
    public final int mode;

    public final AlertViewModel viewModel;


    @Override
    public final void accept(Object value) {
        switch (mode) {
            case 0:
                AlertViewModel alertViewModel = this.viewModel;
                Response response = (Response) value;
                if (response != null) {
                    String returnQueryId = response.requestPath.requestPathArgs.returnQueryId;
                    // A non-blank returnQueryId means the rows arrived as maps in results.
                    // Otherwise the rows come as whole documents in documents.
                    if(returnQueryId != null && returnQueryId.trim().length() > 0) {
                        // Get cb Response
                        AlertModel alertModel = new AlertModel();
                        // Gson writes each result map back to JSON so the object mapper can bind
                        // it to AlertMinifiedResponse. NaN and Infinity values and complex map
                        // keys are enabled, so such rows are written out rather than rejected.
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.serializeSpecialFloatingPointValues();
                        gsonBuilder.enableComplexMapKeySerialization();
                        Gson gson = gsonBuilder.create();
                        // Cleared first, so the list holds only this response's rows. The first
                        // row therefore always takes the else branch and is added, and each later
                        // row is checked against the rows kept so far.
                        alertViewModel.minifiedAlerts.clear();
                        if (response.results != null && !response.results.isEmpty()) {
                            for (Object obj: response.results) {
                                if (alertViewModel.minifiedAlerts != null && !alertViewModel.minifiedAlerts.isEmpty()) {
                                    Map map = (Map) obj;
                                    // A row is added only when the TracksMapAction predicate,
                                    // built from that row and 8, matches none of the alerts kept
                                    // so far. A row that matches any of them is dropped.
                                    TracksMapAction tracksMapAction = new TracksMapAction(map, 8);
                                    long count = Stream.of(alertViewModel.minifiedAlerts)
                                            .filter(tracksMapAction)
                                            .count();
                                    if (count == 0) {
                                        String jsonValue = gson.toJson(obj, Map.class);
                                        // A row that fails to bind is logged and skipped, and the
                                        // remaining rows are still processed.
                                        try {
                                            AlertMinifiedResponse alertResponse = Utility.createObjectMapper().readValue(jsonValue, AlertMinifiedResponse.class);
                                            alertViewModel.minifiedAlerts.add(alertResponse);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            continue;
                                        }
                                        continue;
                                    }
                                } else {
                                    String jsonValue = gson.toJson(obj, Map.class);
                                    try {
                                        AlertMinifiedResponse alertResponse = Utility.createObjectMapper().readValue(jsonValue, AlertMinifiedResponse.class);
                                        alertViewModel.minifiedAlerts.add(alertResponse);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        continue;
                                    }
                                    continue;
                                }

                            }
                        }

                        // The model is sent even when results was null or empty, in which case the
                        // UI receives an empty list.
                        alertModel.setAlertMinList(alertViewModel.minifiedAlerts);
                        alertViewModel.notifyUpdate(alertModel, alertViewModel);
                        if (response.results != null) {
                            // Rows are cleared only after notifyUpdate has been called with the
                            // parsed list.
                            response.results.clear();
                        }
                    } else {
                        if (response.documents != null) {
                            ArrayList<AlertWraper> list = new ArrayList<>();
                            for (Document documentJson: response.documents) {

                                // Null documents are skipped and produce no wrapper.
                                if (documentJson != null) {
                                    try {
                                        AlertWraper alertWraper = new AlertWraper();
                                        Map<String, Object> docProperties = documentJson.getProperties();
                                        // Document properties are bound straight to AlertResponse.
                                        // Then the answer's result, its visualisation's preferred
                                        // type and its outlier list (when non-empty) are each
                                        // stored on the wrapper as JSON strings, next to the
                                        // document id.
                                        AlertResponse alertResponse = Utility.createObjectMapper().convertValue(docProperties, AlertResponse.class);
                                        alertWraper.setAlertResponse(alertResponse);
                                        alertWraper.setDocId(documentJson.getId());
                                        if (alertResponse.getAnswer() != null) {
                                            if(alertResponse.getAnswer().getResult() != null) {
                                                String answer = Utility.createObjectMapper().writeValueAsString(alertResponse.getAnswer().getResult());
                                                alertWraper.setAnswerJson(answer);
                                            }
                                            if (alertResponse.getAnswer().getVisualisation() != null) {
                                                String visualization = Utility.createObjectMapper().writeValueAsString(alertResponse.getAnswer().getVisualisation().getPreferredType());
                                                alertWraper.setVisualizationJson(visualization);
                                            }
                                            if(alertResponse.getAnswer().getOutlier() != null && !alertResponse.getAnswer().getOutlier().isEmpty()) {
                                                String outliers = Utility.createObjectMapper().writeValueAsString(alertResponse.getAnswer().getOutlier());
                                                alertWraper.setOutlierJson(outliers);
                                            }
                                        }
                                        if(alertResponse.getStatus() != null) {
                                            alertWraper.setStatus(alertResponse.getStatus());
                                        }
                                        if(alertResponse.getCreatedTime() != null) {
                                            alertWraper.setCreatedTime(alertResponse.getCreatedTime());
                                        }
                                        list.add(alertWraper);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        continue;
                                    }
                                }
                            }
                            // send model to ui
                            AlertModel alertModel = new AlertModel();
                            alertModel.setAlertList(list);
                            alertViewModel.notifyUpdate(alertModel, alertViewModel);
                            // Documents are cleared only after the wrapped list has been sent.
                            response.documents.clear();
                        }
                    }
                }
                break;
            case 1:
                Throwable throwable = (Throwable) value;
                ErrorModel model = new ErrorModel();
                // The user sees a fixed, localized "couldn't load nudges" message whatever the
                // throwable is. Its own text goes only to the log.
                model.setMessage(AskApplication.appContext.getString(R.string.NUDGE_LIST_SCREEN_SNACK_COULDNT_LOAD_NUDGES));
                viewModel.notifyError(model, viewModel);
                LoggerUtility.log(viewModel.tag, "Load More nudges observable error listening" + throwable.getLocalizedMessage());
                break;
            case 2:
                // Update success carries no data: an empty AlertModel only signals completion, and
                // only when the stream emitted a non-null value.
                if (value != null) {
                    AlertModel alertModel = new AlertModel();
                    viewModel.notifyComplete(alertModel, viewModel);
                }
                break;
            case 3:
                Throwable updateError = (Throwable) value;
                // Unlike mode 1, this error model is sent without any message.
                ErrorModel updateErrorModel = new ErrorModel();
                viewModel.notifyError(updateErrorModel, viewModel);
                LoggerUtility.log(viewModel.tag, "Update observable error" + updateError.getLocalizedMessage());
                break;
            default:
                // Reached with mode 4 from fetch. The page's result list becomes the model's
                // minified list, and its next value is passed to setLoadMore.
                LoadMoreNudgesResponse loadMoreNudges = (LoadMoreNudgesResponse) value;
                if (loadMoreNudges != null) {
                    AlertModel alertModel = new AlertModel();
                    alertModel.setAlertMinList(loadMoreNudges.getResult());
                    alertModel.setLoadMore(loadMoreNudges.getNext());
                    viewModel.notifyComplete(alertModel, viewModel);

                    LoggerUtility.log(viewModel.tag, "response size " + loadMoreNudges.getResult().size());
                }
                break;
        }
    }

    /**
     * Both fields are final, so one instance keeps its view model and mode for as long as it is
     * subscribed.
     */
    public AlertViewModelConsumer(AlertViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }


}
