/*
 * Extends the stored answer model with one pill's state: its list position, its own query and
 * usage meta, titles, the selected pill, nested answers, a curated analysis and feedback. It
 * shares the parent's Jackson rules, so unknown properties are ignored and nulls left out.
 * position and periodPill are primitives, so they are always written.
 */
package ai.cuddle.models;

import ai.cuddle.models.answer.Query;
import ai.cuddle.models.curatedanalysis.CuratedAnalysis;
import ai.cuddle.models.meta.Usage;

import java.util.List;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PillsDomain extends AnswerDomain implements Serializable {

    public int position;
    public Query pillsQuery;
    public Usage pillsMeta;
    public boolean periodPill;
    public String title;
    public String customTitle;
    public String selectedPill;
    /**
     * Holds further PillsDomain objects, so the structure can nest; Jackson reads and writes each
     * level with the same rules.
     */
    public List<PillsDomain> answerList;
    public CuratedAnalysis curatedAnalysis;
    public String feedback;

    /**
     * Empty constructor lets Jackson build the object before filling its fields.
     */
    public PillsDomain() {
    }

    /**
     * Sets the inherited documentId and questionId fields directly, plus the position; every other
     * field stays null or false.
     */
    public PillsDomain(String documentId, String questionId, int position) {
        this.documentId = documentId;
        this.questionId = questionId;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Query getPillsQuery() {
        return pillsQuery;
    }

    public void setPillsQuery(Query pillsQuery) {
        this.pillsQuery = pillsQuery;
    }

    public Usage getPillsMeta() {
        return pillsMeta;
    }

    public void setPillsMeta(Usage pillsMeta) {
        this.pillsMeta = pillsMeta;
    }

    /**
     * The is-prefixed getter maps to the property periodPill, matching the field.
     */
    public boolean isPeriodPill() {
        return periodPill;
    }

    public void setPeriodPill(boolean periodPill) {
        this.periodPill = periodPill;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public String getSelectedPill() {
        return selectedPill;
    }

    public void setSelectedPill(String selectedPill) {
        this.selectedPill = selectedPill;
    }

    public List<PillsDomain> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<PillsDomain> answerList) {
        this.answerList = answerList;
    }

    public CuratedAnalysis getCuratedAnalysis() {
        return curatedAnalysis;
    }

    public void setCuratedAnalysis(CuratedAnalysis curatedAnalysis) {
        this.curatedAnalysis = curatedAnalysis;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
