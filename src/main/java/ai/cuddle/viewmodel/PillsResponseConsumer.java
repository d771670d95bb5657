/*
 * Feeds values emitted by an RxJava observable into a PillsViewModel by mutating its shared
 * domainObject and pillsModel in place. A consumer built with kind 0 treats each emission as a
 * response, and any other kind treats it as a Throwable and reports it through notifyError. An
 * Answer gets a fresh random document id and then takes one of two paths. If it carries an error,
 * the error is recorded and reported. Otherwise query, visualisation JSON, pill lists, result JSON
 * and codes are copied from the answer and from any latest answer, and notifyComplete follows. A
 * GroupResponseVO is stored under a new id and reported through notifyUpdate and then
 * notifyComplete.
 */
package ai.cuddle.viewmodel;

import ai.cuddle.common.utils.LoggerUtility;
import ai.cuddle.models.answer.Answer;
import ai.cuddle.models.answer.Query;
import ai.cuddle.models.answer.explore.GroupResponseVO;
import ai.cuddle.models.vo.ErrorModel;
import ai.cuddle.utils.Utility;

import com.annimon.stream.Stream;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Consumer bound to a {@link PillsViewModel}: kind 0 handles pill responses,
 * any other kind handles errors of the observable.
 */

public final class PillsResponseConsumer implements Consumer{
	
	/**
	 * Selects the role of this consumer: 0 handles responses, and any other value handles errors.
	 */
	public final int kind;
	public final PillsViewModel viewModel;
	
	public PillsResponseConsumer(final PillsViewModel viewModel, final int kind) {
		this.kind = kind;
		this.viewModel = viewModel;
	}
	
