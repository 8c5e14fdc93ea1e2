/*
 * Tests MainPresenter.checkVersion against the backend, using a MainView that records only the
 * version info or the failure it receives. check attaches a new presenter, asks about version code
 * 21420 and waits until either of those two callbacks has fired.
 */
package com.garrotec.lyjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.presenter.MainPresenter;
import app.ui.view.MainView;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.ui.common.model.VersionInfoBean;
import com.garrotec.lyjy.ui.login.model.UserSubject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest extends AppTestCase {

    /**
     * Keeps the last version or failure it was given; the other view callbacks do nothing.
     */
    static class RecordingView implements MainView {
        VersionInfoBean version;
        ApiException failure;

        public void showUserSubject(UserSubject userSubject) {
        }

        public void showStringList(List<String> data) {
        }

        public void showVersionInfo(VersionInfoBean versionInfoBean) {
            version = versionInfoBean;
        }

        public void showLoading() {
        }

        public void dismissLoading() {
        }

        public void onFail(ApiException e) {
            failure = e;
        }
    }

    private RecordingView check() {
        RecordingView view = new RecordingView();
        MainPresenter presenter = new MainPresenter();
        presenter.attach(view);
        presenter.checkVersion(false, "1", "2.1.42", 21420);
        waitFor(() -> view.version != null || view.failure != null);
        return view;
    }

    @Test
    public void newerVersionIsOffered() {
        // The backend reports code 21430, above the 21420 that check sends, so the presenter
        // delivers version info carrying these notes and the force flag.
        backend.setLatestVersion("2.1.43", 21430, true, "修复已知问题", backend.baseUrl() + "files/app.apk");
        RecordingView view = check();
        assertEquals("修复已知问题", view.version.getNotes());
        assertEquals(true, view.version.isForce());
    }

    @Test
    public void sameVersionFailsQuietly() {
        // Without setLatestVersion the presenter calls onFail instead of showVersionInfo, and the
        // failure has isShowTap false.
        RecordingView view = check();
        assertNull(view.version);
        assertFalse(view.failure.isShowTap());
    }
}
