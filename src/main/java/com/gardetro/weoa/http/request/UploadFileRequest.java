/*
 * Builds a file upload: getParams is overridden to send the file itself, its type, an MD5 from
 * Md5Util and its name as separate form fields instead of the JSON "params" field.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.utils.Md5Util;
import com.gardetro.weoa.utils.MyTrace;
import com.loopj.android.http.RequestParams;

import java.io.File;

public class UploadFileRequest extends HttpDataBaseRequest {

    private int fileType;

    private File targetFile;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public File getTargetFile() {
        return targetFile;
    }

    public void setTargetFile(File targetFile) {
        this.targetFile = targetFile;
    }

    @Override
    protected String getParamsString() {
        // Not used, because the overriding getParams below never calls it.
        return null;
    }

    @Override
    public RequestParams getParams() {

        RequestParams params;
        // Any exception while building, such as a null or missing targetFile or an Md5Util
        // failure, is logged and turns the result into null, so callers must check for null.
        try {
            params = new RequestParams();
            params.put("fileType", fileType);
            params.put("fileData", targetFile);
            params.put("md5", Md5Util.encrytFile(targetFile));
            params.put("fileName", targetFile.getName());
        } catch (Exception e) {
            MyTrace.e(UploadFileRequest.class.getSimpleName(), "getParams", e.toString());
            e.printStackTrace();
            params = null;
        }

        return params;

    }
}
