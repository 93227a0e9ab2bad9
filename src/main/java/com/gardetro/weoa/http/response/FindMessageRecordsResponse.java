/*
 * Reads the response's Data array as a list of message records, which is null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.MessageRecord;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindMessageRecordsResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private List<MessageRecord> records;

    public List<MessageRecord> getRecords() {
        return records;
    }
}
