/*
 * Checks each PreferredType it is given against a visualization type name. When the type names
 * match, ignoring case, it stores that PreferredType as a JSON string on the answer. The action
 * type is stored but does not change the behaviour: all four branches run identical code. When
 * several elements match, each one overwrites the last, so the final match wins.
 */
package ai.cuddle.adapters;

import ai.cuddle.models.AnswerDomain;
import ai.cuddle.models.answer.visualization.PreferredType;
import ai.cuddle.utils.Utility;

import com.annimon.stream.function.Consumer;
import com.fasterxml.jackson.core.JsonProcessingException;

public final class VisualizationJsonConsumer implements Consumer {

    /**
     * The name compared case-insensitively against each PreferredType's type, so "BAR" matches
     * "bar".
     */
    public final String visualizationType;
    public final AnswerDomain answer;
    public final int actionType;

    public VisualizationJsonConsumer(String visualizationType,
                                     AnswerDomain answer,
                                     final int actionType) {
        this.actionType = actionType;
        this.visualizationType = visualizationType;
        this.answer = answer;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.actionType) {
            case 0: {
                // Input that is not a PreferredType makes this cast throw a ClassCastException,
                // which is not caught.
                PreferredType type = (PreferredType) obj;
                // Entries with a null type are skipped instead of calling equalsIgnoreCase on
                // null.
                if (type.getType() != null && type.getType().equalsIgnoreCase(visualizationType)) {
                    try {
                        // A new object mapper is created for each match, and the result replaces
                        // any JSON the answer already held.
                        answer.setVisualizationJson(Utility.createObjectMapper().writeValueAsString(type));
                    } catch (JsonProcessingException e) {
                        // If serialization fails, the stack trace is printed and the answer keeps
                        // its previous JSON.
                        e.printStackTrace();
                    }
                }
                return;
            }
            // Same match-and-serialize steps as case 0.
            case 1: {
                PreferredType type = (PreferredType) obj;
                if (type.getType() != null && type.getType().equalsIgnoreCase(visualizationType)) {
                    try {
                        answer.setVisualizationJson(Utility.createObjectMapper().writeValueAsString(type));
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 2: {
                PreferredType type = (PreferredType) obj;
                if (type.getType() != null && type.getType().equalsIgnoreCase(visualizationType)) {
                    try {
                        answer.setVisualizationJson(Utility.createObjectMapper().writeValueAsString(type));
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            // Covers every other action type with the same match-and-serialize steps.
            default: {
                PreferredType type = (PreferredType) obj;
                if (type.getType() != null && type.getType().equalsIgnoreCase(visualizationType)) {
                    try {
                        answer.setVisualizationJson(Utility.createObjectMapper().writeValueAsString(type));
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }
}
