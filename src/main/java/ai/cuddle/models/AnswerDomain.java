/*
 * Jackson-mapped holder of one answer as the app keeps it: the question and query ids, the query
 * and response objects, raw JSON strings for the answer and its visualization, display flags and
 * pill queries. Each field is public and also has a getter and setter whose bean name matches the
 * field, so Jackson sees one property per field. Unknown JSON properties are dropped on read and
 * null fields are omitted on write. The primitive boolean flags are always written because they
 * cannot be null. PillsDomain extends this class and sets the inherited fields directly.
 */
package ai.cuddle.models;

import ai.cuddle.models.answer.Answer;
import ai.cuddle.models.answer.Query;
import ai.cuddle.models.answer.Response;
import ai.cuddle.models.answer.explore.GroupResponseVO;
import ai.cuddle.models.follow.FollowPermission;
import ai.cuddle.models.query.Error;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AnswerDomain implements Serializable {

    /**
     * Public mutable fields: any caller or subclass can change them without going through the
     * setters.
     */
    public String documentId;
    public String questionId;
    public String queryId;
    /**
     * Starts as an empty list, unlike the other list fields, so reading it needs no null check
     * until a setter or incoming JSON puts null in.
     */
    public List<String> attachableIds = new ArrayList<>();
    public Query query;
    public Response response;
    public Answer latestAnswer;
    /**
     * A boxed Integer, so a missing code stays null and is left out of written JSON rather than
     * defaulting to 0.
     */
    public Integer resultCode;
    public Error error;
    /**
     * The list sits beside the single error field, and nothing in this class keeps the two in
     * step.
     */
    public List<Error> errors;
    public String info;
    /**
     * Answer and visualization content is kept as JSON text, not as parsed objects, so Jackson
     * reads and writes these as plain strings.
     */
    public String answerJson;
    public String visualizationJson;
    public String visualizationMetadataJson;
    public String selectedVisualization;
    public String userPreferredVizFromUserConfig;
    public String visualizationStateData;
    public String visualizationStateDataFromUserConfig;
    /**
     * Primitive flag that defaults to false and is always written. The FromUserConfig variant
     * below is a Boolean, so its null case stays distinct from false.
     */
    public boolean autoScaleYAxis;
    public Boolean autoScaleYAxisFromUserConfig;
    public boolean bigAnswer;
    public boolean summaryView;
    /**
     * Read through isDataTooLarge; the Jackson property name is dataTooLarge either way.
     */
    public boolean dataTooLarge;
    public boolean autoAnalysisTriggered;
    public List<Query> mapOfPills;
    public List<Query> otherMapOfPills;
    /**
     * A LinkedHashMap keeps its keys in insertion order, so iteration follows the order in which
     * entries were read or put.
     */
    public LinkedHashMap<String, Query> moreMapOfPills;
    public GroupResponseVO groupResponseVO;
    public FollowPermission followPermission;
    public String followId;

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public List<String> getAttachableIds() {
        return attachableIds;
    }

    /**
     * Stores the given list itself, so later changes by the caller show here; passing null
     * replaces the default empty list.
     */
    public void setAttachableIds(List<String> attachableIds) {
        this.attachableIds = attachableIds;
    }

    public Query getQuery() {
        return query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public Answer getLatestAnswer() {
        return latestAnswer;
    }

    public void setLatestAnswer(Answer latestAnswer) {
        this.latestAnswer = latestAnswer;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAnswerJson() {
        return answerJson;
    }

    public void setAnswerJson(String answerJson) {
        this.answerJson = answerJson;
    }

    public String getVisualizationJson() {
        return visualizationJson;
    }

    public void setVisualizationJson(String visualizationJson) {
        this.visualizationJson = visualizationJson;
    }

    public String getVisualizationMetadataJson() {
        return visualizationMetadataJson;
    }

    public void setVisualizationMetadataJson(String visualizationMetadataJson) {
        this.visualizationMetadataJson = visualizationMetadataJson;
    }

    public String getSelectedVisualization() {
        return selectedVisualization;
    }

    public void setSelectedVisualization(String selectedVisualization) {
        this.selectedVisualization = selectedVisualization;
    }

    public String getUserPreferredVizFromUserConfig() {
        return userPreferredVizFromUserConfig;
    }

    public void setUserPreferredVizFromUserConfig(String userPreferredVizFromUserConfig) {
        this.userPreferredVizFromUserConfig = userPreferredVizFromUserConfig;
    }

    public String getVisualizationStateData() {
        return visualizationStateData;
    }

    public void setVisualizationStateData(String visualizationStateData) {
        this.visualizationStateData = visualizationStateData;
    }

    public String getVisualizationStateDataFromUserConfig() {
        return visualizationStateDataFromUserConfig;
    }

    public void setVisualizationStateDataFromUserConfig(String visualizationStateDataFromUserConfig) {
        this.visualizationStateDataFromUserConfig = visualizationStateDataFromUserConfig;
    }

    /**
     * Named getAutoScaleYAxis rather than isAutoScaleYAxis; for a boolean, either prefix maps to
     * the property autoScaleYAxis, and getBigAnswer maps to bigAnswer the same way.
     */
    public boolean getAutoScaleYAxis() {
        return autoScaleYAxis;
    }

    public void setAutoScaleYAxis(boolean autoScaleYAxis) {
        this.autoScaleYAxis = autoScaleYAxis;
    }

    public Boolean getAutoScaleYAxisFromUserConfig() {
        return autoScaleYAxisFromUserConfig;
    }

    public void setAutoScaleYAxisFromUserConfig(Boolean autoScaleYAxisFromUserConfig) {
        this.autoScaleYAxisFromUserConfig = autoScaleYAxisFromUserConfig;
    }

    public boolean getBigAnswer() {
        return bigAnswer;
    }

    public void setBigAnswer(boolean bigAnswer) {
        this.bigAnswer = bigAnswer;
    }

    /**
     * The is-prefixed getter maps to summaryView, which matches the field name.
     */
    public boolean isSummaryView() {
        return summaryView;
    }

    public void setSummaryView(boolean summaryView) {
        this.summaryView = summaryView;
    }

    public boolean isDataTooLarge() {
        return dataTooLarge;
    }

    public void setDataTooLarge(boolean dataTooLarge) {
        this.dataTooLarge = dataTooLarge;
    }

    public boolean getAutoAnalysisTriggered() {
        return autoAnalysisTriggered;
    }

    public void setAutoAnalysisTriggered(boolean autoAnalysisTriggered) {
        this.autoAnalysisTriggered = autoAnalysisTriggered;
    }

    public List<Query> getMapOfPills() {
        return mapOfPills;
    }

    public void setMapOfPills(List<Query> mapOfPills) {
        this.mapOfPills = mapOfPills;
    }

    public List<Query> getOtherMapOfPills() {
        return otherMapOfPills;
    }

    public void setOtherMapOfPills(List<Query> otherMapOfPills) {
        this.otherMapOfPills = otherMapOfPills;
    }

    public LinkedHashMap<String, Query> getMoreMapOfPills() {
        return moreMapOfPills;
    }

    public void setMoreMapOfPills(LinkedHashMap<String, Query> moreMapOfPills) {
        this.moreMapOfPills = moreMapOfPills;
    }

    public GroupResponseVO getGroupResponseVO() {
        return groupResponseVO;
    }

    public void setGroupResponseVO(GroupResponseVO groupResponseVO) {
        this.groupResponseVO = groupResponseVO;
    }

    public FollowPermission getFollowPermission() {
        return followPermission;
    }

    public void setFollowPermission(FollowPermission followPermission) {
        this.followPermission = followPermission;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }
}