	@Override
	public final void accept(final Object responseObject) {
		// A non-zero kind casts the argument to Throwable, so passing anything else here raises
		// ClassCastException.
		if (kind != 0) {
			// Error emitted by the observable
			final Throwable throwable = (Throwable) responseObject;
			ErrorModel errorModel = new ErrorModel();
			errorModel.setMessage(throwable.getLocalizedMessage());
			viewModel.notifyError(errorModel, viewModel);
			LoggerUtility.log(viewModel.tag,
					"Read observable error listening for pill " + throwable.getLocalizedMessage());
			return;
		}
		// A null emission, or an object that is neither Answer nor GroupResponseVO, is dropped
		// with no notification.
		if (responseObject !=null) {
			if (responseObject instanceof Answer) {
				final Answer answerFromCuddle = (Answer) responseObject;
				try {
					// The id is set before the error branch, so the ErrorModel id built below
					// matches this response's document id.
					viewModel.domainObject.setDocumentId(UUID.randomUUID().toString());
					if (answerFromCuddle.getError() != null) {
						LoggerUtility.log(viewModel.tag,
								"Error found. Now setting error to answer domain");
						// The result code is forced to 500 whatever the answer reports, and
						// notifyComplete is not reached on this path.
						viewModel.domainObject.setResultCode(500);
						viewModel.domainObject.setError(answerFromCuddle.getError());
						ErrorModel errorModel = new ErrorModel();
						errorModel.setMessage(answerFromCuddle.getError()
								.getDisplayMessage());
						errorModel.setId(viewModel.domainObject.getDocumentId());
						viewModel.notifyError(errorModel, viewModel);
					} else {
						if (answerFromCuddle.getAnswer() != null) {
							// notifyUpdate fires here, before any field below is copied, so
							// listeners see a domainObject that does not yet hold this answer's
							// data.
							viewModel.pillsModel.setPillsDomain(viewModel.domainObject);

							viewModel.notifyUpdate(viewModel.pillsModel, viewModel);
							if (answerFromCuddle.getQuery() != null) {
								viewModel.domainObject.setQuery(answerFromCuddle.getQuery());
							}

							// Preferred type and metadata are serialised separately to JSON
							// strings, each with a new mapper. Metadata is read only when a
							// visualisation exists.
							if (answerFromCuddle.getAnswer().getVisualisation() != null) {
								viewModel.domainObject.setVisualizationJson(Utility.createObjectMapper()
										.writeValueAsString(answerFromCuddle.getAnswer().getVisualisation().getPreferredType()));
								if (answerFromCuddle.getAnswer().getVisualisation().getMetadata() != null) {
									viewModel.domainObject.setVisualizationMetadataJson(Utility.createObjectMapper()
											.writeValueAsString(answerFromCuddle.getAnswer().getVisualisation().getMetadata()));
								}
							}

							// Suggested pills go to mapOfPills and the others go to
							// otherMapOfPills, each copied into a new list. A null list leaves the
							// earlier value in place.
							if (answerFromCuddle.getAnswer().getPills() != null) {
								if (answerFromCuddle.getAnswer().getPills().getSuggested() != null) {
									List<Query> listOfPills = new ArrayList<Query>();
									Stream.of(answerFromCuddle.getAnswer().getPills().getSuggested())
											.forEach(pill -> listOfPills.add(pill));
									viewModel.domainObject.setMapOfPills(listOfPills);
								}

								if (answerFromCuddle.getAnswer().getPills().getOthers() != null) {
									List<Query> listOfPills = new ArrayList<Query>();
									Stream.of(answerFromCuddle.getAnswer().getPills().getOthers())
											.forEach(pill -> listOfPills.add(pill));
									viewModel.domainObject.setOtherMapOfPills(listOfPills);
								}
							}

							if (answerFromCuddle.getAnswer() != null) {
								// A non-empty result is stored as JSON. For example, an empty
								// result with code 200 sets bigAnswer and leaves answerJson
								// untouched, while an empty result with code 404 sets neither.
								if (answerFromCuddle.getAnswer().getResult() != null
										&& !answerFromCuddle.getAnswer().getResult().isEmpty()) {
									viewModel.domainObject.setAnswerJson(Utility.createObjectMapper().writeValueAsString(
											answerFromCuddle.getAnswer().getResult()));
								} else if (answerFromCuddle.getAnswer().getCode() == 200) {
									viewModel.domainObject.setBigAnswer(true);
								}
								viewModel.domainObject.setResponse(answerFromCuddle.getAnswer());
								viewModel.domainObject.setResultCode(answerFromCuddle.getAnswer().getCode());
								viewModel.domainObject.setDataTooLarge(answerFromCuddle.getAnswer().dataTooLarge());
							}
							// pillsModel is re-pointed at domainObject with the new id after all
							// fields are filled.
							viewModel.pillsModel.setId(viewModel.domainObject.getDocumentId());
							viewModel.pillsModel.setPillsDomain(viewModel.domainObject);

						}
						
						// The latest answer runs after the main answer, so its dataTooLarge,
						// visualisation, answerJson and pills overwrite the values set above. It
						// also runs when the main answer is null. Its inner answer is dereferenced
						// without a null check, and any exception that raises is caught below.
						if (answerFromCuddle.getLatestAnswer() !=null) {
							viewModel.domainObject.setLatestAnswer(answerFromCuddle.getLatestAnswer());
							viewModel.pillsModel.setId(viewModel.domainObject.getDocumentId());
							viewModel.pillsModel.setPillsDomain(viewModel.domainObject);
							viewModel.domainObject.setDataTooLarge(answerFromCuddle.getLatestAnswer().getAnswer().dataTooLarge());
							if (answerFromCuddle.getLatestAnswer().getAnswer().getVisualisation() != null) {
								viewModel.domainObject.setVisualizationJson(Utility.createObjectMapper()
										.writeValueAsString(answerFromCuddle.getLatestAnswer().getAnswer().getVisualisation().getPreferredType()));
								if (answerFromCuddle.getLatestAnswer().getAnswer().getVisualisation().getMetadata() != null) {
									viewModel.domainObject.setVisualizationMetadataJson(Utility.createObjectMapper()
											.writeValueAsString(answerFromCuddle.getLatestAnswer().getAnswer().getVisualisation().getMetadata()));
								}
							}

							if (answerFromCuddle.getLatestAnswer().getAnswer().getResult() != null
									&& !answerFromCuddle.getLatestAnswer().getAnswer().getResult().isEmpty()) {
								viewModel.domainObject.setAnswerJson(Utility.createObjectMapper().writeValueAsString(
										answerFromCuddle.getLatestAnswer().getAnswer().getResult()));
							} else if (answerFromCuddle.getLatestAnswer().getAnswer().getCode() == 200) {
								viewModel.domainObject.setBigAnswer(true);
							}

							if (answerFromCuddle.getLatestAnswer().getAnswer().getPills() != null) {
								if (answerFromCuddle.getLatestAnswer().getAnswer().getPills().getSuggested() != null) {
									List<Query> listOfPills = new ArrayList<Query>();
									Stream.of(answerFromCuddle.getLatestAnswer().getAnswer().getPills().getSuggested())
											.forEach(pill -> listOfPills.add(pill));
									viewModel.domainObject.setMapOfPills(listOfPills);
								}

								if (answerFromCuddle.getLatestAnswer().getAnswer().getPills().getOthers() != null) {
									List<Query> listOfPills = new ArrayList<Query>();
									Stream.of(answerFromCuddle.getLatestAnswer().getAnswer().getPills().getOthers())
											.forEach(pill -> listOfPills.add(pill));
									viewModel.domainObject.setOtherMapOfPills(listOfPills);
								}
							}
						}
						
						// This is reached even when neither an answer nor a latest answer is
						// present. In that case listeners get pillsModel with only the new
						// document id applied to the domain.
						viewModel.notifyComplete(viewModel.pillsModel, viewModel);
					}
				} catch (final Exception exception) {
					exception.printStackTrace();
				}
			}
			else if (responseObject instanceof GroupResponseVO) {
				final GroupResponseVO groupResponse = (GroupResponseVO) responseObject;
				viewModel.domainObject.setDocumentId(UUID.randomUUID().toString());
				viewModel.domainObject.setGroupResponseVO(groupResponse);
				viewModel.pillsModel.setId(viewModel.domainObject.getDocumentId());
				// Unlike the answer path, notifyUpdate fires here before pillsModel is pointed at
				// domainObject.
				viewModel.notifyUpdate(viewModel.pillsModel,viewModel);
				viewModel.pillsModel.setPillsDomain(viewModel.domainObject);
				viewModel.notifyComplete(viewModel.pillsModel, viewModel);
			}
		}
	}
}
