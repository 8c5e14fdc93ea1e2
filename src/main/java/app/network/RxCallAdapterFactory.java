/*
 * Retrofit call adapter factory that lets RxJava 2 build the Observable for each service method
 * and then rewrites its errors. Every adapter this factory creates shares the factory's one
 * Handler. An HTTP error with status 401, 520 or 521 queues an empty message on that Handler, and
 * the handler then posts a logout event. Every failure reaches subscribers as an ApiException
 * whose ErrorKind tells HTTP, network and unexpected errors apart.
 */
package app.network;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.garrotec.lyjy.App;

import app.event.EventType;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RxCallAdapterFactory extends CallAdapter.Factory {
	public static CallAdapter.Factory create() {
		return new RxCallAdapterFactory();
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// sendEmptyMessage leaves arg1 at its default of 0, so every message the adapters send
			// passes this check.
			if (msg.arg1 == 0) {
				App.postWrappedEvent(EventType.LOGIN_OUT);
			}
		}
	};

	public final RxJava2CallAdapterFactory rxAdapterFactory;

	public RxCallAdapterFactory() {
		rxAdapterFactory = RxJava2CallAdapterFactory.create();
	}

	@Override
	public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
		// The RxJava 2 factory does the real adaptation; its adapter is wrapped so that only the
		// error path changes.
		return new ErrorHandlingCallAdapter(handler, retrofit, (CallAdapter<Observable<?>, Object>) rxAdapterFactory.get(returnType, annotations, retrofit));
	}

	public static class ErrorHandlingCallAdapter implements CallAdapter<Observable<?>, Object> {
		public final Retrofit retrofit;
		public final CallAdapter<Observable<?>, Object> delegate;

		public ErrorHandlingCallAdapter(Handler handler, Retrofit retrofit,
								 CallAdapter<Observable<?>, Object> delegate) {
			this.handler = handler;
			this.retrofit = retrofit;
			this.delegate = delegate;
		}

		@Override
		public Type responseType() {
			return delegate.responseType();
		}

		@Override
		public Object adapt(Call<Observable<?>> call) {
			// Delegate to get the normal Observable...
			Observable observable = (Observable) delegate.adapt(call);
			// Replaces any upstream error with an error Observable carrying the converted
			// ApiException, so subscribers handle that one type instead of raw Retrofit or IO
			// exceptions.
			return observable.onErrorResumeNext(new Function<Throwable, ObservableSource>() {
				@Override
				public ObservableSource apply(@NonNull Throwable throwable) {
					return Observable.error(toApiException(throwable));
				}
			});
		}

		public Handler handler;

		public final ApiException toApiException(Throwable throwable) {
			if (throwable instanceof HttpException) {
				Response response = ((HttpException) throwable).response();
				// 401, 520 and 521 make the handler post a logout event
				if (response.code() == 401) {
					handler.sendEmptyMessage(0);
				}
				if (response.code() == 520 || response.code() == 521) {
					handler.sendEmptyMessage(0);
				}
				// After the logout side effect, the HTTP error still becomes an ApiException
				// carrying the failed request's URL, with a message of the status code, a space
				// and the reason phrase.
				return ApiException.httpError(response.raw().request().url().toString(), response, retrofit);

			}
			if (throwable instanceof IOException) {
				return ApiException.networkError((IOException) throwable);
			}
			return ApiException.unexpectedError(throwable);
		}
	}
}
