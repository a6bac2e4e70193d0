/*
 * Builds a multipart form POST from string fields and at most one file, sends it through the
 * HttpTransport client with a blocking execute, and returns the response body as text. The call
 * blocks until the server answers, so callers must run it off the main thread. FormFile only
 * carries the part's field name, file name, content type and file into upload.
 */
package com.mivaro.live.playback;

import com.mivaro.sports.modulepublic.request.HttpTransport;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Multipart form uploads, sent on the calling thread. */
public class HttpUploader {

    /** One file part of the form. */
    public static class FormFile {
        private final String fileName;
        private final File file;
        private final String paramName;
        private final String contentType;

        public FormFile(String fileName, File file, String paramName, String contentType) {
            this.fileName = fileName;
            this.file = file;
            this.paramName = paramName;
            this.contentType = contentType;
        }
    }

    /** Posts the fields and the file; returns the response body, throws when the upload fails. */
    public static String upload(String url, Map<String, String> params, FormFile formFile) throws IOException {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A null params map adds no text fields, and a null formFile sends the fields alone.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        if (formFile != null) {
            // The part is sent under the field name paramName with fileName as its file name; the
            // file's bytes are streamed as the request body is written.
            form.addFormDataPart(formFile.paramName, formFile.fileName,
                    RequestBody.create(MediaType.parse(formFile.contentType), formFile.file));
        }
        Response response = HttpTransport.client()
                .newCall(HttpTransport.request(url).post(form.build()).build()).execute();
        try {
            // The body is read before the status is checked; a response without a body yields "".
            // On failure the exception carries only the status code, not the body.
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new IOException("upload failed: HTTP " + response.code());
            }
            return body;
        } finally {
            // Runs on both the return and the throw, so the response and its connection are
            // released in every case.
            response.close();
        }
    }
}
