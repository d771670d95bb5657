/*
 * Event document with a nested Data payload and a created time, readable by Jackson and passable
 * through an Android Parcel. Parcelling writes a presence byte, then the analysisId when data
 * exists, and the Parcel constructor reads them back in that same order.
 */
package ai.cuddle.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

// an event document synced from Couchbase (e.g. an auto analysis that is ready)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventCouchbaseDoc implements Serializable, Parcelable {

    public Data data;

    public Long created;

    /**
     * Empty constructor lets Jackson create the object before setting its fields.
     */
    public EventCouchbaseDoc() {
    }

    protected EventCouchbaseDoc(Parcel in) {
        // A nonzero byte means data was present when written; otherwise data stays null.
        if (in.readByte() != 0) {
            data = new Data();
            data.analysisId = in.readString();
        }
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (data != null ? 1 : 0));
        if (data != null) {
            dest.writeString(data.analysisId);
        }
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild the object from a parcel.
     */
    public static final Creator<EventCouchbaseDoc> CREATOR = new Creator<EventCouchbaseDoc>() {
        @Override
        public EventCouchbaseDoc createFromParcel(Parcel in) {
            return new EventCouchbaseDoc(in);
        }

        @Override
        public EventCouchbaseDoc[] newArray(int size) {
            return new EventCouchbaseDoc[size];
        }
    };

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Data implements Serializable {

        public String analysisId;

        public String getAnalysisId() {
            return analysisId;
        }

        public void setAnalysisId(String analysisId) {
            this.analysisId = analysisId;
        }
    }
}
