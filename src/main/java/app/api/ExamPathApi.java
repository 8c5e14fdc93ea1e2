/*
 * Exam-path lookup by course resource id: a one-key LinkedHashMap is handed to the shared API
 * service with BaseApi.defaultTransformer composed on, and the instance is shared through
 * getInstance.
 */
package app.api;

import com.garrotec.lyjy.api.ApiClient;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.ExamPathBean;

import io.reactivex.Observable;

import java.util.LinkedHashMap;

public class ExamPathApi {
    public ExamPathApi() {
    }

    public static class ExamPathApiHolder {
        public static ExamPathApi instance = new ExamPathApi();
    }

    public static ExamPathApi getInstance() {
        return ExamPathApiHolder.instance;
    }

    /**
     * 获取考试路径
     */
    public Observable<HttpResult<ExamPathBean>> getExamPath(String adminBaseResourceId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Only the lowercase adminBaseResourceId key is sent.
        map.put("adminBaseResourceId", adminBaseResourceId);
        return ApiClient.getInstance()
                .getApiService()
                .GetExamPath(map)
                .compose(BaseApi.defaultTransformer());
    }
}
