package com.brivevex.http.api;

import java.io.File;
import java.util.Map;

/**
 * A request that also uploads files, sent as a multipart form.
 */
public interface HttpApiUploadRequest<T extends HttpApiResponse> extends HttpApiRequest<T> {

	Map<String, File> getFileParams();
}
