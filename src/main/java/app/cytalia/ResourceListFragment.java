/*
 * Builds the list of resources shown for one category page. initView reads the parent
 * CourseGroupFragment's resource DTOs through the activity presenter, converts types 1 and 2
 * straight into includeResources, and queues type 5 entries in resourcesDtos. If any were queued,
 * loadData requests each type 5 entry's included resources one request at a time and appends each
 * answer, skipping ids already listed. includeResources is the list the ResourceAdapter was built
 * on, so the append and dedupe steps end with notifyDataSetChanged. loadResourcesMerged is a
 * parallel variant that gathers all answers and then removes duplicates by id.
 */
package app.cytalia;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.cytalia.CytaLiaActivity;
import com.garrotec.lyjy.ui.main.cytalia.model.MyIncludeResourceBean;
import com.garrotec.lyjy.ui.main.cytalia.model.MyResourceBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;

import app.annotation.BaseFragment;
import app.api.ApiClient;
import app.databinding.FragmentResourceListBinding;
import app.http.ResultObserver;
import app.util.LogUtils;
import app.cytalia.presenter.CytaLiaData;
import app.cytalia.adapter.ResourceAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ResourceListFragment extends BaseFragment<FragmentResourceListBinding> {
    /**
     * Shared with the ResourceAdapter and changed in place without being reassigned, so the
     * adapter keeps seeing the same list.
     */
    public List<MyIncludeResourceBean> includeResources = new ArrayList<>();
    public ResourceAdapter adapter;
    /**
     * Type 5 DTOs from filterResources; index i here is the i-th request in either loader.
     */
    public List<MyResourceBean.ResourcesDTO> resourcesDtos = new ArrayList<>();
    /**
     * Set at the start of a load so the end-of-load logs can report the elapsed milliseconds.
     */
    public long loadStartTime = 0L;

    // 使用 Observable.concat 来严格按顺序加载每个 resource 的 children，并在每个 children 列表到达时立即追加显示
    public void loadResourcesInOrder() {
        loadStartTime = System.currentTimeMillis();
        LogUtils.logInfo("start>>" + loadStartTime);
        // With a count of 0, concatArray has no sources and completes at once; loadData calls this
        // only when the list is non-empty.
        int count = resourcesDtos.size();
        Observable[] observables = new Observable[count];
        for (int i = 0; i < count; i++) {
            final int index = i;
            // Observable.create defers each request until concat subscribes to it, so request i+1
            // starts only after source i has completed.
            observables[i] = Observable.create(
                    emitter -> fetchChildrenWithParent(index, emitter)
            );
        }
        // Results arrive in source order, and each non-empty list is appended as soon as it
        // arrives rather than after all requests finish.
        Observable.concatArray(observables)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {appendIncludeResources((List) result);});
    }

    /**
     * Every path emits exactly one onNext followed by onComplete, including the error path, so a
     * failed request yields an empty list and the concat moves on instead of stopping.
     */
    private void fetchChildrenWithParent(int index, ObservableEmitter emitter) throws Throwable {
        MyResourceBean.ResourcesDTO resourcesDTO = resourcesDtos.get(index);
        LogUtils.logInfo("resourcesDTO.getName()>>"+resourcesDTO.getName());
        ApiClient.getInstance().getIncludeResources(resourcesDTO.getId(),"").subscribe(new ResultObserver<HttpResult<List<MyIncludeResourceBean>>>(activity) {
            @Override
            public void showError(int code, String msg) {
                emitter.onNext(new ArrayList());
                emitter.onComplete();
            }

            @Override
            public void onSuccess(HttpResult<List<MyIncludeResourceBean>> response) {
                if(response.result!=null&&response.result.size()>0){
                    for(int j=0;j<response.result.size();j++){
                        // The multi-group id is copied only when the parent has a third id and is
                        // otherwise set to the empty string. Each child also records the parent's
                        // base resource id and name.
                        response.result.get(j).setMgId(TextUtils.isEmpty(resourcesDTO.getThirdId()) ? "" : resourcesDTO.getMultiGroupId());
                        response.result.get(j).setgId(resourcesDTO.getAdminBaseResourceId());
                        response.result.get(j).setParentName(resourcesDTO.getName());

                    }
                    emitter.onNext(response.result);
                }else {
                    emitter.onNext(new ArrayList());
                }
                emitter.onComplete();}

        });}




    /**
     * For each item already listed, the first incoming entry with the same id is removed, so an id
     * that is already present is not added again. For example, listed ids {A, B} and incoming {B,
     * C} leave {C}, giving {A, B, C}.
     */
    private void appendIncludeResources(List resources) throws Throwable {
        // An empty answer changes nothing, so there is no refresh and no timing log.
        if(resources.isEmpty())return;
        LogUtils.logInfo(includeResources.size()+"，"+resources.size());

        for (int i =0;i < includeResources.size();i++){

            for(int j=0;j<resources.size();j++){
                if(includeResources.get(i).getId().equals(((MyIncludeResourceBean)resources.get(j)).getId())){
                    // The break after remove keeps j valid, because the list has just shifted
                    // left; only one match is removed per listed item.
                    resources.remove(j);
                    break;
                }
            }

        }
        if(resources.size()>0){
            includeResources.addAll(resources);
        }
        adapter.notifyDataSetChanged();

        long end = System.currentTimeMillis();
        LogUtils.logInfo("end>>"+end);
        LogUtils.logInfo("用时>>"+(end-loadStartTime));
        LogUtils.logInfo(includeResources.size()+"");

    }


    // 使用 Observable.merge 来并行加载所有 resources 的 children，并在收集完所有 children 后统一去重后更新显示

    public void loadResourcesMerged() {
        loadStartTime = System.currentTimeMillis();
        LogUtils.logInfo("start>>" + loadStartTime);
        // flatMap subscribes to every source at once, so answers arrive in any order.
        // appendLoadedResources adds each raw list, and doFinally deduplicates and refreshes once
        // when the stream ends.
        Observable.range(0, resourcesDtos.size())
                .flatMap(this::createChildrenObservable)
                .doFinally(this::dedupeAndRefresh)
                .subscribe(this::appendLoadedResources);
    }

    public static ResourceListFragment newInstance(int position) {
        ResourceListFragment fragment = new ResourceListFragment();
        Bundle args = new Bundle();
        args.putInt("PARAM_CONTENT", position);
        fragment.setArguments(args);
        return fragment;
    }

    private ObservableSource createChildrenObservable(Integer index) throws Throwable {
        return Observable.create(emitter -> fetchChildren(index, emitter));
    }

    /**
     * Same request as fetchChildrenWithParent, except that no parent name is set on the children
     * and nothing is logged.
     */
    private void fetchChildren(Integer index, ObservableEmitter emitter) throws Throwable {
        MyResourceBean.ResourcesDTO resourcesDTO = resourcesDtos.get(index);

        ApiClient.getInstance().getIncludeResources(resourcesDTO.getId(),"").subscribe(new ResultObserver<HttpResult<List<MyIncludeResourceBean>>>(activity) {
            @Override
            public void showError(int code, String msg) {
                emitter.onNext(new ArrayList());
                emitter.onComplete();
            }

            @Override
            public void onSuccess(HttpResult<List<MyIncludeResourceBean>> response) {
                if(response.result!=null&&response.result.size()>0){
                    for(int j=0;j<response.result.size();j++){
                        response.result.get(j).setMgId(TextUtils.isEmpty(resourcesDTO.getThirdId()) ? "" : resourcesDTO.getMultiGroupId());
                        response.result.get(j).setgId(resourcesDTO.getAdminBaseResourceId());
                    }
                    emitter.onNext(response.result);
                }else {
                    emitter.onNext(new ArrayList());
                }
                emitter.onComplete();
            }
        });
    }

    private void appendLoadedResources(Object result) throws Throwable {
        if(result!=null){
            List resources= (List) result;
            if(resources.size()>0){
                includeResources.addAll(resources);
            }
        }


    }

    /**
     * Orders beans by id with compareTo; the TreeSet below treats beans with equal ids as the same
     * element.
     */
    public static  int compareById(MyIncludeResourceBean a, MyIncludeResourceBean b) {
            return a.getId().compareTo(b.getId());
    }

    private void dedupeAndRefresh() throws Throwable {
        LogUtils.logInfo("去重前>>"+includeResources.size());
        // The TreeSet keeps the first bean added for each id and iterates in id order, so the list
        // comes back sorted by id rather than in arrival order. For example, ids [B, A, B] become
        // [A, B].
        Set<MyIncludeResourceBean> set=new TreeSet<>(ResourceListFragment::compareById);
        set.addAll(includeResources);
        includeResources.clear();
        includeResources.addAll(new ArrayList<>(set));
        LogUtils.logInfo("去重后>>"+includeResources.size());
        adapter.notifyDataSetChanged();
        long end = System.currentTimeMillis();
        LogUtils.logInfo("end>>"+end);
        LogUtils.logInfo("用时>>"+(end-loadStartTime));
    }

    @Override
    public void initBinding() {
        binding= FragmentResourceListBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initView() {
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setEnableLoadMore(false);
        int position =getArguments().getInt("PARAM_CONTENT");
        // Casts the host to CytaLiaActivity. If its presenter has no fragment list, setup stops
        // here with adapter null, and resourcesDtos stays empty, so loadData starts no request.
        CytaLiaData dataCenter= ((CytaLiaActivity) activity).getPresenter();
        if(dataCenter.getFragments()==null){
          return;
        }
        // The fragment at this position is read as a CourseGroupFragment. Its resourcesDtos is
        // non-null only after that fragment's successful load, and filterResources iterates it
        // directly.
        List<MyResourceBean.ResourcesDTO> resources= ((CourseGroupFragment)dataCenter.getFragments().get(position)).resourcesDtos;
        filterResources(resources);
        adapter=new ResourceAdapter(activity, includeResources);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(adapter);

    }
    /**
     * Keeps the input order. Type 1 and 2 entries become beans at once, type 5 entries each wait
     * for a request, and any other type is dropped.
     */
    public void filterResources(List<MyResourceBean.ResourcesDTO> resources){
        for(int j=0;j<resources.size();j++){
            if(resources.get(j).getResourceTypeEnum()==1||resources.get(j).getResourceTypeEnum()==2){
                includeResources.add(toIncludeBean(resources.get(j)));

            }else if(resources.get(j).getResourceTypeEnum()==5){

                resourcesDtos.add(resources.get(j));
            }
        }
    }

    public MyIncludeResourceBean toIncludeBean(MyResourceBean.ResourcesDTO dto){
        MyIncludeResourceBean includeBean=new MyIncludeResourceBean();
        // The bean's id is the DTO's base resource id, which is the value the id-based dedupe
        // compares.
        includeBean.setId(dto.getAdminBaseResourceId());
        includeBean.setName(dto.getName());
        includeBean.setCoverPic(dto.getCoverPic());
        includeBean.setResourceTypeEnum(dto.getResourceTypeEnum());
        includeBean.setPublicTeacherDtos(dto.getPublicTeacher());
        // Study progress is copied only when a record exists; otherwise those fields keep the
        // bean's defaults.
        if(dto.getStudyRecord()!=null){
            includeBean.setLastModificationTime(dto.getStudyRecord().getLastModificationTime());
            includeBean.setStudyCount(dto.getStudyRecord().getCompleteCount());
            includeBean.setAllCount(dto.getStudyRecord().getCourseCount());
        }
        return includeBean;
    }

    @Override
    public void initData() {

    }


    @Override
    public void loadData() {
        // Only type 5 entries need a request; with none, the list shows just the directly
        // converted items.
        if(resourcesDtos.size()>0){
            loadResourcesInOrder();
        }
    }

    @Override
    public void initParams() {

    }
}
