/*
 * Single-image upload: okhttp3 wraps a file on disk in an image request body, keyed so the part
 * name carries the file name, and the body goes to the shared API service with a query-string URL
 * and BaseApi.defaultTransformer.
 */
package app.api;

import com.garrotec.lyjy.api.ApiClient;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.UploadFileBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FileUploadApi extends BaseApi {
    public FileUploadApi() {
    }

    public static class FileUploadApiHolder {
        public static FileUploadApi instance = new FileUploadApi();
    }

    public static FileUploadApi getInstance() {
        return FileUploadApiHolder.instance;
    }


    /**
     * 上传一个图片文件
     */
    public Observable<HttpResult<UploadFileBean>> uploadFile(String filePath, int uploadType) {
        File file = new File(filePath);
        // okhttp3 reads the file only when the body is written, so a missing path fails at send
        // time, not here.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);

        Map<String, RequestBody> params = new LinkedHashMap<>();
        // The key closes the part name's quote and appends a filename fragment. For /sdcard/a.jpg
        // the key is "; filename="a.jpg, so the file name appears where the key is written into
        // the quoted part header.
        params.put("\"; filename=\"" + file.getName(), requestFile);

        // The upload type is inlined into the URL and fileType is fixed to 1. For example,
        // uploadType 2 gives UploadFile/Upload?uploadType=2&fileType=1.
        return ApiClient.getInstance()
                .getApiService()
                .UpLoadFile("UploadFile/Upload?uploadType=" + uploadType + "&fileType=1", params)
                .compose(BaseApi.defaultTransformer());
    }
}
